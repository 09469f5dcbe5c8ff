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

    /**
     * Adapters report through this interface. The defaults map the StartApp event names onto the
     * four base events, so a listener must implement those four plus onInterstitialAdClosed, which
     * has no default.
     */
    public interface InterstitialAdapterCallback {
        void onAdFailedToLoad(AdError2 err);

        void onAdLoaded();

        void onAdImpression();

        /** err is the reason the ad could not be shown, or the show timed out. */
        void onAdClosed(AdError2 err);

        /** The StartApp adapter reports its events under these names. */
        void onInterstitialAdClosed();

        default void onInterstitialAdFailedToLoad(AdError2 err) {
            onAdFailedToLoad(err);
        }

        default void onInterstitialAdLoaded() {
            onAdLoaded();
        }

        default void onInterstitialAdOpened() {
            onAdImpression();
        }

        /**
         * A failed show is reported as a close carrying INTERNAL_ERROR, so the listener sees the
         * ad end either way.
         */
        default void onInterstitialAdFailedToShow() {
            onAdClosed(AdError2.INTERNAL_ERROR);
        }
    }

    public InterstitialAdapter(Activity activity) {
        this.activity = activity;
        // context is the activity itself, not the application context.
        this.context = activity;
    }

    /** Adapters implement load, show and isReady, or the StartApp names these lead to. */
    public void load() {
        loadAd();
    }

    public void show() {
        showAd();
    }

    public boolean isReady() {
        return isReady2();
    }

    /**
     * isLoaded, isReady and isReady2 all resolve to isReady2, which stays false unless an adapter
     * overrides it.
     */
    public boolean isLoaded() {
        return isReady();
    }

    public void loadAd() {
    }

    public void showAd() {
    }

    public boolean isReady2() {
        return false;
    }

    /** True while a load runs; not tracked unless an adapter says so. */
    public boolean isLoading() {
        return false;
    }

    /** isLoading under the name the page screens use. */
    public boolean isStale() {
        return isLoading();
    }

    public boolean isExpired() {
        return false;
    }

    public abstract void destroy();

    /** Drops the ad; the manager calls it before it moves on to another config. */
    public void release() {
        destroy();
    }
}
