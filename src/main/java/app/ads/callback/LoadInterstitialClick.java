/*
 * Builds an interstitial AdSpace from the test activity's network checkboxes, stores it in
 * nativeAdSpace, and loads it through the InterstitialManager kept in appOpenLoader.
 * ShowAppOpenClick later shows an ad from that same manager.
 */
package app.ads.callback;

import android.view.View;

import com.common.mad.ads.AdTestActivity;
import com.common.mad.ads.config.AdSpace;
import com.common.mad.ads.config.AdUnitConfig;

import java.util.ArrayList;
import java.util.Objects;

public final class LoadInterstitialClick implements View.OnClickListener {
    public final AdTestActivity activity;

    public LoadInterstitialClick(AdTestActivity adTestActivity) {
        this.activity = adTestActivity;
    }

    @Override
    public final void onClick(View view) {
        AdTestActivity adTestActivity = this.activity;
        Objects.requireNonNull(adTestActivity);
        // The list follows the checkbox order admob, facebook, startapp, applovin; with none
        // checked, the space holds no units.
        ArrayList<AdUnitConfig> arrayList = new ArrayList<>();
        if (adTestActivity.admobCheck.isChecked()) {
            arrayList.add(AdLimits.interstitialAdmobUnit);
        }
        if (adTestActivity.facebookCheck.isChecked()) {
            arrayList.add(AdLimits.interstitialFacebookUnit);
        }
        if (adTestActivity.startAppCheck.isChecked()) {
            arrayList.add(AdLimits.interstitialStartappUnit);
        }
        if (adTestActivity.applovinCheck.isChecked()) {
            arrayList.add(AdLimits.interstitialApplovinUnit);
        }
        adTestActivity.nativeAdSpace = new AdSpace(arrayList);
        // Only the first click creates the manager; every click gives it the space just built.
        if (adTestActivity.appOpenLoader == null) {
            adTestActivity.appOpenLoader = new InterstitialManager(adTestActivity);
            // The toast callback is attached only when the manager is created, so later clicks
            // keep the same listener.
            adTestActivity.appOpenLoader.listener = new ToastInterstitialCallback(adTestActivity);
        }
        adTestActivity.appOpenLoader.setAdSpace(adTestActivity.nativeAdSpace);
        // loadAd runs after setAdSpace, so each load uses the checkbox choices made at this click.
        adTestActivity.appOpenLoader.loadAd();
    }
}
