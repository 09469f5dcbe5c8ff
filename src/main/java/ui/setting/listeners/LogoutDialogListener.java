/*
 * Logs the user out when the confirmation dialog's positive button is pressed. It clears the
 * stored session and asks the fragment to redraw its login state.
 */
package ui.setting.listeners;

import android.content.DialogInterface;

import com.dalnera.story.video.downloader.instasaver.ui.setting.SettingFragment;

import ins.session.SessionStore;

import java.util.Objects;

public final class LogoutDialogListener implements DialogInterface.OnClickListener {
    public final SettingFragment settingFragment;
    public LogoutDialogListener(SettingFragment fragment) { this.settingFragment = fragment; }
    @Override public void onClick(DialogInterface dialog, int which) {
        SettingViewModel vm = settingFragment.settingViewModel;
        // Fails fast when the fragment has no settings view model, before the session is touched.
        Objects.requireNonNull(vm);
        SessionStore.Holder.INSTANCE.saveSession(null, null);
        settingFragment.updateLoginState();
    }
}
