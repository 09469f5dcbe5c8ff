/*
 * Remote config callback that keeps a reference to the splash activity and overrides no methods of
 * its own.
 */
package app.post.popup;

import app.remoteconfig.RemoteConfig;
import com.dalnera.story.video.downloader.instasaver.SplashActivity;

public final class SplashCallback implements RemoteConfig.Callback {
    public final SplashActivity activity;

    public SplashCallback(SplashActivity activity) {
        this.activity = activity;
    }
}
