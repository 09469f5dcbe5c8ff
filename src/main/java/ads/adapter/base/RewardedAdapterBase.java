/*
 * Base for rewarded adapters. Its listener has six abstract callbacks and one default. Unlike the
 * other bases, both load() and show() take an Activity.
 */
package ads.adapter.base;

import android.app.Activity;
import android.content.Context;

import com.common.mad.ads.config.AdUnitConfig;

import app.ads.callback.AdError2;

public abstract class RewardedAdapterBase {

    public Context context;

    public AdUnitConfig config;

    public RewardedListener listener;

    abstract public void load(Activity activity);

    abstract public void show(Activity activity);

    abstract public boolean isReady3();

    /**
     * Delegates to the abstract isReady3(), so subclasses supply their readiness only there.
     */
    public boolean isReady() {
        return isReady3();
    }

    public interface RewardedListener {
        void onRewardedAdLoaded();

        void onRewardedAdFailedToLoad(AdError2 err);

        void onRewardedAdFailedToShow(AdError2 err);

        void onRewardedAdOpened();

        void onRewardedAdClosed();

        void onUserEarnedReward(String type, int amount);

        /** The StartApp adapter reports the reward under this name. */
        default void onRewarded(String type, int amount) {
            // By default onRewarded is routed to onUserEarnedReward, so a listener that implements
            // only that method handles both.
            onUserEarnedReward(type, amount);
        }
    }


    public RewardedAdapterBase(Context context) {
        this.context = context;
    }

}
