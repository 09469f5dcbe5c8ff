package ui.setting.listeners;

import android.content.Intent;
import android.view.View;

import com.dalnera.story.video.downloader.instasaver.InsLoginActivity;
import com.dalnera.story.video.downloader.instasaver.R;
import com.dalnera.story.video.downloader.instasaver.ui.setting.SettingFragment;

import app.base.Analytics;
import ins.session.SessionStore;

/**
 * With no saved session, opens login; otherwise asks for confirmation before logging out.
 */
public final class ExitAccountClickListener implements View.OnClickListener {
    public final SettingFragment settingFragment;
    public ExitAccountClickListener(SettingFragment settingFragment) {
        this.settingFragment = settingFragment;
    }

    @Override
    public void onClick(View v) {
        SettingFragment g = this.settingFragment;
        // Without a context neither the login activity nor the dialog can be built, so the click
        // is dropped, and no analytics event is logged either.
        if (g.getContext() == null) return;
        if (SessionStore.Holder.INSTANCE.loadSession() == null) {
            // Request code 1 identifies the login result in the fragment's activity result
            // handling.
            g.startActivityForResult(new Intent(g.getActivity(), InsLoginActivity.class), 1);
        } else {
            b.b.c.g_2.a_2 b2 = new b.b.c.g_2.a_2(g.getContext());
            b2.a.f = b2.a.a.getText(R.string.exit_ins_account_tips);

            LogoutDialogListener lis = new LogoutDialogListener(g);
            b2.a.g = b2.a.a.getText(R.string.logout);
            // Only the positive button logs out; the cancel button has no listener and just closes
            // the dialog.
            b2.a.h = lis;  // positive logout
            b2.a.i = b2.a.a.getText(R.string.cancel);
            b2.a.j = null;
            b2.a().show();
        }
        // Logged on both branches, whether login opened or the dialog showed.
        Analytics.logEvent("setting_fragment_exit_account", null);
    }
}
