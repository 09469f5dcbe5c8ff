/*
 * Shows a short toast when an interstitial loads or fails to load, with the failure toast naming
 * the error; every other event keeps AdCallback2's default behaviour.
 */
package app.ads.callback;

import android.widget.Toast;

import com.common.mad.ads.AdTestActivity;

/**
 * Generic callback that shows toast on interstitial ad lifecycle events.
 */
public class ToastInterstitialCallback extends AdCallback2 {
    public final AdTestActivity activity;

    public ToastInterstitialCallback(AdTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        Toast.makeText(activity, "interstitial ad loaded", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAdFailedToLoad(AdError2 err) {
        Toast.makeText(activity, "onAdFailedToLoad " + err, Toast.LENGTH_SHORT).show();
    }
}
