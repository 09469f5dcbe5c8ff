/*
 * Reloads the owning activity's interstitial as soon as an ad opens, ready for the next show.
 */
package lanvovex;

import app.ads.callback.AdCallback2;

public class InterstitialAdCallback extends AdCallback2 {
    public final BaseLanvoVexActivity activity;

    public InterstitialAdCallback(BaseLanvoVexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdOpened() {
        activity.interstitialAd.loadAd();
    }
}
