/*
 * Rewarded ad listener for BaseLanvoVexActivity that logs loads and failures and turns an earned
 * reward into free batch download credit.
 */
package lanvovex;

import android.util.Log;

import app.ads.callback.AdCallback;
import app.ads.callback.AdError2;
import app.log.Logger;
import app.remoteconfig.RemoteConfig;
import app.util2.PrefsStore;
import app.util.UrlUtils;

public class RewardedAdCallback extends AdCallback {
    public final BaseLanvoVexActivity activity;

    public RewardedAdCallback(BaseLanvoVexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        Logger.log(Log.INFO, "BaseLanvoVexActivity", "onRewardedAdLoaded");
    }

    @Override
    public void onAdFailed(AdError2 error) {
        Logger.log(Log.INFO, "BaseLanvoVexActivity", "onRewardedAdFailedToLoad " + error);
    }

    @Override
    public void onAdClosed(boolean rewarded) {
        Logger.log(Log.INFO, "BaseLanvoVexActivity", "onRewardedAdClosed " + rewarded);
        // On a reward, the remote "batch_download_reward" value (default 20) is added to the
        // current free count and stored. For example, 20 plus 3 stores 23, and then
        // onLoadRequested runs.
        if (rewarded) {
            int i = RemoteConfig.Holder.INSTANCE.getInt("batch_download_reward", 20);
            i += UrlUtils.getBatchFreeCount();
            PrefsStore.putInt2("batch_free_count", i);
            activity.onLoadRequested();
        }
        // A new ad loads after every close, whether or not a reward was earned.
        activity.rewardedAd.loadAd(activity);
    }
}
