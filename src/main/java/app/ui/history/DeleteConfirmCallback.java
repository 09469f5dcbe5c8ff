/*
 * Runs when the PostPopupDialog opened by DeleteClickListener reports a result: it drops the item
 * from the fragment's adapter list and asks the fragment for a fresh load.
 */
package app.ui.history;

import com.dalnera.story.video.downloader.instasaver.ui.history.HistoryFragment;

import app.post.popup.PostPopupDialog;
import app.store.dao.SpiderWithMedia;

public final  class DeleteConfirmCallback implements PostPopupDialog.Callback {
    public final HistoryFragment.HistoryAdapter fragmentHolder;
    public final SpiderWithMedia item;

    public DeleteConfirmCallback(HistoryFragment.HistoryAdapter historyAdapter, SpiderWithMedia spiderWithMedia) {
        this.fragmentHolder = historyAdapter;
        this.item = spiderWithMedia;
    }

    @Override
    public final void onResult() {
        HistoryFragment.HistoryAdapter historyAdapter = this.fragmentHolder;
        SpiderWithMedia spiderWithMedia = this.item;
        // List.remove drops the first entry equal to the item and does nothing if it is absent.
        historyAdapter.fragment.adapter.items.remove(spiderWithMedia);
        HistoryFragment.requestLoad(historyAdapter.fragment, true);
    }
}
