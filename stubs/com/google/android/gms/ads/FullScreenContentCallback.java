// Stand-in for Google Mobile Ads' FullScreenContentCallback (the SDK is not served here).
package com.google.android.gms.ads;

public class FullScreenContentCallback {
    public void onAdClicked() {}

    public void onAdDismissedFullScreenContent() {}

    public void onAdFailedToShowFullScreenContent(AdError error) {}

    public void onAdImpression() {}

    public void onAdShowedFullScreenContent() {}

    /** How the stand-in shows a full-screen ad: shown, impression, then dismissed. */
    public static void showAndDismiss(final FullScreenContentCallback cb, final Runnable whileShown) {
        MobileAds.post(() -> {
            if (cb != null) { cb.onAdShowedFullScreenContent(); cb.onAdImpression(); }
            if (whileShown != null) whileShown.run();
            if (cb != null) cb.onAdDismissedFullScreenContent();
        });
    }
}
