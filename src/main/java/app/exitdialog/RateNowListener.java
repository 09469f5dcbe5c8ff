/*
 * Click handler for the rate button: marks the app as rated on the host activity through
 * UrlUtils.setRatedFlag when a listener is set, then dismisses the dialog either way. The listener
 * is cast to MainActivity.ExitDialogHandler.
 */
package app.exitdialog;

import android.view.View;

import com.dalnera.story.video.downloader.instasaver.MainActivity;

import app.util.UrlUtils;

public final class RateNowListener implements View.OnClickListener {
    public final ExitAndRateDialog dialog;

    public RateNowListener(ExitAndRateDialog exitAndRateDialog) {
        this.dialog = exitAndRateDialog;
    }

    @Override
    public final void onClick(View view) {
        ExitAndRateDialog.ExitDialogListener listener = this.dialog.listener;
        if (listener != null) {
            UrlUtils.setRatedFlag(((MainActivity.ExitDialogHandler) listener).activity, true);
        }
        this.dialog.dismiss();
    }
}
