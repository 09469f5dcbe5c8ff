/*
 * Handles the rating dialog's buttons. On the positive button, when the builder has a listener and
 * the rate view exists, it takes the typed message and the listener's score, shows a thank-you
 * message, and posts a RateMessage through ApiProvider.api; the negative button sends nothing. The
 * dialog is dismissed after every click.
 */
package app.rate;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import app.post.api.ApiProvider;
import app.post.api.ApiResponse;
import app.util.MediaUtils;

import com.dalnera.story.video.downloader.instasaver.R;
import com.dalnera.story.video.downloader.instasaver.rate.RateMessage;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

public final class RateClickListener implements DialogInterface.OnClickListener {

    public final RateDialog.Builder builder;

    public final View rateView;

    public final RateDialog dialog;

    public RateClickListener(RateDialog.Builder builder, View rateView, RateDialog dialog) {
        this.builder = builder;
        this.rateView = rateView;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Objects.requireNonNull(this.builder);
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (this.builder.listener != null && this.rateView != null) {
                EditText input = (EditText) this.rateView.findViewById(R.id.et_rate_message);
                RateDialog.DialogListener listener = this.builder.listener;
                String content = input.getText().toString();
                // The listener must be an ActivityScale, which supplies both the activity for the
                // string and the score; any other type throws ClassCastException.
                ActivityScale scale = (ActivityScale) listener;
                // The thank-you message is shown before the request is sent, so it appears
                // whatever the request's outcome.
                MediaUtils.showMessage(scale.activity.getString(R.string.thank_you_rate));
                RateMessage rateMessage = new RateMessage();
                rateMessage.score = scale.scale;
                rateMessage.message = content;
                Observable<ApiResponse> request = ApiProvider.api.postRateMessage(rateMessage);
                Objects.requireNonNull(request);
                // The request runs on the IO scheduler, and its result, error or completion is
                // handled on the main thread by the three shared handlers.
                request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(RateLogger.INSTANCE, ThrowableRateLogger.INSTANCE, NoopAction.INSTANCE);
            }
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            RateDialog.DialogListener listener = this.builder.listener;
            if (listener != null) {
                ActivityScale scale = (ActivityScale) listener;
            }
        }
        this.dialog.dismiss();
    }
}
