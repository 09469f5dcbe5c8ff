/*
 * Ad callback that calls loadAd on the main activity's interstitial ad each time an ad is opened.
 */
package app.post.popup;

import app.ads.callback.AdCallback2;

import com.dalnera.story.video.downloader.instasaver.MainActivity;

public class MainNavigationCallback extends AdCallback2 {
    public final MainActivity activity;

    public MainNavigationCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdOpened() {
        activity.interstitialAd.loadAd();
    }
}
