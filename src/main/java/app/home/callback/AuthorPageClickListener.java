/*
 * Responds to a click by reading the parser's current state, clearing the stored red-dot flag for
 * that post's author, removing the visual marks of that flag from the home fragment, and opening
 * the author page activity. The parser view model's state is the only source of the author data,
 * so nothing happens until a parse result with spider data exists.
 */
package app.home.callback;

import android.content.Intent;
import android.view.View;

import app.store.dao.SpiderWithMedia;
import app.util2.PrefsStore;
import com.dalnera.story.video.downloader.instasaver.dao.SpiderData;
import com.dalnera.story.video.downloader.instasaver.ui.home.HomeFragment;
import com.dalnera.story.video.downloader.instasaver.ui.lanvovex.homepage.InsHomePageActivity;

/**
 * Clears the author's red dot and opens the author's page.
 */
public final class AuthorPageClickListener implements View.OnClickListener {
    public final HomeFragment fragment;

    public AuthorPageClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Each null check guards one level of state, mediaData and spiderData; if any of them is
     * missing, the click is dropped.
     */
    @Override
    public final void onClick(View it) {
        HomeFragment homeFragment = fragment;
        ParserViewModel.ParseState state = homeFragment.parserViewModel.stateLiveData.getValue();
        if (state != null) {
            SpiderWithMedia mediaData = state.mediaData;
            if (mediaData != null) {
                SpiderData spiderData = mediaData.spiderData;
                if (spiderData != null) {
                    // The preference key joins a fixed prefix with the author name, so author
                    // "abc" gives "show_red_dot_abc"; writing false clears the flag for that
                    // author only.
                    PrefsStore
                            .putBoolean2("show_red_dot_" + spiderData.authorName, false);
                    // Border colour 0 and a hidden badge match what the home state observer draws
                    // when no red dot applies; the adapter refresh lets its rows redraw with the
                    // cleared flag.
                    homeFragment.homepageBorder.setBorderColor(0);
                    homeFragment.badgeView.setVisibility(View.GONE);
                    homeFragment.downloadOftenAdapter.notifyDataSetChanged();
                    // The extras come from the same state object read at the top, so the page
                    // opens for the author whose flag was just cleared.
                    Intent intent = new Intent(homeFragment.getContext(), InsHomePageActivity.class);
                    intent.putExtra("user_name", state.mediaData.spiderData.authorName);
                    intent.putExtra("user_id", state.mediaData.spiderData.userId);
                    homeFragment.startActivity(intent);
                }
            }
        }
    }
}
