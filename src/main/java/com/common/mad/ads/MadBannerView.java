/*
 * Loads a banner for an AdSpace by walking its unit configs with an AdUnitCycler. reload rewinds
 * the cycler, and createAdapterAndLoad takes the next enabled config, builds a banner adapter from
 * the AdapterRegistry factory for its type and starts it. A load failure posts nextConfigTask to
 * the main handler, which calls loadNextAd to try the following config; once the cycler has none
 * left, the outer listener gets onAdFailedToLoad. On success the view replaces its children with
 * the banner and stamps lastLoadTime, which needsRefresh checks. destroy releases the adapter and
 * cancels a pending retry.
 */
package com.common.mad.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.common.mad.ads.config.AdSpace;
import com.common.mad.ads.config.AdUnitConfig;

import ads.adapter.base.AdProvider;
import ads.adapter.base.BannerAdapterBase;
import ads.config.cycle.AdUnitCycler;
import ads.events.AdEventLogger;
import app.ads.callback.AdCallback2;
import app.ads.callback.AdError2;
import app.ads.callback.AdapterRegistry;
import app.ads.callback.BannerRefreshTask;
import app.base.AppContext;
import app.util2.TimeUtils;

/**
 * Banner ad container. Like MadNativeView it tries the space's unit configs in order until one
 * adapter loads, then shows that adapter's banner at the adapter's height.
 */
public class MadBannerView extends FrameLayout {

    private static final String TAG = "MadBannerView";
    public AdSpace adSpace;
    public AdUnitCycler configQueue = new AdUnitCycler();
    public AdCallback2 adListener;
    /**
     * Config of the attempt in progress; the adapter and the event logs read it.
     */
    public AdUnitConfig adUnitConfig;
    public BannerAdapterBase adapter;
    /**
     * Elapsed-time stamp of the last successful load; 0 means none yet.
     */
    public long lastLoadTime;
    /**
     * Kept as one final instance so destroy can remove exactly the retry that onFailedToReceiveAd
     * posted.
     */
    public final Runnable nextConfigTask = new BannerRefreshTask(this);

    public MadBannerView(Context context) {
        super(context);
    }

    public MadBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdCallback2 listener) {
        adListener = listener;
    }

    public void setAdSpace(AdSpace adSpace) {
        this.adSpace = adSpace;
        // A null space keeps the old cycler, but reload still fails at once because adSpace is
        // null.
        if (adSpace != null) {
            this.configQueue = new AdUnitCycler(adSpace.adUnitConfigs);
        }
    }

    public AdSpace getAdSpace() {
        return adSpace;
    }

    /** Starts again from the first config of the space. */
    public void reload() {
        if (adSpace == null) {
            if (adListener != null) {
                adListener.onAdFailedToLoad(AdError2.AD_SPACE);
            }
            return;
        }
        configQueue.index = -1;
        createAdapterAndLoad();
        // Logged after createAdapterAndLoad so adUnitConfig is the config just picked; if none was
        // left, it still holds the previous attempt's config.
        AdEventLogger.logLoadStarted("banner", adUnitConfig);
    }

    /** Run by BannerRefreshTask: after a failure, tries the next config of the space. */
    public void loadNextAd() {
        createAdapterAndLoad();
    }

    /** True when no banner was loaded yet, or the loaded one is older than 3 h. */
    public boolean needsRefresh() {
        // 3 * 3600_000 is 10,800,000 ms: a banner stamped at 1,000,000 ms becomes due once elapsed
        // time passes 11,800,000 ms.
        return lastLoadTime <= 0 || TimeUtils.elapsedMillis() - lastLoadTime > 3 * 3600_000L;
    }

    public void releaseAdapter() {
        if (adapter != null) {
            // The listener is cleared before destroy so a late callback from the old adapter
            // cannot reach adLoadListener and start another attempt.
            adapter.listener = null;
            adapter.destroy();
            adapter = null;
        }
    }

    public void destroy() {
        releaseAdapter();
        // Cancels a retry that was posted but has not run, which would otherwise create a new
        // adapter after destroy.
        AppContext.mainHandler.removeCallbacks(nextConfigTask);
    }

    public final void createAdapterAndLoad() {
        // Releasing first keeps at most one adapter alive across attempts.
        releaseAdapter();
        if (!configQueue.hasNext()) {
            if (adListener != null) {
                adListener.onAdFailedToLoad(AdError2.AD_SPACE);
            }
            return;
        }
        adUnitConfig = configQueue.nextEnabledConfig();
        Log.e(TAG, "createAdapterAndLoad next config:" + adUnitConfig);
        AdProvider.AdAdapterFactory factory = AdapterRegistry.adapters.get(adUnitConfig.type);
        adapter = factory != null ? factory.createBanner(getContext()) : null;
        // A missing factory, or a factory that returns no banner, skips to the next config; the
        // hasNext check above ends the recursion.
        if (adapter == null) {
            Log.e(TAG, "createAdapterAndLoad fial type" + adUnitConfig.type);
            createAdapterAndLoad();
            return;
        }
        adapter.config = adUnitConfig;
        // Config and listener are set before load so any callback, even one made during load,
        // finds them.
        adapter.listener = adLoadListener;
        adapter.load();
    }

    /** The listener the admob adapter calls back under its names: load failed, loaded. */
    public abstract static class AdapterListener implements BannerAdapterBase.BannerListener2 {
        public void onLoadFailed(AdError2 error) {
            onFailedToReceiveAd(error);
        }

        public void onLoaded(View view) {
            onAdLoaded(view);
        }
    }

    public final AdapterListener adLoadListener = new AdapterListener() {
        @Override
        public void onFailedToReceiveAd(AdError2 error) {
            Log.e(TAG, "onFailedToReceiveAd " + error);
            // With configs left, the next attempt is posted rather than called, since
            // createAdapterAndLoad destroys the adapter that is calling back now.
            if (!configQueue.hasNext()) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(error);
                }
            } else {
                AppContext.mainHandler.post(nextConfigTask);
            }
            AdEventLogger.logLoadFailed("banner", adUnitConfig, error);
        }

        @Override
        public void onAdLoaded(View view) {
            Log.i(TAG, "onAdLoaded");
            // Clears any previous banner so the container only ever holds one ad view.
            removeAllViews();
            // The banner takes the full width and the adapter's own height.
            addView(view, LayoutParams.MATCH_PARENT, adapter.getHeight());
            if (adListener != null) {
                adListener.onAdLoaded();
            }
            AdEventLogger.logLoaded("banner", adUnitConfig);
            // Stamped only on success, so needsRefresh stays true after failures.
            lastLoadTime = TimeUtils.elapsedMillis();
        }
    };
}
