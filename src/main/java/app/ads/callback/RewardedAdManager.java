/*
 * Loads and shows a rewarded ad by walking an AdSpace's unit configs. setAdSpace builds an
 * AdUnitCycler over the configs. loadAd rewinds it and calls createAdapterAndLoad, which takes the
 * next enabled config, asks the factory registered for that config's type for an adapter, and
 * loads it with rewardedListener attached. When a load or show fails and configs remain, a retry
 * task is posted to the main handler; once none remain, the listener gets onAdFailed. showAd
 * clears earned, onUserEarnedReward sets it, and onRewardedAdClosed passes it to the listener, so
 * the expected order is setAdSpace, loadAd, then showAd after onAdLoaded.
 */
package app.ads.callback;

import android.app.Activity;
import android.util.Log;

import com.common.mad.ads.config.AdSpace;
import com.common.mad.ads.config.AdUnitConfig;

import ads.adapter.base.AdProvider;
import ads.adapter.base.RewardedAdapterBase;
import ads.config.cycle.AdUnitCycler;
import ads.events.AdEventLogger;

import app.util.StringBuilderUtil;
import app.base.AppContext;
import app.util.MediaUtils;

import java.util.HashMap;
import java.util.Objects;

public class RewardedAdManager {
    /**
     * Starts as a no-op AdCallback, so onRewardedAdLoaded and onRewardedAdClosed, which call it
     * without a null check, have a target until a caller replaces it.
     */
    public AdCallback listener;
    /**
     * The adapter currently loading or loaded; createAdapterAndLoad replaces it and showAd only
     * shows it when it is ready.
     */
    public RewardedAdapterBase rewardedAd;
    /**
     * Replaced by setAdSpace with a cycler over the space's configs; loadAd rewinds it by setting
     * index to -1.
     */
    public AdUnitCycler configQueue;
    public AdSpace adSpace;
    /**
     * The config chosen by the last createAdapterAndLoad; logging and describeAd report it.
     */
    public AdUnitConfig adUnitConfig;
    public Activity activity;
    /**
     * Reset to false by showAd, set by onUserEarnedReward, and read when the ad closes, so it
     * reports a reward only for the latest show.
     */
    public boolean earned;

    /**
     * One listener instance is shared by every adapter this manager creates; createAdapterAndLoad
     * attaches it to each new adapter.
     */
    public RewardedAdapterBase.RewardedListener rewardedListener = new AdActivityHostHolder() {
        public void onRewardedAdClosed() {
            Log.i("MadRewarded", StringBuilderUtil.newBuilder("onRewardedAdClosed").append(RewardedAdManager.describeAd(RewardedAdManager.this)).toString());
            RewardedAdManager.this.listener.onAdClosed(earned);
            AdEventLogger.logAdClosed("rewarded", RewardedAdManager.this.adUnitConfig);
            RewardedAdManager rewardedAdManager = RewardedAdManager.this;
            AdUnitConfig adUnitConfig = rewardedAdManager.adUnitConfig;
            boolean z = earned;
            HashMap paramNewMap = StringBuilderUtil.newMap("type", "rewarded");
            // Reports the source as "null" when no config has been chosen yet.
            paramNewMap.put("source", adUnitConfig == null ? "null" : adUnitConfig.type);
            paramNewMap.put("isEarned", String.valueOf(z));
            MediaUtils.trackEvent("mad_ad_user_earned_rewarded", paramNewMap);
        }

        public void onRewardedAdFailedToShow(AdError2 adError) {
            // A failure to show goes down the load-failure path, so it too moves on to the next
            // config or ends with onAdFailed.
            onRewardedAdFailedToLoad(adError);
        }

        public void onRewardedAdFailedToLoad(AdError2 adError) {
            Log.e("MadRewarded", "onAdFailedToLoad " + adError + RewardedAdManager.describeAd(RewardedAdManager.this));
            // Exhausted cycler: the failure goes to the listener, if any. Otherwise posting the
            // retry to the handler runs it after this callback returns instead of inside the
            // adapter's own callback.
            if (!RewardedAdManager.this.configQueue.hasNext()) {
                AdCallback adLoadCallback = RewardedAdManager.this.listener;
                if (adLoadCallback != null) {
                    adLoadCallback.onAdFailed(adError);
                }
            } else {
                AppContext.handler.post(new RetryLoadTask(this));
            }
            AdEventLogger.logLoadFailed("rewarded", RewardedAdManager.this.adUnitConfig, adError);
        }

        public void onRewardedAdLoaded() {
            Log.i("MadRewarded", StringBuilderUtil.newBuilder("onRewardedAdLoaded").append(RewardedAdManager.describeAd(RewardedAdManager.this)).toString());
            RewardedAdManager.this.listener.onAdLoaded();
            AdEventLogger.logLoaded("rewarded", RewardedAdManager.this.adUnitConfig);
        }

        public void onRewardedAdOpened() {
            Log.i("MadRewarded", StringBuilderUtil.newBuilder("onRewardedAdOpened").append(RewardedAdManager.describeAd(RewardedAdManager.this)).toString());
            // Throws NullPointerException if listener was set to null; no listener method is
            // called on open.
            Objects.requireNonNull(RewardedAdManager.this.listener);
            AdEventLogger.logImpression("rewarded", RewardedAdManager.this.adUnitConfig);
        }

        public void onUserEarnedReward(String type, int amount) {
            Log.i("MadRewarded", StringBuilderUtil.newBuilder("onUserEarnedReward").append(RewardedAdManager.describeAd(RewardedAdManager.this)).toString());
            // Only sets the flag; the listener learns of the reward when the ad closes.
            RewardedAdManager.this.earned = true;
        }
    };

    /** The shared listener, which hands its manager to the retry task. */
    public abstract class AdActivityHostHolder implements RewardedAdapterBase.RewardedListener {
        /**
         * The enclosing manager, kept as a field on the listener.
         */
        public final RewardedAdManager rewardedAdManager = RewardedAdManager.this;
    }

    public RewardedAdManager(Activity activity) {
        this.listener = new AdCallback();
        this.configQueue = new AdUnitCycler();
        this.activity = activity;
    }

    /**
     * Gives an empty string when there is no space; otherwise it gives the space name and, once a
     * config is chosen, its type, e.g. a space named "reward" with an admob config gives "
     * adSpace:reward, sdkType:admob".
     */
    public static String describeAd(RewardedAdManager rewardedAdManager) {
        String str = "";
        if (rewardedAdManager.adSpace == null) {
            return str;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        sb.append(" adSpace:");
        sb.append(rewardedAdManager.adSpace.name);
        String sb2 = sb.toString();
        if (rewardedAdManager.adUnitConfig != null) {
            StringBuilder sb3 = new StringBuilder();
            sb3.append(sb2);
            sb3.append(", sdkType:");
            sb3.append(rewardedAdManager.adUnitConfig.type);
            return sb3.toString();
        }
        return sb2;
    }

    public final void createAdapterAndLoad(Activity activity) {
        // The old adapter's listener is cleared before it is dropped, so its later callbacks do
        // not reach rewardedListener.
        if (this.rewardedAd != null) {
            this.rewardedAd.listener = null;
            this.rewardedAd = null;
        }
        // Runs out of configs and reports AD_SPACE; this is also the exit from the recursion
        // below.
        if (!this.configQueue.hasNext()) {
            this.listener.onAdFailed(AdError2.AD_SPACE);
            return;
        }
        this.adUnitConfig = this.configQueue.nextEnabledConfig();
        Log.e("MadRewarded", StringBuilderUtil.newBuilder("createAdapterAndLoad next config:").append(this.adUnitConfig).toString());
        // A type with no registered factory leaves rewardedAd null, which is handled like a
        // factory that returns null.
        AdProvider.AdAdapterFactory factory = AdapterRegistry.adapters.get(adUnitConfig.type);
        this.rewardedAd = factory == null ? null : factory.createRewarded(activity);
        if (this.rewardedAd == null) {
            Log.e("MadRewarded", StringBuilderUtil.newBuilder("createAdapterAndLoad fial type").append(this.adUnitConfig.type).toString());
            // Recursion moves on to whatever nextEnabledConfig gives next, and stops through the
            // hasNext check when no config is left.
            createAdapterAndLoad(activity);
            return;
        }
        RewardedAdapterBase rewardedAd = this.rewardedAd;
        // Config and listener are attached before load so that callbacks raised during loading see
        // both.
        rewardedAd.config = this.adUnitConfig;
        rewardedAd.listener = this.rewardedListener;
        this.rewardedAd.load(activity);
    }

    /** {@link #loadAd} and {@link #showAd} under the names other callers use. */
    public void load(Activity activity) {
        loadAd(activity);
    }

    public void show(Activity activity) {
        showAd(activity);
    }

    public void loadAd(Activity activity) {
        // Without a space there is no cycler of configs to walk, so the listener gets NO_FILL at
        // once.
        if (this.adSpace == null) {
            this.listener.onAdFailed(AdError2.NO_FILL);
            return;
        }
        // Rewinds the cycler so each loadAd starts again from the first config of the space rather
        // than where the last load stopped.
        this.configQueue.index = -1;
        createAdapterAndLoad(activity);
        // Logged after the first pick so that adUnitConfig names the unit being loaded.
        AdEventLogger.logLoadStarted("rewarded", this.adUnitConfig);
    }

    public void setAdSpace(AdSpace adSpace) {
        this.adSpace = adSpace;
        AdSpace adSpace2 = this.adSpace;
        if (adSpace2 != null) {
            this.configQueue = new AdUnitCycler(adSpace2.adUnitConfigs);
        }
    }

    public void showAd(Activity activity) {
        // Cleared before showing, so a reward earned on an earlier show cannot leak into this one.
        this.earned = false;
        // If no adapter is ready, nothing is shown and no callback fires.
        if (this.rewardedAd != null && rewardedAd.isReady()) {
            this.rewardedAd.show(activity);
        }
    }
}
