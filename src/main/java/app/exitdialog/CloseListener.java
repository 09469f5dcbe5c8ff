/*
 * Click handler for the close icon: dismisses its dialog, which also cancels any pending delayed
 * ad display.
 */
package app.exitdialog;

import android.view.View;

public final class CloseListener implements View.OnClickListener {
    public final ExitAndRateDialog dialog;

    public CloseListener(ExitAndRateDialog exitAndRateDialog) {
        this.dialog = exitAndRateDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
