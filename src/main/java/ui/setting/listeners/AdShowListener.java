/*
 * Ad callback for the settings screen that reveals the banner view once an ad loads. It leaves the
 * banner hidden when the account view model is missing or reports VIP.
 */
package ui.setting.listeners;

import android.view.View;

import com.dalnera.story.video.downloader.instasaver.ui.setting.SettingFragment;

import app.ads.callback.AdCallback2;
import app.vip.dialog.VipViewModel;

public class AdShowListener extends AdCallback2 {
    public final SettingFragment settingFragment;
    public AdShowListener(SettingFragment fragment) {
        super();
        this.settingFragment = fragment;
    }
    @Override
    public void onAdLoaded() {
        VipViewModel vm = settingFragment.accountViewModel;
        // A null view model keeps the banner hidden rather than showing it.
        if (vm != null && !vm.isVip()) {
            settingFragment.bannerView.setVisibility(View.VISIBLE);
        }
    }
}
