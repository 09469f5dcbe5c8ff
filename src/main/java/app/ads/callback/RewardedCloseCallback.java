package app.ads.callback;

import app.post.popup.MainActivityCallback;

/**
 * Callback of the app open ad manager: starts the next ad load and dispatches the pending callback.
 */
public class RewardedCloseCallback extends AdCallback2 {
    /**
     * The manager's listener: each open or close hands the pending callback a page refresh and
     * then reloads.
     */
    public final AdManager manager;

    public RewardedCloseCallback(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdOpened() {
        // Reloads as soon as the ad opens, so a fresh ad is loading while this one is on screen.
        manager.appOpenManager.loadAd();
        AdManager.ManagerCallback cb = manager.callback;
        if (cb != null) {
            ((MainActivityCallback) cb).refreshPage();
        }
        // Cleared so the pending callback runs only once for each show.
        manager.callback = null;
    }

    @Override
    public void onAdDismissed() {
        AdManager.ManagerCallback cb = manager.callback;
        if (cb != null) {
            ((MainActivityCallback) cb).refreshPage();
        }
                manager.callback = null;

        manager.appOpenManager.loadAd();
    }
}
