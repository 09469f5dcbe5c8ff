/*
 * Reports a reward to the rewarded adapter's listener each time the SDK signals a finished video.
 */
package ads.startapp;

import com.startapp.sdk.adsbase.adlisteners.VideoListener;

public final class VideoCompletionListener implements VideoListener {
    public final StartAppRewardedAdapter owner;

    public VideoCompletionListener(StartAppRewardedAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onVideoCompleted() {
        // The reward is passed with an empty type and an amount of 1.
        owner.listener.onRewarded("", 1);
    }
}
