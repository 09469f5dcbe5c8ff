/*
 * Loads and shows an interstitial ad, trying the ad unit configs of the current adSpace in turn
 * until one loads. Each attempt in createAdapterAndLoad releases the previous adapter, builds a
 * new one through the factory registered for the config's type and guards the load with a
 * 20-second timeout. adapterListener clears that timeout and either reports the load or posts the
 * next attempt. show guards the display with a 2-second timeout cleared by an impression or close.
 * setAdSpace comes before loadAd, and loadedTime, stamped on each load, drives isAdStale.
 */
package app.ads.callback;

import android.app.Activity;
import android.util.Log;

import com.common.mad.ads.config.AdSpace;
import com.common.mad.ads.config.AdUnitConfig;

import ads.adapter.base.AdProvider;
import ads.adapter.base.InterstitialAdapter;
import ads.config.cycle.AdUnitCycler;
import ads.events.AdEventLogger;
import app.base.AppContext;
import app.util2.ThreadUtils;
import app.util2.TimeUtils;

/**
 * Interstitial ad lifecycle manager (load timeout, impression timeout, cycle aspect).
 */
public class InterstitialManager {
    public final Activity activity;
    public AdSpace adSpace;
    public AdUnitConfig adUnitConfig;
    /** The config of the adapter now loading or showing, as its callbacks log it. */
    public AdUnitConfig placement;
    public AdCallback2 listener = new AdCallback2();

    public long loadedTime;

    public AdUnitCycler configQueue = new AdUnitCycler();

    public InterstitialAdapter mAdapter;

    public InterstitialManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Clears the old adapter's listener before release so its late callbacks are ignored. A config
     * whose type has no factory, or whose factory returns null, is skipped by calling this method
     * again; once hasNext is false, listener gets AD_SPACE.
     */
    public final void createAdapterAndLoad() {
        if (mAdapter != null) {
            mAdapter.listener = null;
            mAdapter.release();
            mAdapter = null;
        }
        // No config left to try: notify listener immediately
        if (!configQueue.hasNext()) {
            listener.onAdFailedToLoad(AdError2.AD_SPACE);
            return;
        }

        if (mAdapter != null) {
            mAdapter.listener = null;
        }

        adUnitConfig = configQueue.nextEnabledConfig();
        Log.e("MadInterstitial", "createAdapterAndLoad next config:" + adUnitConfig);
        AdProvider.AdAdapterFactory factory = AdapterRegistry.adapters.get(adUnitConfig.type);
        mAdapter = factory != null ? factory.createInterstitial(activity) : null;
        if (mAdapter == null) {
            Log.e("MadInterstitial", "createAdapterAndLoad fial type" + adUnitConfig.type);
            createAdapterAndLoad();
            return;
        }

        mAdapter.config = adUnitConfig;
        placement = adUnitConfig;
        mAdapter.listener = adapterListener;
        // 20-second guard per attempt; onAdLoaded and onAdFailedToLoad remove it.
        ThreadUtils.postDelayed(loadTimeout, 20000L);
        mAdapter.load();
    }

    public void loadAd() {
        if (adSpace == null) {
            listener.onAdFailedToLoad(AdError2.NO_FILL);
            return;
        }
        configQueue.index = -1;
        createAdapterAndLoad();
        AdEventLogger.logLoadStarted("interstitial", adUnitConfig);
    }

    public void show() {
        Log.i("MadInterstitial", "show" + describe());
        if (mAdapter == null) return;
        // Without an impression or close within 2000 ms, impressionTimeout reports a close with
        // INTERNAL_ERROR so listener still gets onAdDismissed.
        ThreadUtils.postDelayed(impressionTimeout, 2000L);
        mAdapter.show();
    }

    public final Runnable impressionTimeout = new Runnable() {
        @Override
        public void run() {
            Log.e("MadInterstitial", "impressionTimeout" + describe());
            adapterListener.onAdClosed(AdError2.INTERNAL_ERROR);
        }
    };

    /** The show timeout, under the name the adapters cancel it by when a show fails. */
    public final Runnable timeoutRunnable = impressionTimeout;

    public final Runnable loadTimeout = new Runnable() {
        @Override
        public void run() {
            Log.e("MadInterstitial", "loadTimeoutRunnable" + describe());
            adapterListener.onAdFailedToLoad(AdError2.INTERNAL_ERROR);
        }
    };

    /**
     * The listener the adapters hold: they reach this manager through it and report a close or a
     * failed show to the manager's listener themselves; the other events go to the ones below.
     */
    public abstract class InterstitialCallback implements InterstitialAdapter.InterstitialAdapterCallback {
        public final InterstitialManager manager = InterstitialManager.this;

        public void onLoaded() {
            onAdLoaded();
        }

        public void onLoadError(AdError2 err) {
            onAdFailedToLoad(err);
        }

        public void onShowError(AdError2 err) {
            onAdClosed(err);
        }

        public void onImpression() {
            onAdImpression();
        }

        /**
         * AdCallback2's default onAdClosed forwards to onAdDismissed; the close is logged against
         * placement, the config the adapter was given.
         */
        @Override
        public void onInterstitialAdClosed() {
            listener.onAdClosed();
            AdEventLogger.logClose("interstitial", placement);
        }
    }

    public final InterstitialCallback adapterListener = new InterstitialCallback() {
        @Override
        public void onAdFailedToLoad(AdError2 err) {
            Log.e("MadInterstitial", "onAdFailedToLoad " + err);
            ThreadUtils.handler.removeCallbacks(loadTimeout);

            AdEventLogger.logLoadFailed("interstitial", adUnitConfig, err);
            if (!configQueue.hasNext()) {
                listener.onAdFailedToLoad(err);
            } else {
                // Posted rather than called so the next attempt starts after the failing adapter's
                // callback returns.
                AppContext.mainHandler.post(InterstitialManager.this::createAdapterAndLoad);
            }
        }

        @Override
        public void onAdLoaded() {
            Log.i("MadInterstitial", "onAdLoaded" + describe());
            ThreadUtils.handler.removeCallbacks(loadTimeout);

            listener.onAdLoaded();
            AdEventLogger.logLoaded("interstitial", adUnitConfig);

            // Stamped after listener.onAdLoaded, so isAdStale called inside that callback still
            // sees the previous load time.
            loadedTime = TimeUtils.elapsedMillis();
        }

        @Override
        public void onAdImpression() {
            Log.i("MadInterstitial", "onAdImpression" + describe());
            ThreadUtils.handler.removeCallbacks(impressionTimeout);

            listener.onAdImpression();
            // An impression is also passed on as an open.
            listener.onAdOpened();
            AdEventLogger.logImpression("interstitial", adUnitConfig);
        }

        @Override
        public void onAdClosed(AdError2 err) {
            // err maybe impressionTimeout
            ThreadUtils.handler.removeCallbacks(impressionTimeout);
            listener.onAdDismissed();
            AdEventLogger.logImpressionFailed("interstitial", adUnitConfig);
        }
    };

    /**
     * Builds a log suffix: an adSpace named home with type admob gives adSpace:home, sdkType:admob
     * after a leading space. It is empty while no adSpace is set, and the sdkType part is left out
     * until a config is picked.
     */
    public final String describe() {
        if (adSpace == null) return "";
        String c = " adSpace:" + adSpace.name;
        if (adUnitConfig != null) c += ", sdkType:" + adUnitConfig.type;
        return c;
    }

    public void setAdSpace(AdSpace adSpace) {
        this.adSpace = adSpace;
        if (adSpace != null) {
            // A null adSpace leaves the old cycler in place, but loadAd then reports NO_FILL
            // before using it.
            configQueue = new AdUnitCycler(adSpace.adUnitConfigs);
        }
    }

    /**
     * Stale when nothing has loaded yet (loadedTime 0) or more than 3 hours, 10,800,000 ms, have
     * passed; loaded at 5,000 and now 10,805,001 gives 10,800,001, which is stale.
     */
    public boolean isAdStale() {
        return (loadedTime <= 0) || TimeUtils.elapsedMillis() - loadedTime > 3 * 3600_000;
    }
}
