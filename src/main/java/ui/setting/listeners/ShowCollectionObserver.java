/*
 * Mirrors the show-collection LiveData value into the settings checkbox; the value must be a
 * non-null Boolean, since it is unboxed for setChecked.
 */
package ui.setting.listeners;

import androidx.lifecycle.Observer;

import com.dalnera.story.video.downloader.instasaver.ui.setting.SettingFragment;

public final class ShowCollectionObserver implements Observer {
    public final SettingFragment settingFragment;
    public ShowCollectionObserver(SettingFragment f) { this.settingFragment = f; }
    @Override public void onChanged(Object val) {
        settingFragment.showCollectionCheck.setChecked((Boolean) val);
    }
}
