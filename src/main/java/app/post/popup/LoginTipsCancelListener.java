/*
 * Treats a cancel of the login tips dialog, such as the Back button, as a refusal. It calls
 * onCancelled on the listener if one is set, then logs a cancel analytics event.
 */
package app.post.popup;

import android.content.DialogInterface;

import app.base.Analytics;

public final class LoginTipsCancelListener implements DialogInterface.OnCancelListener {
    public final LoginTipsDialog dialog;

    public LoginTipsCancelListener(LoginTipsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCancel(DialogInterface it) {
        LoginTipsDialog d = dialog;
        LoginTipsDialog.LoginTipsListener listener = d.listener;
        if (listener != null) {
            listener.onCancelled();
        }

        Analytics.logEvent("ins_login_tips_click_cancel", null);
    }
}
