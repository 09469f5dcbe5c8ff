/*
 * Click handler for a history row that opens the row's saved post in NewMediaPlayActivity,
 * wrapping the item in a PostPayload.
 */
package app.ui.history;

import android.view.View;

import com.dalnera.story.video.downloader.instasaver.mediaplay.NewMediaPlayActivity;
import com.dalnera.story.video.downloader.instasaver.ui.history.HistoryFragment;

import app.post.model.PostPayload;
import app.store.dao.SpiderWithMedia;

import java.util.Objects;

public final  class OpenMediaClickListener implements View.OnClickListener {
    public final HistoryFragment.HistoryAdapter fragmentHolder;
    public final SpiderWithMedia item;

    public OpenMediaClickListener(HistoryFragment.HistoryAdapter historyAdapter, SpiderWithMedia spiderWithMedia) {
        this.fragmentHolder = historyAdapter;
        this.item = spiderWithMedia;
    }

    @Override
    public final void onClick(View view) {

        HistoryFragment.HistoryAdapter historyAdapter = this.fragmentHolder;
        SpiderWithMedia spiderWithMedia = this.item;
        // Throws NullPointerException if the listener was built without an adapter, since the
        // adapter's fragment starts the activity.
        Objects.requireNonNull(historyAdapter);
        // Items with no media list are ignored, so a tap on them does nothing.
        if (spiderWithMedia != null && spiderWithMedia.mediaDataList != null) {
            PostPayload postPayload = new PostPayload();
            postPayload.postInfo = spiderWithMedia;
            NewMediaPlayActivity.start(historyAdapter.fragment, 1, postPayload);
        }

    }
}
