/*
 * Builds a native AdSpace from the test activity's network checkboxes and stores it in
 * interstitialAdSpace. An existing native view is given the new space and reloaded; otherwise a
 * new MadNativeView is created with the activity's nativeAdSize and a NativeAttachCallback, then
 * loaded.
 */
package app.ads.callback;

import android.view.View;

import com.common.mad.ads.AdTestActivity;
import com.common.mad.ads.MadNativeView;
import com.common.mad.ads.config.AdSpace;
import com.common.mad.ads.config.AdUnitConfig;

import java.util.ArrayList;
import java.util.Objects;

public final class LoadNativeClick implements View.OnClickListener {
    public final AdTestActivity activity;

    public LoadNativeClick(AdTestActivity adTestActivity) {
        this.activity = adTestActivity;
    }

    @Override
    public final void onClick(View view) {
        AdTestActivity adTestActivity = this.activity;
        Objects.requireNonNull(adTestActivity);
        // Units are added in checkbox order admob, facebook, startapp, applovin; with no box
        // checked, the space is built from an empty list.
        ArrayList<AdUnitConfig> arrayList = new ArrayList<>();
        if (adTestActivity.admobCheck.isChecked()) {
            arrayList.add(AdLimits.nativeAdmobUnit);
        }
        if (adTestActivity.facebookCheck.isChecked()) {
            arrayList.add(AdLimits.nativeFacebookUnit);
        }
        if (adTestActivity.startAppCheck.isChecked()) {
            arrayList.add(AdLimits.nativeStartappUnit);
        }
        if (adTestActivity.applovinCheck.isChecked()) {
            arrayList.add(AdLimits.nativeApplovinUnit);
        }
        adTestActivity.interstitialAdSpace = new AdSpace(arrayList);
        MadNativeView madNativeView = adTestActivity.nativeView;
        // A reused view keeps its earlier size and listener; only the space is replaced before
        // loadAd.
        if (madNativeView != null) {
            madNativeView.setAdSpace(adTestActivity.interstitialAdSpace);
            adTestActivity.nativeView.loadAd();
            return;
        }
        // Space, size and listener are all set before the first loadAd so that load sees them. The
        // view is not added to llRoot in this method.
        adTestActivity.nativeView = new MadNativeView(adTestActivity);
        adTestActivity.nativeView.setAdSpace(adTestActivity.interstitialAdSpace);
        adTestActivity.nativeView.setAdSize(adTestActivity.nativeAdSize);
        adTestActivity.nativeView.setAdListener(new NativeAttachCallback(adTestActivity));
        adTestActivity.nativeView.loadAd();
    }
}
