package ads.adapter.base;

import android.app.Activity;
import android.content.Context;

import com.common.mad.ads.config.AdUnitConfig;

import app.ads.callback.AdError2;

/**
 * Base for interstitial ads; the manager sets config and listener before calling load.
 */
public abstract class InterstitialAdapter {

    public Activity activity;
    public Context context;
    public AdUnitConfig config;
    public InterstitialAdapterCallback listener;

    public interface InterstitialAdapterCallback {
        void onAdFailedToLoad(AdError2 err);

        void onAdLoaded();

        void onAdImpression();

        /** err is null for a normal close, else the reason the ad could not be shown. */
        void onAdClosed(AdError2 err);
    }

    public InterstitialAdapter(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

    public abstract void load();

    public abstract void show();

    public abstract boolean isReady();

    public abstract boolean isLoading();

    public abstract void destroy();
}
