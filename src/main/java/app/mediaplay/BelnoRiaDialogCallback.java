/*
 * Handles the two buttons of the free-count dialog for NewMediaPlayActivity: one opens the
 * activity's VIP dialog if it exists, the other shows the activity's rewarded ad when one is
 * loaded and ready.
 */
package app.mediaplay;

import com.dalnera.story.video.downloader.instasaver.R;
import com.dalnera.story.video.downloader.instasaver.mediaplay.NewMediaPlayActivity;
import com.dalnera.story.video.downloader.instasaver.ui.rewarded.FreeCountBelnoRiaDialog;

import ads.adapter.base.RewardedAdapterBase;
import app.util.MediaUtils;

public class BelnoRiaDialogCallback implements FreeCountBelnoRiaDialog.BelnoRiaListener {

    private final NewMediaPlayActivity activity;
    private final FreeCountBelnoRiaDialog dialog;

    public BelnoRiaDialogCallback(NewMediaPlayActivity activity, FreeCountBelnoRiaDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onWatchAdClick() {
        if (activity.vipDialog != null) {
            activity.vipDialog.show();
        }
    }

    @Override
    public void onVipClick() {
        RewardedAdapterBase loadedAd = activity.rewardedAd.rewardedAd;
        boolean success = true;
        // With no ad, or one not ready, a reload starts and a toast asks the user to retry;
        // success stays false, so the dialog remains open for that retry.
        if (loadedAd == null || !loadedAd.isReady3()) {
            success = false;
            // reload ad
            activity.rewardedAd.load(activity);
            MediaUtils.toastText(activity.getString(R.string.rewarded_video_not_ready_please_retry));
        } else {
            activity.rewardedAd.show(activity);
        }
        if (success) {
            dialog.dismiss();
        }
    }
}
