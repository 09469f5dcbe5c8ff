/*
 * When the show-collection switch flips, pushes the new state into the settings view model,
 * persists it and logs an analytics event.
 */
package ui.setting.listeners;

import android.widget.CompoundButton;

import com.dalnera.story.video.downloader.instasaver.ui.setting.SettingFragment;

import app.base.Analytics;
import app.util2.PrefsStore;

public final class ShowCollectionSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingFragment settingFragment;
    public ShowCollectionSwitchListener(SettingFragment f) { this.settingFragment = f; }
    @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        settingFragment.settingViewModel.showCollection.setValue(isChecked);
        // The same key seeds SettingViewModel.showCollection, so the stored value is what the
        // switch starts with the next time that model is created.
        PrefsStore.putBoolean2("show_my_collection", isChecked);
        Analytics.logEvent("setting_fragment_show_my_collection", null );
    }
}
