/*
 * Holds the settings screen's live values, each read once when the model is created. Auto-download
 * and show-collection come from stored preferences, both defaulting to true, and the save path
 * comes from the media manager.
 */
package ui.setting.listeners;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.post.popup.SpiderMediaManager;
import app.util2.PrefsStore;

public class SettingViewModel extends ViewModel {
    public final MutableLiveData<Boolean> autoDownloadEnabled = new MutableLiveData<>(PrefsStore.getBoolean2("auto_download", true));
    public final MutableLiveData<String> savePath = new MutableLiveData<>(SpiderMediaManager.Holder.INSTANCE.getStoragePath());
    public final MutableLiveData<Boolean> showCollection = new MutableLiveData<>(PrefsStore.getBoolean2("show_my_collection", true));

}
