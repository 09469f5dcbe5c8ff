/*
 * Click handler that shows the ad held by the InterstitialManager that LoadInterstitialClick
 * stores in appOpenLoader.
 */
package app.ads.callback;

import android.view.View;

import com.common.mad.ads.AdTestActivity;

public final class ShowAppOpenClick implements View.OnClickListener {
    public final AdTestActivity activity;

    public ShowAppOpenClick(AdTestActivity adTestActivity) {
        this.activity = adTestActivity;
    }

    @Override
    public final void onClick(View view) {
        InterstitialManager appOpenManager = this.activity.appOpenLoader;
        // Before the first interstitial load click the manager is null, and the click does
        // nothing.
        if (appOpenManager != null) {
            appOpenManager.show();
        }
    }
}
