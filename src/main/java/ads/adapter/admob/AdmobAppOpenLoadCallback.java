/*
 * Receives the AdMob load result for AdmobAppOpenAdapter. On success it stores the ad, sets loaded
 * and stamps loadTime, which starts the three-hour window checked by isAvailable(). On failure it
 * clears both loading and loaded and reports a mapped AdError2. Either outcome reaches the
 * listener only when one is set.
 */
package ads.adapter.admob;

import android.util.Log;

import app.ads.callback.AdError2;
import app.ads.callback.AppOpenManager;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public class AdmobAppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {

    public final AdmobAppOpenAdapter owner;

    public AdmobAppOpenLoadCallback(AdmobAppOpenAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded(@NonNull final AppOpenAd ad) {
        owner.loading = false;
        owner.loaded = true;
        owner.loadTime= System.currentTimeMillis();

        owner.appOpenAd = ad;
        Log.i("AdmobAppOpenAdapter", "onAdLoaded");

        if (owner.listener != null) {
            ((AppOpenManager.AppOpenCallback) owner.listener).onLoaded();
        }

    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
        super.onAdFailedToLoad(adError);
        owner.loading = false;
        owner.loaded = false;
        Log.i("AdmobAppOpenAdapter", "onAdFailedToLoad " + adError);
        AdError2 error = AdError2.INTERNAL_ERROR;
        // Code 2 maps to NETWORK_ERROR, code 3 to NO_FILL, and anything else to INTERNAL_ERROR,
        // the same mapping the other AdMob callbacks use.
        if (adError.getCode() == 2) {
            error = AdError2.NETWORK_ERROR;
        } else if (adError.getCode() == 3) {
            error = AdError2.NO_FILL;
        }
        if (owner.listener != null) {
            ((AppOpenManager.AppOpenCallback) owner.listener).onLoadError(error);
        }
    }
}
