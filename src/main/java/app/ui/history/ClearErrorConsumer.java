/*
 * Error callback for the history removal started in ClearConfirmListener; it ignores the error and
 * clears the selection just as the success path does.
 */
package app.ui.history;

import com.dalnera.story.video.downloader.instasaver.ui.history.HistoryFragment;

import io.reactivex.functions.Consumer;

public final  class ClearErrorConsumer implements Consumer {
    public final HistoryFragment.HistoryListener listener;

    public ClearErrorConsumer(HistoryFragment.HistoryListener historyListener) {
        this.listener = historyListener;
    }

    @Override
    public final void accept(Object obj) {
        HistoryFragment.HistoryListener historyListener = this.listener;
        Throwable th = (Throwable) obj;
        int i2 = HistoryFragment.INITIAL_PAGE;
        // The listener must be a SelectionClearer, or the cast throws.
        if (historyListener != null) {
            ((SelectionClearer) historyListener).clearSelection();
        }
    }
}
