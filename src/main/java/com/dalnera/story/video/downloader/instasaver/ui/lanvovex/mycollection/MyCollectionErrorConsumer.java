/*
 * Handles a failed collection load. For an InstagramException with code -8, it clears the saved
 * session and shows the login prompt. Every error then goes to the presenter's onError with the
 * refresh flag and is also written to the error log.
 */
package com.dalnera.story.video.downloader.instasaver.ui.lanvovex.mycollection;

import io.reactivex.functions.Consumer;
import ins.session.SessionStore;
import app.instagram.fetch.InstagramException;
import app.mediapreview.MediaPreviewPresenter.PresenterAction;
import app.log.Logger;
import com.dalnera.story.video.downloader.instasaver.R;

public final class MyCollectionErrorConsumer implements Consumer {
    public final MyCollectionActivity activity;
    public final PresenterAction callback;
    public final boolean isRefresh;

    public MyCollectionErrorConsumer(MyCollectionActivity myCollectionActivity, PresenterAction presenterAction, boolean isRefresh) {
        this.activity = myCollectionActivity;
        this.callback = presenterAction;
        this.isRefresh = isRefresh;
    }

    @Override
    public final void accept(Object value) {
        MyCollectionActivity myCollectionActivity = this.activity;
        PresenterAction presenterAction = this.callback;
        boolean isRefresh = this.isRefresh;
        Throwable error = (Throwable) value;
        // error code -8: the session is no longer valid
        if ((error instanceof InstagramException) && ((InstagramException) error).errorCode == -8) {
            // As in HomeLoginErrorHandler, the session is cleared before the prompt; other errors
            // leave it in place.
            SessionStore.Holder.instance.saveSession(null, null);
            myCollectionActivity.showLoginDialog(myCollectionActivity.getString(R.string.batch_download_login_ins_tips));
        }
        presenterAction.onError(isRefresh, error);
        // The error is logged after onError, so the presenter has handled the failure before the
        // log entry is written.
        Logger.logError("MyCollectionActivity", "loadData error ", error);
    }
}
