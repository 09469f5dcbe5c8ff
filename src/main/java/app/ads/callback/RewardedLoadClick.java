/*
 * Builds a rewarded AdSpace from the test activity's network checkboxes, stores it in
 * rewardedAdSpace, and loads it through the activity's RewardedAdManager. The manager reports
 * results through a ToastRewardedCallback.
 */
package app.ads.callback;

import android.view.View;

import com.common.mad.ads.AdTestActivity;
import com.common.mad.ads.config.AdSpace;
import com.common.mad.ads.config.AdUnitConfig;

import java.util.ArrayList;
import java.util.Objects;

public final class RewardedLoadClick implements View.OnClickListener {
    public final AdTestActivity activity;

    public RewardedLoadClick(AdTestActivity adTestActivity) {
        this.activity = adTestActivity;
    }

    @Override
    public final void onClick(View view) {
        AdTestActivity adTestActivity = this.activity;
        Objects.requireNonNull(adTestActivity);
        // Units are added in checkbox order admob, facebook, startapp, applovin; with none
        // checked, the space is empty.
        ArrayList<AdUnitConfig> arrayList = new ArrayList<>();
        if (adTestActivity.admobCheck.isChecked()) {
            arrayList.add(AdLimits.rewardedAdmobUnit);
        }
        if (adTestActivity.facebookCheck.isChecked()) {
            arrayList.add(AdLimits.rewardedFacebookUnit);
        }
        if (adTestActivity.startAppCheck.isChecked()) {
            arrayList.add(AdLimits.rewardedStartappUnit);
        }
        if (adTestActivity.applovinCheck.isChecked()) {
            arrayList.add(AdLimits.rewardedApplovinUnit);
        }
        adTestActivity.rewardedAdSpace = new AdSpace(arrayList);
        // The manager and listener are created once; later clicks reuse the first manager with
        // the space just built.
        if (adTestActivity.rewardedAd == null) {
            adTestActivity.rewardedAd = new RewardedAdManager(adTestActivity);
            adTestActivity.rewardedAd.listener = new ToastRewardedCallback(adTestActivity);
        }
        // setAdSpace must come before loadAd: it rebuilds the cycler that loadAd rewinds and
        // walks.
        adTestActivity.rewardedAd.setAdSpace(adTestActivity.rewardedAdSpace);
        adTestActivity.rewardedAd.loadAd(adTestActivity);
    }
}
