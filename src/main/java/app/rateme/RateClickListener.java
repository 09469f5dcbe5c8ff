/*
 * Handles the rate-now click of RateDialog. A rating of effectively zero only shows a toast and
 * leaves the dialog open. A rating at or above minRating reports success, opens the store page and
 * clears the show_rate flag for the configured version. A lower rating reports failure, then
 * either opens the store or, when the callback's config sets erf, shows a feedback dialog. In both
 * rated cases the rate dialog is then dismissed. The dialog's dismissListener must be a
 * RateDialogCallback, because it is cast without a check.
 */
package app.rateme;

import android.app.Activity;
import android.view.View;


import com.dalnera.story.video.downloader.instasaver.R;

import android.content.DialogInterface;

import app.rate.RateCancelListener;
import com.common.base.analytics.AnalyticsUtils;
import app.rate.ActivityScale;
import app.util.MediaUtils;
import app.util2.PrefsStore;

public final class RateClickListener implements View.OnClickListener {
    public final RateDialog dialog;

    public RateClickListener(RateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        RateDialog rateDialog = this.dialog;

        float rating = rateDialog.ratingBar.getRating();
        // This is set before the zero check, so a later dismiss skips the reject event even if
        // only the toast was shown.
        rateDialog.rated = true;
        // Float ratings at or below 0.001 count as no rating.
        if (rating <= 0.001) {
            MediaUtils.showToast(R.string.please_rate_tips);
        } else {
            // With the default minRating of 0, every rating that passes the check above lands
            // here. The failure branch is reached only when minRating is raised, for example a
            // rating of 3 against a minRating of 4.
            if (rating >= rateDialog.minRating) {
                AnalyticsUtils.reportEvent("rate_dialog_rate_success");

                RateDialog.DismissListener listener = rateDialog.dismissListener;
                if (listener != null) {
                    RateDialogCallback callback = (RateDialogCallback) listener;
                    Activity activity = callback.host;
                    String storeTitle = activity.getString(R.string.rate);
                    MediaUtils.openStore(activity, activity.getPackageName(), storeTitle);
                    // The key includes rateShowVersion, so the flag is stored separately for each
                    // configured version.
                    PrefsStore.putBoolean("show_rate" + callback.config.rateShowVersion, false);
                }
            } else {
                AnalyticsUtils.reportEvent("rate_dialog_rate_fail");

                RateDialog.DismissListener listener = rateDialog.dismissListener;
                if (listener != null) {
                    RateDialogCallback callback = (RateDialogCallback) listener;
                    if (!callback.config.erf) {
                        Activity activity = callback.host;
                        String storeTitle = activity.getString(R.string.rate);
                        MediaUtils.openStore(activity, activity.getPackageName(), storeTitle);
                    } else {
                        // 低分时弹出反馈对话框
                        Activity activity = callback.host;
                        app.rate.RateDialog.Builder builder = new app.rate.RateDialog.Builder(activity);
                        builder.title = activity.getString(R.string.rate_this_app);
                        builder.cancelable = true;
                        builder.negativeText = activity.getString(R.string.cancel);
                        builder.positiveText = activity.getString(R.string.send);
                        builder.listener = new ActivityScale(activity, rating);
                        // The message dialog is built from the builder's activity. One click
                        // listener serves both buttons and receives the inflated view, which may
                        // be null.
                        app.rate.RateDialog messageDialog = new app.rate.RateDialog(builder.activity);
                        messageDialog.setTitle(builder.title);
                        View contentView = builder.activity.getLayoutInflater().inflate(R.layout.send_rate_message_view, null);
                        if (contentView != null) {
                            messageDialog.setView(contentView);
                        }
                        app.rate.RateClickListener clickListener = new app.rate.RateClickListener(builder, contentView, messageDialog);
                        String positiveText = builder.positiveText;
                        messageDialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, clickListener);
                        String negativeText = builder.negativeText;
                        messageDialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, clickListener);
                        messageDialog.setCancelable(builder.cancelable);
                        messageDialog.setOnCancelListener(new RateCancelListener(builder, messageDialog));
                        messageDialog.show();
                    }
                }
            }

            // The feedback dialog is a separate dialog, so dismissing this one leaves it showing.
            // Because rated is true, no reject event is sent.
            rateDialog.dismiss();
        }
    }
}
