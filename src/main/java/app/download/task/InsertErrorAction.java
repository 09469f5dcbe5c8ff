/*
 * Error handler for the save-and-insert Completable started in
 * SpiderDownloadManager.updateProgress: it attaches the built post to the task set, reports the
 * set as failed to the callback, then logs the Throwable and reports it to analytics.
 */
package app.download.task;

import app.base.Analytics;
import app.log.Logger;
import app.store.dao.SpiderWithMedia;

public final class InsertErrorAction implements io.reactivex.functions.Consumer {

    public final SpiderDownloadManager.DownloadTaskSet downloadTaskSet;
    public final SpiderWithMedia spiderWithMedia;

    public InsertErrorAction(SpiderDownloadManager.DownloadTaskSet downloadTaskSet, SpiderWithMedia spiderWithMedia) {
        this.downloadTaskSet = downloadTaskSet;
        this.spiderWithMedia = spiderWithMedia;
    }

    @Override
    public final void accept(Object obj) {
        SpiderDownloadManager.DownloadTaskSet taskSet = downloadTaskSet;
        SpiderWithMedia post = spiderWithMedia;
        Throwable th = (Throwable) obj;
        // spiderPost is set before onError so the callback can read the post.
        taskSet.spiderPost = post;
        taskSet.callback.onError(taskSet);
        Logger.logError("InsMediaDownloader", "addSpiderDatapiderData insertUserData error", th);
        Analytics.report("error", th);
    }
}
