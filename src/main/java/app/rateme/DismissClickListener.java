/*
 * Click handler that calls dismiss on its RateDialog, which first reports a rejection when no
 * rating has been submitted.
 */
package app.rateme;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final RateDialog dialog;

    public DismissClickListener(RateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
