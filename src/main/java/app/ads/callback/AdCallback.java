/*
 * No-op callbacks for ad events; RewardedAdManager starts with one as its listener, and subclasses
 * override only the events they need.
 */
package app.ads.callback;

public class AdCallback {
    public void onAdClosed(boolean z) {
    }

    public void onAdFailed(AdError2 adError) {
    }

    public void onAdLoaded() {
    }
}
