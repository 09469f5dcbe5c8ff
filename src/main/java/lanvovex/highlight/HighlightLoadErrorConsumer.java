/*
 * RxJava error handler for a highlight load in HighlightActivity. It drops the saved session and
 * prompts a new login for the session error, then reports every error to the presenter callback
 * and logs it.
 */
package lanvovex.highlight;

import com.dalnera.story.video.downloader.instasaver.R;
import com.dalnera.story.video.downloader.instasaver.ui.lanvovex.highlight.HighlightActivity;

import ins.session.SessionStore;
import app.instagram.fetch.InstagramException;
import app.mediapreview.MediaPreviewPresenter;
import app.log.Logger;

import io.reactivex.functions.Consumer;

public final class HighlightLoadErrorConsumer implements Consumer {
    public final boolean showVip;
    public final MediaPreviewPresenter.PresenterAction callback;
    public final HighlightActivity activity;

    public HighlightLoadErrorConsumer(HighlightActivity ui, MediaPreviewPresenter.PresenterAction cb, boolean isVip) {
        this.activity = ui;
        this.callback = cb;
        this.showVip = isVip;
    }

    @Override
    public final void accept(Object obj) {
        HighlightActivity highlightActivity = this.activity;
        MediaPreviewPresenter.PresenterAction cb = this.callback;
        boolean isVip = this.showVip;
        Throwable error = (Throwable) obj;
        // Error -8: clear the saved session and ask for a new login
        if (error instanceof InstagramException && ((InstagramException)error).errorCode == -8) {
            // Null cookies and user agent replace the stored session before the login dialog asks
            // for a new one.
            SessionStore.Holder.INSTANCE.saveSession(null, null);
            highlightActivity.showLoginDialog(highlightActivity.getString(R.string.batch_download_login_ins_tips));
        }
        // Runs for every error, including the session error, with the VIP flag fixed when the
        // consumer was built.
        cb.onError(isVip, error);
        Logger.logError("HighlightActivity", "loadData error ", error);
    }
}
