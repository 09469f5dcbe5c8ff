/*
 * Handles a failed load of the download-often list. The error is logged locally and to analytics,
 * and then an empty list flagged false is written to the live data, so observers see the same
 * shape as a completion that brought no data.
 */
package app.home.callback;

import app.base.Analytics;
import app.log.Logger;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Logs the failure and posts an empty, unsuccessful result.
 */
public final class LoadDownloadOftenErrorConsumer implements io.reactivex.functions.Consumer {
    public final BatchViewModel viewModel;

    public LoadDownloadOftenErrorConsumer(BatchViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Object value) {
        BatchViewModel batchViewModel = this.viewModel;
        Throwable throwable = (Throwable) value;
        Objects.requireNonNull(batchViewModel);
        Logger.logError("InsBatchViewModel",
                "loadDownloadOftenList error", throwable);
        Analytics.logError("error", throwable);
        // As a setValue call, this must run on the main thread, or LiveData throws.
        batchViewModel.downloadOftenLiveData.setValue(new BatchViewModel.DownloadOftenState(
                new ArrayList<>(), false));
    }
}
