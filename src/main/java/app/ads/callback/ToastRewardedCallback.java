/*
 * Shows a short toast when a rewarded ad loads, fails or closes. The close toast carries whether
 * the video was watched to the end, while the failure toast leaves the error out.
 */
package app.ads.callback;

import android.widget.Toast;

import com.common.mad.ads.AdTestActivity;

/**
 * Generic callback that shows toast on rewarded ad lifecycle events.
 */
public class ToastRewardedCallback extends AdCallback {
    public final AdTestActivity activity;

    public ToastRewardedCallback(AdTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed(boolean isWatchVideoCompleted) {
        Toast.makeText(activity, "onRewardedAdClosed " + isWatchVideoCompleted, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAdFailed(AdError2 err) {
        Toast.makeText(activity, "onRewardedAdFailedToLoad ", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAdLoaded() {
        Toast.makeText(activity, "onRewardedAdLoaded ", Toast.LENGTH_SHORT).show();
    }
}
