/*
 * Loads and shows an app-open ad by walking the ad unit configs in configQueue.
 * createAdapterAndLoad takes the next enabled config, builds an adapter through the factory
 * registered for its type and starts a 20-second load timeout. The adapter reports back through
 * adapterListener, which cancels that timeout and either tells listener the ad loaded or, while
 * configs remain, posts another attempt. show starts a 2-second timeout that, unless cancelled,
 * reports the ad closed with INTERNAL_ERROR. adSpace must be set before loadAd, which otherwise
 * reports NO_FILL at once.
 */
package app.ads.callback;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.common.mad.ads.config.AdSpace;
import com.common.mad.ads.config.AdUnitConfig;

import ads.adapter.base.AdProvider;
import ads.adapter.base.AppOpenAdapterBase;
import ads.config.cycle.AdUnitCycler;
import ads.events.AdEventLogger;
import app.base.AppContext;
import app.util2.ThreadUtils;

/**
 * AppOpenAd load/show manager: AdSpace config (timeout/next ad unit), adapter load and show.
 */
public class AppOpenManager {

    public AdSpace adSpace;
    public AdUnitConfig adUnitConfig;
    /** The config of the adapter now loading or showing, as its callbacks log it. */
    public AdUnitConfig placement;
    public Context context;
    public AdCallback2 listener = new AdCallback2();

    public AdUnitCycler configQueue = new AdUnitCycler();

    public AppOpenAdapterBase adapter;

    public AppOpenManager(Context context) {
        this.context = context;
    }

    /**
     * Clears the previous adapter's listener first so late callbacks from it no longer reach this
     * manager. A config with no registered factory, or whose factory returns null, is skipped by
     * calling this method again; once hasNext is false, listener gets AD_SPACE.
     */
    public final void createAdapterAndLoad() {
        if (adapter != null) {
            adapter.listener = null;
            adapter = null;
        }
        // No config left to try: notify listener immediately
        if (!configQueue.hasNext()) {
            listener.onAdFailedToLoad(AdError2.AD_SPACE);
            return;
        }

        if (adapter != null) {
            adapter.listener = null;
        }

        adUnitConfig = configQueue.nextEnabledConfig();
        Log.e("MadAppOpen", "createAdapterAndLoad next config:" + adUnitConfig);
        AdProvider.AdAdapterFactory factory = AdapterRegistry.adapters.get(adUnitConfig.type);
        adapter = factory != null ? factory.createAppOpen(context) : null;
        if (adapter == null) {
            Log.e("MadAppOpen", "createAdapterAndLoad fial type" + adUnitConfig.type);
            createAdapterAndLoad();
            return;
        }

        adapter.config = adUnitConfig;
        placement = adUnitConfig;
        adapter.listener = adapterListener;
        // Each attempt gets its own 20-second guard, removed again in onAdLoaded and
        // onAdFailedToLoad.
        ThreadUtils.postDelayed(loadTimeout, 20000L);
        adapter.load();
    }

    public void loadAd() {
        if (adSpace == null) {
            listener.onAdFailedToLoad(AdError2.NO_FILL);
            return;
        }
        // Index goes back to -1 before the first attempt, and adUnitConfig logged below is the
        // config that attempt picked.
        configQueue.index = -1;
        createAdapterAndLoad();
        AdEventLogger.logLoadStarted("appopen", adUnitConfig);
    }

    public void show(Activity activity) {
        Log.i("MadAppOpen", "show");
        if (adapter == null) return;

        // If no close arrives within 2000 ms, impressionTimeout reports a close with
        // INTERNAL_ERROR so listener still hears onAdDismissed.
        ThreadUtils.postDelayed(impressionTimeout, 2000L);
        adapter.show(activity);
    }

    public final Runnable impressionTimeout = new Runnable() {
        @Override
        public void run() {
            Log.e("MadAppOpen", "impressionTimeout");
            adapterListener.onAdClosed(AdError2.INTERNAL_ERROR);
        }
    };

    /** The show timeout, under the name the adapters cancel it by once the ad is on screen. */
    public final Runnable timeoutRunnable = impressionTimeout;

    public final Runnable loadTimeout = new Runnable() {
        @Override
        public void run() {
            Log.e("MadAppOpen", "loadTimeoutRunnable");
            adapterListener.onAdFailedToLoad(AdError2.INTERNAL_ERROR);
        }
    };

    /**
     * The listener the adapters hold: they reach this manager through it and report the ad shown
     * or closed to the manager's listener themselves; loads and errors go to the events below.
     */
    public abstract class AppOpenCallback implements AppOpenAdapterBase.AppOpenListener {
        public final AppOpenManager manager = AppOpenManager.this;

        public void onLoaded() {
            onAdLoaded();
        }

        public void onLoadError(AdError2 err) {
            onAdFailedToLoad(err);
        }

        /**
         * A failed show is handled as a close, so the show timeout is removed and listener gets
         * onAdDismissed.
         */
        public void onShowError(AdError2 err) {
            onAdClosed(err);
        }
    }

    public final AppOpenCallback adapterListener = new AppOpenCallback() {
        @Override
        public void onAdFailedToLoad(AdError2 err) {
            Log.e("MadAppOpen", "onAdFailedToLoad " + err);
            ThreadUtils.handler.removeCallbacks(loadTimeout);

            AdEventLogger.logLoadFailed("appopen", adUnitConfig, err);
            if (!configQueue.hasNext()) {
                listener.onAdFailedToLoad(err);
            } else {
                // Posted rather than called so the next attempt starts only after the failing
                // adapter's callback has returned.
                AppContext.mainHandler.post(AppOpenManager.this::createAdapterAndLoad);
            }
        }

        @Override
        public void onAdLoaded() {
            Log.e("MadAppOpen", "onAdLoaded");
            ThreadUtils.handler.removeCallbacks(loadTimeout);

            listener.onAdLoaded();
            AdEventLogger.logLoaded("appopen", adUnitConfig);
        }

        @Override
        public void onAdClosed(AdError2 err) {
            // err maybe impressionTimeout
            ThreadUtils.handler.removeCallbacks(impressionTimeout);
            // Reached from a real close and from impressionTimeout alike; either way listener sees
            // onAdDismissed and the impression is logged as failed.
            listener.onAdDismissed();
            AdEventLogger.logImpressionFailed("appopen", adUnitConfig);
        }
    };
}
