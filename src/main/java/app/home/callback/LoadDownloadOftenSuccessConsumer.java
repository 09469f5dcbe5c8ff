/*
 * Takes the loaded download-often list, logs its size and writes it, flagged true, into the batch
 * view model's live data.
 */
package app.home.callback;

import app.log.Logger;

import java.util.List;
import java.util.Objects;

/**
 * Logs the list size and posts the loaded list.
 */
public final class LoadDownloadOftenSuccessConsumer implements io.reactivex.functions.Consumer {
    public final BatchViewModel viewModel;

    public LoadDownloadOftenSuccessConsumer(BatchViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Object value) {
        BatchViewModel batchViewModel = viewModel;
        // The value must be a non-null List, because its size is read without a guard.
        List it = (List) value;
        Objects.requireNonNull(batchViewModel);
        StringBuilder builder = new StringBuilder();
        builder.append("loadDownloadOftenList size:");
        String message;
        // For five items the message reads "loadDownloadOftenList size:5".
        message = builder.append(it.size()).toString();
        Logger.log(4, "InsBatchViewModel", message);
        // Passing the received list with true is what separates a real result from the empty,
        // false states posted on error or completion.
        batchViewModel.downloadOftenLiveData.setValue(new BatchViewModel.DownloadOftenState(it, true));
    }
}
