// Stand-in for Google Mobile Ads' RewardedAd (the SDK is not served here): a load succeeds on the
// main looper; show reports shown, then dismissed. The reward is granted only when a test has
// called watchNextToEnd() (the user watched the video to the end); otherwise it closes without one.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public abstract class RewardedAd {
    private static boolean watchToEnd;
    public FullScreenContentCallback callback;

    /** Test hook: the next rewarded ad shown is watched to the end. */
    public static void watchNextToEnd() { watchToEnd = true; }

    /**
     * Every load succeeds here, ignoring the unit id and request; the real SDK can report a load
     * failure.
     */
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        MobileAds.post(() -> loadCallback.onAdLoaded(new RewardedAd() {}));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) { this.callback = callback; }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        FullScreenContentCallback.showAndDismiss(callback, () -> {
            if (!watchToEnd) return;
            watchToEnd = false;
            rewardListener.onUserEarnedReward(new RewardItem() {
                @Override public String getType() { return "reward"; }
                @Override public int getAmount() { return 1; }
            });
        });
    }
}
