/*
 * Handles a history query that finished with no value, posting the items already held as a
 * successful result with no further pages and freeing the view model for the next load.
 */
package app.ui.history;

import io.reactivex.functions.Action;

public final  class SpiderDataCompleteAction implements Action {
    public final boolean append;
    public final HistoryViewModel viewModel;

    public SpiderDataCompleteAction(HistoryViewModel historyViewModel, boolean z) {
        this.viewModel = historyViewModel;
        this.append = z;
    }

    @Override
    public final void run() {
        HistoryViewModel historyViewModel = this.viewModel;
        boolean z = this.append;
        historyViewModel.pageResult.setValue(new HistoryViewModel.PageResult(historyViewModel.items, z, false, true, null));
        historyViewModel.pageDisposable = null;
    }
}
