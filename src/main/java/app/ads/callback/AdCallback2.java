package app.ads.callback;

/**
 * No-op base so listeners override only the events they need.
 */
public class AdCallback2 {
    public void onAdFailedToLoad(AdError2 err) {
    }

    public void onAdImpression() {
    }

    public void onAdOpened() {
    }

    public void onAdDismissed() {
    }

    public void onAdLoaded() {
    }

    /** The adapters report a full-screen ad shown, closed or not shown under these names. */
    public void onAdShown() {
        onAdOpened();
    }

    public void onAdClosed() {
        onAdDismissed();
    }

    public void onAdShowFailed() {
        onAdDismissed();
    }
}
