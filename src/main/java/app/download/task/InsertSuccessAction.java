/*
 * Completion action for the same Completable: once gallery save and every insert finish, it stores
 * the built post on the task set and reports onSuccess.
 */
package app.download.task;

import app.log.Logger;
import app.store.dao.SpiderWithMedia;

public final class InsertSuccessAction implements io.reactivex.functions.Action {

    public final SpiderDownloadManager.DownloadTaskSet downloadTaskSet;
    public final SpiderWithMedia spiderWithMedia;

    public InsertSuccessAction(SpiderDownloadManager.DownloadTaskSet downloadTaskSet, SpiderWithMedia spiderWithMedia) {
        this.downloadTaskSet = downloadTaskSet;
        this.spiderWithMedia = spiderWithMedia;
    }

    @Override
    public final void run() {
        SpiderDownloadManager.DownloadTaskSet taskSet = downloadTaskSet;
        SpiderWithMedia post = spiderWithMedia;
        Logger.log(4, "InsMediaDownloader", "addSpiderDatapiderData insertUserData success");
        // Set first so the callback sees the post whose paths now hold gallery Uris.
        taskSet.spiderPost = post;
        taskSet.callback.onSuccess(taskSet);
    }
}
