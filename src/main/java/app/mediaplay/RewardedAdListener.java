/*
 * Rewarded-ad callback for NewMediaPlayActivity that logs load results and, when a closed ad was
 * watched, adds reward downloads to the stored free count.
 */
package app.mediaplay;

import com.dalnera.story.video.downloader.instasaver.mediaplay.NewMediaPlayActivity;

import app.ads.callback.AdCallback;
import app.ads.callback.AdError2;
import app.log.Logger;
import app.remoteconfig.RemoteConfig;
import app.util2.PrefsStore;
import app.util.UrlUtils;

public class RewardedAdListener extends AdCallback {

    private final NewMediaPlayActivity activity;

    public RewardedAdListener(NewMediaPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailed(AdError2 error) {
        Logger.log(4, "MediaPlayActivity", "onRewardedAdFailedToLoad " + error);
    }

    @Override
    public void onAdLoaded() {
        Logger.log(4, "MediaPlayActivity", "onRewardedAdLoaded");
    }

    @Override
    public void onAdClosed(boolean isAdWatched) {
        Logger.log(4, "MediaPlayActivity", "onRewardedAdClosed " + isAdWatched);

        if (isAdWatched) {
            // The reward comes from remote config, 20 if unset, so a count of 1 becomes 21.
            int prevInt = RemoteConfig.InstanceHolder.instance.getInt("batch_download_reward", 20);
            PrefsStore.putInt2("batch_free_count", UrlUtils.getBatchFreeCount() + prevInt);
            activity.updateFreeCountTips();
        }

        // A new ad is loaded after every close, watched or not, so a later show can find one
        // loading or loaded.
        activity.rewardedAd.load(activity);
    }
}
