// Stand-in for Google Mobile Ads' InterstitialAd (the SDK is not served here): a load succeeds on
// the main looper; show reports shown, then dismissed.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;

public abstract class InterstitialAd {
    public FullScreenContentCallback callback;

    /**
     * The ad unit id is ignored, unlike in the SDK's load.
     */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        MobileAds.post(() -> loadCallback.onAdLoaded(new InterstitialAd() {}));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) { this.callback = callback; }

    public void show(Activity activity) { FullScreenContentCallback.showAndDismiss(callback, null); }
}
