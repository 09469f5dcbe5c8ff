/*
 * When the auto-download switch flips, pushes the new state into the settings view model, persists
 * it and logs an analytics event.
 */
package ui.setting.listeners;

import android.widget.CompoundButton;

import com.dalnera.story.video.downloader.instasaver.ui.setting.SettingFragment;

import app.base.Analytics;
import app.util2.PrefsStore;

public final class AutoDownloadSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingFragment settingFragment;
    public AutoDownloadSwitchListener(SettingFragment f) { this.settingFragment = f; }
    @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        settingFragment.settingViewModel.autoDownloadEnabled.setValue(isChecked);
        // The same key seeds SettingViewModel.autoDownloadEnabled, so the stored value is what the
        // switch starts with the next time that model is created.
        PrefsStore.putBoolean2("auto_download", isChecked);
        Analytics.logEvent("setting_fragment_auto_download", null );
    }
}
