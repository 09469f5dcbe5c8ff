/*
 * Runs when loading the network config takes too long: it logs the timeout and moves the splash
 * activity on by calling showOpenAd.
 */
package app.post.popup;

import app.log.Logger;
import com.dalnera.story.video.downloader.instasaver.SplashActivity;

import java.util.Objects;

public final class SplashTimeoutRunnable implements Runnable {
    public final SplashActivity activity;

    public SplashTimeoutRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SplashActivity a = activity;
        Objects.requireNonNull(a);
        Logger.log(4, "SplashActivity", "load net config timeout");
        a.showOpenAd();
    }
}
