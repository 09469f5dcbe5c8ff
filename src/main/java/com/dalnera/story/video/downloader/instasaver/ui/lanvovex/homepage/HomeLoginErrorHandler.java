/*
 * Handles a failed load. When the error is an InstagramException with code -8, it clears the saved
 * session and shows the login prompt; it then reports every error to the presenter. The boolean
 * kept as showLoginTip goes to onError unchanged, in the place where the other consumers pass
 * their refresh flag.
 */
package com.dalnera.story.video.downloader.instasaver.ui.lanvovex.homepage;

import io.reactivex.functions.Consumer;
import ins.session.SessionStore;
import app.instagram.fetch.InstagramException;
import app.mediapreview.MediaPreviewPresenter.PresenterAction;
import com.dalnera.story.video.downloader.instasaver.R;

public final class HomeLoginErrorHandler implements Consumer {
    public final InsHomePageActivity activity;
    public final PresenterAction callback;
    public final boolean showLoginTip;

    public HomeLoginErrorHandler(InsHomePageActivity insHomePageActivity, PresenterAction presenterAction, boolean showLoginTip) {
        this.activity = insHomePageActivity;
        this.callback = presenterAction;
        this.showLoginTip = showLoginTip;
    }

    @Override
    public final void accept(Object value) {
        InsHomePageActivity insHomePageActivity = this.activity;
        PresenterAction presenterAction = this.callback;
        boolean showLoginTip = this.showLoginTip;
        Throwable error = (Throwable) value;
        // error code -8: the session is no longer valid
        if ((error instanceof InstagramException) && ((InstagramException) error).errorCode == -8) {
            // Both session values are set to null before the prompt appears, so the session is
            // already gone when the dialog shows.
            SessionStore.Holder.instance.saveSession(null, null);
            insHomePageActivity.showLoginDialog(insHomePageActivity.getString(R.string.batch_download_login_ins_tips));
        }
        presenterAction.onError(showLoginTip, error);
    }
}
