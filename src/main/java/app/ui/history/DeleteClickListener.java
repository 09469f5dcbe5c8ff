/*
 * Click handler for one history row that opens a PostPopupDialog for that row's item and hands it
 * a DeleteConfirmCallback, so the dialog's result removes the item and reloads the list.
 */
package app.ui.history;

import android.view.View;

import com.dalnera.story.video.downloader.instasaver.ui.history.HistoryFragment;

import app.post.popup.PostPopupDialog;
import app.store.dao.SpiderWithMedia;

public final  class DeleteClickListener implements View.OnClickListener {
    public final HistoryFragment.HistoryAdapter fragmentHolder;
    public final SpiderWithMedia item;

    public DeleteClickListener(HistoryFragment.HistoryAdapter historyAdapter, SpiderWithMedia spiderWithMedia) {
        this.fragmentHolder = historyAdapter;
        this.item = spiderWithMedia;
    }

    @Override
    public final void onClick(View view) {

        HistoryFragment.HistoryAdapter historyAdapter = this.fragmentHolder;
        SpiderWithMedia spiderWithMedia = this.item;
        // The dialog needs the hosting activity, so nothing happens while the fragment is detached
        // and getActivity returns null.
        if (historyAdapter.fragment.getActivity() != null) {
            PostPopupDialog postPopupDialog = new PostPopupDialog(historyAdapter.fragment.getActivity());
            postPopupDialog.post = spiderWithMedia;
            postPopupDialog.listener = new DeleteConfirmCallback(historyAdapter, spiderWithMedia);
            postPopupDialog.show();
        }

    }
}
