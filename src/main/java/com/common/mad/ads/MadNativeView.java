/*
 * Fills this frame with a native ad by trying the ad unit configs of an AdSpace one after another.
 * setAdSpace builds the cycler from the space's configs. loadAd rewinds the cycler and calls
 * createAdapterAndLoad, which destroys any previous adapter, takes the next enabled config, builds
 * an adapter through the factory that AdapterRegistry maps to that config's type, and starts it
 * with adLoadListener. A failed load moves on by posting a NativeRefreshTask while the cycler has
 * configs left; otherwise the outside listener gets the error. A successful load swaps the ad view
 * in as the only child, sets loaded, notifies the listener and stamps lastLoadTime.
 */
package com.common.mad.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.common.mad.ads.config.AdSpace;
import com.common.mad.ads.config.AdUnitConfig;

import app.ads.callback.AdCallback2;
import app.ads.callback.AdError2;
import app.ads.callback.AdapterRegistry;
import app.ads.callback.NativeRefreshTask;
import ads.adapter.base.AdProvider;
import ads.adapter.base.NativeAdapterBase;
import ads.config.cycle.AdUnitCycler;
import ads.events.AdEventLogger;
import app.base.AppContext;
import app.util2.TimeUtils;

/**
 * Call setAdSpace, and setAdSize if needed, before loadAd, because createAdapterAndLoad copies
 * adSize and the current config into each new adapter.
 */
public class MadNativeView extends FrameLayout {

    private static final String TAG = "MadNativeView";
    public static final int NONE = 0;
    /**
     * Stays null until setAdSpace runs, and loadAd then fails at once with AdError2.AD_SPACE.
     */
    public AdSpace adSpace;
    /**
     * Starts as a cycler built with no configs and is replaced by setAdSpace; it holds the
     * position of the config being tried.
     */
    public AdUnitCycler configQueue = new AdUnitCycler();
    public AdCallback2 adListener;
    public NativeAdapterBase.NativeSize adSize = NativeAdapterBase.NativeSize.Small;
    /**
     * The config picked by the last createAdapterAndLoad call; getAdSpaceInfo and the load events
     * read it.
     */
    public AdUnitConfig adUnitConfig;
    /**
     * Set on the first successful load and never cleared in this class.
     */
    public boolean loaded = false;

    public MadNativeView(Context context) {
        super(context);
    }

    public MadNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdCallback2 listener) {
        adListener = listener;
    }

    public void setAdSize(NativeAdapterBase.NativeSize nativeSize) {
        this.adSize = nativeSize;
    }

    /**
     * 设置广告空间
     */
    public void setAdSpace(AdSpace adSpace) {
        this.adSpace = adSpace;
        // A null space keeps the previous cycler, but loadAd still refuses to load because adSpace
        // is null.
        if (adSpace != null) {
            this.configQueue = new AdUnitCycler(adSpace.adUnitConfigs);
        }
    }

    public AdSpace getAdSpace() {
        return adSpace;
    }

    public void loadAd() {
        if (adSpace == null) {
            Log.e(TAG, "load error no ad space");
            if (adListener != null) {
                adListener.onAdFailedToLoad(AdError2.AD_SPACE);
            }
            return;
        }
        // Rewinds the cycler so each loadAd call works through the configs again from the
        // beginning.
        configQueue.index = -1;
        createAdapterAndLoad();
        // Runs after createAdapterAndLoad, so the event carries whichever config that call ended
        // on, including one skipped because it had no adapter.
        AdEventLogger.logLoadStarted("navite", adUnitConfig);
    }

    /**
     * Builds a suffix for log lines, such as " adSpace:x, sdkType:y"; it is empty when there is no
     * space, and the type part is left out before any config has been picked.
     */
    private String getAdSpaceInfo() {
        String info = "";
        if (adSpace != null) {
            info += (" adSpace:" + adSpace.name);
            if (adUnitConfig != null) {
                info += (", sdkType:" + adUnitConfig.type);
            }
        }
        return info;
    }

    /**
     * Also reached through the refresh task posted by adLoadListener, so a config is never tried
     * twice within one pass of the cycler.
     */
    public final void createAdapterAndLoad() {
        if (adapter != null) {
            // The old adapter is detached before destroy so that it can no longer call back into
            // adLoadListener.
            adapter.listener = null;
            adapter.destroy();
            adapter = null;
        }
        // With no configs left, the outside listener gets AD_SPACE, not the error from the last
        // adapter.
        if (!configQueue.hasNext()) {
            if (adListener != null) {
                adListener.onAdFailedToLoad(AdError2.AD_SPACE);
            }
            return;
        }

        adUnitConfig = configQueue.nextEnabledConfig();
        Log.e(TAG, "createAdapterAndLoad next config:" + adUnitConfig);
        NativeAdapterBase newAdapter = null;
        // A type with no registered factory leaves newAdapter null.
        AdProvider.AdAdapterFactory factory = AdapterRegistry.adapters.get(adUnitConfig.type);
        if (factory != null) {
            newAdapter = factory.createNative(getContext());
        }
        adapter = newAdapter;
        if (adapter == null) {
            // 初始化失败顺延到下一个
            Log.e(TAG, "createAdapterAndLoad fial type" + adUnitConfig.type);
            // Recursion moves on to the next config, and it ends because each call either uses a
            // config or stops at the hasNext check.
            createAdapterAndLoad();
            return;
        }
        // Size, config and listener have to be set before load, because the adapter reads them
        // while it loads.
        adapter.size = adSize;
        adapter.config = adUnitConfig;
        adapter.listener = adLoadListener;
        adapter.load();
    }

    /**
     * Elapsed time from TimeUtils at the last successful load; 0 until then.
     */
    public long lastLoadTime;
    public NativeAdapterBase adapter;
    /** The listener the admob adapter calls back under its names: load failed, loaded. */
    public abstract static class AdapterListener implements NativeAdapterBase.NativeListener {
        public void onLoadFailed(AdError2 error) {
            onAdFailedToLoad(error);
        }

        public void onLoaded(View view) {
            onAdLoaded(view);
        }
    }

    /**
     * Shared by every adapter this view creates; MadNativeView.this gives access to the view's
     * state.
     */
    public final AdapterListener adLoadListener = new AdapterListener() {
        @Override
        public void onAdFailedToLoad(AdError2 error) {
            Log.e(TAG, "onAdFailedToLoad " + error + getAdSpaceInfo());
            // Another config remains, so the next attempt is posted to the main handler rather
            // than run inside this callback.
            if (!configQueue.hasNext()) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(error);
                }
            } else {
                AppContext.mainHandler.post(new NativeRefreshTask(MadNativeView.this));
            }

            // Logged in both branches, against the config that just failed.
            AdEventLogger.logLoadFailed("navite", adUnitConfig, error);
        }

        @Override
        public void onAdLoaded(View view) {
            Log.i(TAG, "onAdLoaded" + getAdSpaceInfo());
            loaded = true;
            // Earlier children are removed so the frame only ever holds the newest ad view, sized
            // to fill it.
            removeAllViews();
            MadNativeView.this.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

            if (adListener != null) {
                adListener.onAdLoaded();
            }

            AdEventLogger.logLoaded("navite", adUnitConfig);
            lastLoadTime = TimeUtils.elapsedMillis();
        }
    };
}
