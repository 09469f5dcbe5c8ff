/*
 * Reacts to the rating dialog being cancelled by dismissing it, whether or not the builder has a
 * listener.
 */
package app.rate;

import android.content.DialogInterface;

public final class RateCancelListener implements DialogInterface.OnCancelListener {

    public final RateDialog.Builder builder;

    public final RateDialog dialog;

    public RateCancelListener(RateDialog.Builder builder, RateDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        RateDialog.DialogListener listener = this.builder.listener;
        if (listener != null) {
            // The listener must be an ActivityScale or this cast throws ClassCastException.
            ActivityScale scale = (ActivityScale) listener;
        }
        this.dialog.dismiss();
    }
}
