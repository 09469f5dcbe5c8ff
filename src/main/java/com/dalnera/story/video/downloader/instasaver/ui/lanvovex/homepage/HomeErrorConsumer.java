/*
 * Handles a failed load on the home page. An InstagramException with error code -8 opens the login
 * prompt. Every error, that one included, then goes to the presenter's onError with the refresh
 * flag fixed at construction.
 */
package com.dalnera.story.video.downloader.instasaver.ui.lanvovex.homepage;

import io.reactivex.functions.Consumer;
import app.instagram.fetch.InstagramException;
import app.mediapreview.MediaPreviewPresenter.PresenterAction;
import com.dalnera.story.video.downloader.instasaver.R;

public final class HomeErrorConsumer implements Consumer {
    public final InsHomePageActivity activity;
    public final PresenterAction callback;
    public final boolean isRefresh;

    public HomeErrorConsumer(InsHomePageActivity insHomePageActivity, PresenterAction presenterAction, boolean isRefresh) {
        this.activity = insHomePageActivity;
        this.callback = presenterAction;
        this.isRefresh = isRefresh;
    }

    @Override
    public final void accept(Object value) {
        InsHomePageActivity insHomePageActivity = this.activity;
        PresenterAction presenterAction = this.callback;
        boolean isRefresh = this.isRefresh;
        Throwable error = (Throwable) value;
        // Unlike HomeLoginErrorHandler, this does not clear the stored session. Other exception
        // types and codes skip the prompt.
        if ((error instanceof InstagramException) && ((InstagramException) error).errorCode == -8) {
            insHomePageActivity.showLoginDialog(insHomePageActivity.getString(R.string.batch_download_login_ins_tips));
        }
        presenterAction.onError(isRefresh, error);
    }
}
