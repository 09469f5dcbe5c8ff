/*
 * Click handler for the exit button: finishes the host activity when a listener is set, then
 * always dismisses the dialog. The cast requires the listener to be a
 * MainActivity.ExitDialogHandler.
 */
package app.exitdialog;

import android.view.View;

import com.dalnera.story.video.downloader.instasaver.MainActivity;

public final class ExitListener implements View.OnClickListener {
    public final ExitAndRateDialog dialog;

    public ExitListener(ExitAndRateDialog exitAndRateDialog) {
        this.dialog = exitAndRateDialog;
    }

    @Override
    public final void onClick(View view) {
        ExitAndRateDialog.ExitDialogListener listener = this.dialog.listener;
        if (listener != null) {
            ((MainActivity.ExitDialogHandler) listener).activity.finish();
        }
        this.dialog.dismiss();
    }
}
