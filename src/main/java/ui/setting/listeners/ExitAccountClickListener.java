/*
 * Handles the account button in settings. With no stored session it opens the login activity, and
 * otherwise it asks the user to confirm logout. An analytics event is logged in both cases, but
 * not when the fragment has no context.
 */
package ui.setting.listeners;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.dalnera.story.video.downloader.instasaver.InsLoginActivity;
import com.dalnera.story.video.downloader.instasaver.R;
import com.dalnera.story.video.downloader.instasaver.ui.setting.SettingFragment;

import app.base.Analytics;
import ins.session.SessionStore;

public final class ExitAccountClickListener implements View.OnClickListener {
    public final SettingFragment settingFragment;
    public ExitAccountClickListener(SettingFragment settingFragment) {
        this.settingFragment = settingFragment;
    }

    @Override
    public void onClick(View v) {
        SettingFragment g = this.settingFragment;
        // A detached fragment has no context, so the click is ignored entirely, the analytics
        // event included.
        if (g.getContext() == null) return;
        if (SessionStore.Holder.INSTANCE.loadSession() == null) {
            // Request code 1 marks this launch so its result can be recognised when it returns to
            // the fragment.
            g.startActivityForResult(new Intent(g.getActivity(), InsLoginActivity.class), 1);
        } else {
            AlertDialog.Builder b2 = new AlertDialog.Builder(g.getContext());
            b2.setMessage(R.string.exit_ins_account_tips);

            // Confirming runs LogoutDialogListener, which clears the session and refreshes the
            // login state; cancel has no listener and only closes the dialog.
            LogoutDialogListener lis = new LogoutDialogListener(g);
            b2.setPositiveButton(R.string.logout, lis);  // positive logout
            b2.setNegativeButton(R.string.cancel, null);
            b2.create().show();
        }
        Analytics.logEvent("setting_fragment_exit_account", null);
    }
}
