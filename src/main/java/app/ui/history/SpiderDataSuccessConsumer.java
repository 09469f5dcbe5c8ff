/*
 * Handles a loaded page: merges its rows into the view model's items, posts a successful
 * PageResult and frees the view model for the next load.
 */
package app.ui.history;

import app.log.Logger;

import io.reactivex.functions.Consumer;

import java.util.List;

public final  class SpiderDataSuccessConsumer implements Consumer {
    public final boolean append;
    public final HistoryViewModel viewModel;

    public SpiderDataSuccessConsumer(HistoryViewModel historyViewModel, boolean z) {
        this.viewModel = historyViewModel;
        this.append = z;
    }

    @Override
    public final void accept(Object obj) {
        HistoryViewModel historyViewModel = this.viewModel;
        boolean z = this.append;
        List list = (List) obj;
        // append holds loadPage's refresh flag: a refresh replaces the list, any other load adds
        // to it.
        if (z) {
            historyViewModel.items.clear();
        }
        historyViewModel.items.addAll(list);
        Logger.log(4, "HistoryViewModel", "getSpiderDataList page:" + historyViewModel.pageIndex + ", size:" + list.size());
        HistoryViewModel.PageResult pageResult;
        // hasMore is set when a full page of 15 rows arrives; 9 rows means the end, but a last
        // page of exactly 15 still reports more.
        historyViewModel.pageResult.setValue(pageResult = new HistoryViewModel.PageResult(historyViewModel.items, z, list.size() >= 15, true, null));
        historyViewModel.pageDisposable = null;
    }
}
