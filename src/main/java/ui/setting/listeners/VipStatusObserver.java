/*
 * Watches the VIP flag, logs every change and hides the settings banner once the flag turns true.
 */
package ui.setting.listeners;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Observer;

import com.dalnera.story.video.downloader.instasaver.ui.setting.SettingFragment;

import app.log.Logger;

import java.util.Objects;

public final class VipStatusObserver implements Observer {
    public final SettingFragment settingFragment;
    public VipStatusObserver(SettingFragment f) { this.settingFragment = f; }
    @Override public void onChanged(Object val) {
        SettingFragment frag = this.settingFragment;
        Boolean isVip = (Boolean) val;
        Objects.requireNonNull(frag);
        Logger.log(Log.INFO, "SettingFragment", "vipViewModel isVip changed:" + isVip);
        // Null or false leaves the banner as it is; this observer never makes it visible, which is
        // left to AdShowListener when an ad loads.
        if (isVip != null && isVip) {
            FrameLayout bv = frag.bannerView;
            // The banner view may be null, and then there is nothing to hide.
            if (bv != null) {
                bv.setVisibility(View.GONE);
            }
        }
    }
}
