/*
 * Login button handler for the tips dialog: calls onConfirmed on the listener if one is set,
 * dismisses the dialog and logs a login click event.
 */
package app.post.popup;

import android.view.View;

import app.base.Analytics;

public final class LoginTipsLoginClickListener implements View.OnClickListener {
    public final LoginTipsDialog dialog;

    public LoginTipsLoginClickListener(LoginTipsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        LoginTipsDialog d = dialog;
        LoginTipsDialog.LoginTipsListener listener = d.listener;
        if (listener != null) {
            listener.onConfirmed();
        }

        // A plain dismiss does not fire the cancel listener, so onCancelled is not called as well.
        d.dismiss();

        Analytics.logEvent("ins_login_tips_click_login", null);

    }
}
