/*
 * On completion of the stream, writes an empty list flagged false into the batch view model's
 * download-often live data.
 */
package app.home.callback;

import java.util.ArrayList;

/**
 * Posts an empty, unsuccessful result on completion.
 */
public final class LoadDownloadOftenCompleteAction implements io.reactivex.functions.Action {
    public final BatchViewModel viewModel;

    public LoadDownloadOftenCompleteAction(BatchViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        // setValue is a main-thread LiveData call, so the completion must be delivered on the main
        // thread.
        viewModel.downloadOftenLiveData.setValue(new BatchViewModel.DownloadOftenState(
                new ArrayList<>(), false));
    }
}
