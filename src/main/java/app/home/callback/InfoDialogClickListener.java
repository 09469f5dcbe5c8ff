/*
 * Opens a post popup for the parse result the home fragment currently holds, giving it the stored
 * post, the source url and a refresh listener bound to the fragment.
 */
package app.home.callback;

import android.view.View;

import app.post.popup.PostPopupDialog;
import app.store.dao.SpiderWithMedia;
import com.dalnera.story.video.downloader.instasaver.ui.home.HomeFragment;

/**
 * Opens the post popup for the current parse result.
 */
public final class InfoDialogClickListener implements View.OnClickListener {
    public final HomeFragment fragment;

    public InfoDialogClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Nothing happens until the state has media data; requireActivity throws if the fragment is
     * not attached to an activity when the click arrives.
     */
    @Override
    public final void onClick(View it) {
        HomeFragment homeFragment = fragment;
        ParserViewModel.ParseState state = homeFragment.parserViewModel.stateLiveData.getValue();
        if (state != null) {
            SpiderWithMedia response = state.mediaData;
            if (response != null) {
                PostPopupDialog dialog = (new PostPopupDialog(homeFragment.requireActivity()));
                // Post and url come from the same state snapshot read above, so they always
                // describe one result.
                dialog.post = response;
                dialog.url = state.url;
                dialog.listener = new RefreshListener(homeFragment);
                dialog.show();
            }
        }
    }
}
