/*
 * Receives the parser's page result for one ParseState and only acts while the step is still
 * GetPageInfo. On success it advances to DownloadMedia and enqueues the download, storing the task
 * on the view model so reset can pause it. On failure it marks the state Failed. A login failure
 * clears the saved cookies and user agent and shows the error as a toast; any other failure goes
 * to errorMessage.
 */
package app.home.callback;

import com.dalnera.story.video.downloader.instasaver.client.ins.model.PageMediaData;

import app.download.task.SpiderDownloadManager;
import ins.session.SessionStore;
import app.parser.InstagramParser;

public class PageInfoCallback implements InstagramParser.ParseCallback {

    public final ParserViewModel viewModel;
    public final ParserViewModel.ParseState state;

    public PageInfoCallback(ParserViewModel viewModel, ParserViewModel.ParseState state) {
        this.viewModel = viewModel;
        this.state = state;
    }

    @Override
    public void onSuccess(PageMediaData data) {
        // A changed step means a reset or a newer parse, so this stale result is ignored.
        if (viewModel.stateLiveData.getValue() != null
                && viewModel.stateLiveData.getValue().step != ParserViewModel.ParseStep.GetPageInfo) {
            return;
        }
        // Records the URL the user submitted on the page data.
        data.realUrl = this.state.url;
        this.state.pageInfo = data;
        // The step is set before the download starts, so MediaDownloadCallback's DownloadMedia
        // guard passes for this run.
        this.state.step = ParserViewModel.ParseStep.DownloadMedia;
        viewModel.stateLiveData.setValue(this.state);

        // MediaDownloadCallback reaches the view model and the state through this callback.
        viewModel.downloadTask = SpiderDownloadManager.instance
                .enqueue(data, new MediaDownloadCallback(this));
    }

    @Override
    public void onFail(String error, boolean isLogin) {
        if (viewModel.stateLiveData.getValue() != null
                && viewModel.stateLiveData.getValue().step != ParserViewModel.ParseStep.GetPageInfo) {
            return;
        }
        state.step = ParserViewModel.ParseStep.Failed;
        viewModel.stateLiveData.setValue(state);
        if (isLogin) {
            SessionStore.instance.saveSession(null, null);
            viewModel.toastMessage.setValue(error);
        } else {
            viewModel.errorMessage.setValue(error);
        }
    }
}
