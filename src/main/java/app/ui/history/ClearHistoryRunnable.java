/*
 * Completion callback for the history removal started in ClearConfirmListener, clearing the
 * fragment's selection once the removal finishes.
 */
package app.ui.history;

import com.dalnera.story.video.downloader.instasaver.ui.history.HistoryFragment;

import io.reactivex.functions.Action;

public final  class ClearHistoryRunnable implements Action {
    public final HistoryFragment.HistoryListener listener;

    public ClearHistoryRunnable(HistoryFragment.HistoryListener historyListener) {
        this.listener = historyListener;
    }

    @Override
    public final void run() {
        HistoryFragment.HistoryListener historyListener = this.listener;
        int i2 = HistoryFragment.INITIAL_PAGE;
        // A null listener makes this a no-op; a non-null one must be a SelectionClearer or the
        // cast throws.
        if (historyListener != null) {
            ((SelectionClearer) historyListener).clearSelection();
        }
    }
}
