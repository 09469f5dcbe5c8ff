package ui.setting.listeners;

import b.p.b0;
import b.p.s;

import app.post.popup.SpiderMediaManager;
import app.util2.PrefsStore;

/**
 * Holds settings values, seeded from preferences and the storage path when created.
 */
public class SettingViewModel extends b0 {
    /**
     * Both switches default to on when no preference is stored.
     */
    public final s<Boolean> autoDownloadEnabled = new s<>(PrefsStore.getBoolean2("auto_download", true));
    /**
     * Read once at creation; later path changes need an explicit update.
     */
    public final s<String> savePath = new s<>(SpiderMediaManager.Holder.INSTANCE.getStoragePath());
    public final s<Boolean> showCollection = new s<>(PrefsStore.getBoolean2("show_my_collection", true));

}
