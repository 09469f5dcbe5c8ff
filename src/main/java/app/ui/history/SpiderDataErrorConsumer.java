/*
 * Handles a failed history query: it logs and reports the error, posts a PageResult that keeps the
 * current items, marks the load as failed and carries the load_history_fail text, then frees the
 * view model for the next load.
 */
package app.ui.history;

import com.dalnera.story.video.downloader.instasaver.R;

import app.base.AppContext;
import app.base.Analytics;
import app.log.Logger;

import io.reactivex.functions.Consumer;

import java.util.Objects;

public final  class SpiderDataErrorConsumer implements Consumer {
    public final boolean append;
    public final HistoryViewModel viewModel;

    public SpiderDataErrorConsumer(HistoryViewModel historyViewModel, boolean z) {
        this.viewModel = historyViewModel;
        this.append = z;
    }

    @Override
    public final void accept(Object obj) {
        HistoryViewModel historyViewModel = this.viewModel;
        boolean z = this.append;
        Throwable th = (Throwable) obj;
        Objects.requireNonNull(historyViewModel);
        Logger.logError("HistoryViewModel", "getSpiderDataList error", th);
        Analytics.track("error", th);
        historyViewModel.pageResult.setValue(new HistoryViewModel.PageResult(historyViewModel.items, z, false, false, AppContext.context.getString(R.string.load_history_fail)));
        // Clearing pageDisposable is what lets loadPage run again; without it every later load
        // would be ignored.
        historyViewModel.pageDisposable = null;
    }
}
