/*
 * Runnable form of the splash hand-off: it takes the activity from a SplashCallback, logs, and
 * calls showOpenAd, as RemoteConfigFetchListener does on completion.
 */
package app.remoteconfig;

import com.dalnera.story.video.downloader.instasaver.SplashActivity;

import app.log.Logger;
import app.post.popup.SplashCallback;

import java.util.Objects;

public final class SplashConfigCallback implements Runnable {
    public final RemoteConfig.Callback callback;

    public SplashConfigCallback(RemoteConfig.Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The cast throws ClassCastException unless the callback is a SplashCallback, and
        // requireNonNull throws if its activity is null.
        SplashActivity activity = ((SplashCallback) this.callback).activity;
        Objects.requireNonNull(activity);
        Logger.log(4, "SplashActivity", "load net config callback");
        activity.showOpenAd();
    }
}
