/*
 * Feeds download events into the parser view model, but only while its current step is
 * DownloadMedia. Every event writes into the same ParseState held by the PageInfoCallback and
 * posts it again. Success and error both clear downloadTask, so a later reset no longer pauses
 * that task.
 */
package app.home.callback;

import app.download.task.SpiderDownloadManager.DownloadCallback;
import app.download.task.SpiderDownloadManager.DownloadTaskSet;

public class MediaDownloadCallback implements DownloadCallback {

    public final PageInfoCallback callback;

    public MediaDownloadCallback(PageInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStart(DownloadTaskSet task) { }

    @Override
    public void onProgress(DownloadTaskSet task) {
        // After a reset or a new parse the step is no longer DownloadMedia, so late events from
        // the old task are dropped. If no state was ever set, the event goes through.
        if (callback.viewModel.stateLiveData.getValue() != null
                && callback.viewModel.stateLiveData.getValue().step != ParserViewModel.ParseStep.DownloadMedia) {
            return;
        }
        callback.state.progress = task.percent;
        callback.viewModel.stateLiveData.setValue(callback.state);
    }

    @Override
    public void onSuccess(DownloadTaskSet task) {
        if (callback.viewModel.stateLiveData.getValue() != null
                && callback.viewModel.stateLiveData.getValue().step != ParserViewModel.ParseStep.DownloadMedia) {
            return;
        }
        callback.state.progress = task.percent;
        // The finished state carries the downloaded record so the screen can show it.
        callback.state.mediaData = task.spiderPost;
        callback.state.step = ParserViewModel.ParseStep.DownloadSuccessed;
        callback.viewModel.stateLiveData.setValue(callback.state);
        callback.viewModel.downloadTask = null;
    }

    @Override
    public void onError(DownloadTaskSet task) {
        if (callback.viewModel.stateLiveData.getValue() != null
                && callback.viewModel.stateLiveData.getValue().step != ParserViewModel.ParseStep.DownloadMedia) {
            return;
        }
        callback.state.step = ParserViewModel.ParseStep.Failed;
        callback.viewModel.stateLiveData.setValue(callback.state);
        // Cleared so reset will not pause a task that has already ended.
        callback.viewModel.downloadTask = null;
    }
}
