/*
 * Handles the answer to the confirm dialog for deleting the selected history items: on the
 * positive button it removes their media in the background and then, whether that succeeds or
 * fails, clears the selection through the given listener on the main thread.
 */
package app.ui.history;

import android.content.DialogInterface;

import com.dalnera.story.video.downloader.instasaver.ui.history.HistoryFragment;

import app.post.popup.SpiderMediaManager;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.util.UrlUtils;

import java.util.List;
import java.util.Objects;

public final  class ClearConfirmListener implements DialogInterface.OnClickListener {
    public final HistoryFragment fragment;
    public final HistoryFragment.HistoryListener clearCallback;
    public final List selectedItems;

    public ClearConfirmListener(HistoryFragment historyFragment, List list, HistoryFragment.HistoryListener historyListener) {
        this.fragment = historyFragment;
        this.selectedItems = list;
        this.clearCallback = historyListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i2) {
        HistoryFragment historyFragment = this.fragment;
        List list = this.selectedItems;
        HistoryFragment.HistoryListener historyListener = this.clearCallback;
        Objects.requireNonNull(historyFragment);
        // -1 is DialogInterface.BUTTON_POSITIVE; any other button leaves the items untouched.
        if (i2 != -1) {
            return;
        }
        // Removal runs on the io scheduler and the callbacks come back on the main thread, because
        // they change the fragment's list and views.
        Completable completable = SpiderMediaManager.Holder.INSTANCE.removeMedia(list).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        completable.as(UrlUtils.bindLifecycle(historyFragment)).subscribe(new ClearHistoryRunnable(historyListener), new ClearErrorConsumer(historyListener));
    }
}
