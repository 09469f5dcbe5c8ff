/*
 * Drives one link through the steps GetPageInfo, DownloadMedia, and then DownloadSuccessed or
 * Failed, publishing progress on stateLiveData. startParsing hands the state to the parser with a
 * PageInfoCallback. Later callbacks mutate that same ParseState and post it again, and each
 * callback checks the current step before acting. errorMessage and toastMessage are
 * SingleLiveEvent fields for messages. downloadTask holds the active download so reset can pause
 * it.
 */
package app.home.callback;

import com.dalnera.story.video.downloader.instasaver.client.ins.model.PageMediaData;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.download.task.SpiderDownloadManager.DownloadTaskSet;
import app.download.task.SpiderDownloadManager;
import app.instagram.fetch.PageType;
import app.parser.InstagramParser;
import app.store.dao.SpiderWithMedia;
import app.util.UrlUtils;
import com.common.utils.LinkUtils;
import app.livedata.SingleLiveEvent;

public class ParserViewModel extends ViewModel {

    public final InstagramParser repository;
    public final SingleLiveEvent<String> errorMessage;
    public final MutableLiveData<ParseState> stateLiveData;
    public final SingleLiveEvent<String> toastMessage;
    /**
     * Set by PageInfoCallback when a download is enqueued, and cleared on download success, error
     * or reset.
     */
    public DownloadTaskSet downloadTask;

    public ParserViewModel() {
        repository = new InstagramParser();
        errorMessage = new SingleLiveEvent<>();
        stateLiveData = new MutableLiveData<>();
        toastMessage = new SingleLiveEvent<>();
    }

    /**
     * Extracts a URL from the text with LinkUtils.findUrl and classifies it. For example, null
     * input gives false, and a link classed as UNKNOW or HOME_PAGE gives false.
     */
    public boolean isSupportedUrl(String url) {
        if (url == null) {
            return false;
        }
        PageType pageType = UrlUtils.getPageType(LinkUtils.findUrl(url));
        return pageType != PageType.UNKNOW && pageType != PageType.HOME_PAGE;
    }

    /**
     * Pausing the task and setting None makes late callbacks from the old run see a changed step
     * and drop themselves.
     */
    public void reset() {
        if (downloadTask != null) {
            // The old task is paused before its reference is dropped, because nothing else holds
            // it for pausing.
            SpiderDownloadManager.instance.pauseAll(downloadTask);
        }
        ParseState state = new ParseState();
        state.step = ParseStep.None;
        stateLiveData.setValue(state);
        downloadTask = null;
    }

    /**
     * A null state is ignored; the caller is expected to have set url.
     */
    public final void startParsing(ParseState state) {
        if (state == null) {
            return;
        }
        // This must be set before parseText so PageInfoCallback's GetPageInfo guard accepts the
        // result.
        state.step = ParseStep.GetPageInfo;
        stateLiveData.setValue(state);

        repository.parseText(state.url, new PageInfoCallback(this, state));
    }

    public enum ParseStep {
        None, Prepare, GetPageInfo, DownloadMedia, DownloadSuccessed, Failed
    }

    /**
     * One mutable object shared by the callbacks and observers for a whole run.
     */
    public static class ParseState {
        public String url;
        public PageMediaData pageInfo;
        public SpiderWithMedia mediaData;
        public ParseStep step;
        /**
         * Copied from the download task's percent on each progress event.
         */
        public int progress;
    }
}
