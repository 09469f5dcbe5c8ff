package app.rate2;

import com.dalnera.story.video.downloader.instasaver.rate.RateConfig;

import app.base.Rater;

/**
 * Rate dialog listener that keeps the host and the rate config it was built with.
 */
public class RateDialogCallback implements Rater.Listener {
    public final b.m.b.d_2 host;
    public final RateConfig config;

    public RateDialogCallback(b.m.b.d_2 host, RateConfig config) {
        this.host = host;
        this.config = config;
    }
}
