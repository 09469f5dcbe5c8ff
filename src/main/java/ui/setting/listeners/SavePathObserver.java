/*
 * Shows the current save path in the settings text view. It inserts the LiveData string into the
 * format_save_path resource pattern; the value is cast to String first.
 */
package ui.setting.listeners;

import androidx.lifecycle.Observer;

import com.dalnera.story.video.downloader.instasaver.R;
import com.dalnera.story.video.downloader.instasaver.ui.setting.SettingFragment;

public final class SavePathObserver implements Observer {
    public final SettingFragment settingFragment;
    public SavePathObserver(SettingFragment f) { this.settingFragment = f; }
    @Override public void onChanged(Object val) {
        settingFragment.savePathText.setText(String.format(settingFragment.getString(R.string.format_save_path), (String) val));
    }
}
