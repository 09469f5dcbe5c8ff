/*
 * Runnable that starts playback of the first page when it is a VideoPlayerView; other page types
 * are left alone.
 */
package app.mediaplay;

import android.view.View;

import com.dalnera.story.video.downloader.instasaver.mediaplay.NewMediaPlayActivity;

import app.log.Logger;

public final class PlayRunnable implements Runnable {

    private final NewMediaPlayActivity activity;

    public PlayRunnable(NewMediaPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Only index 0 is checked, and pageViews must not be empty.
        View pageView = activity.pageViews.get(0);
        if (pageView instanceof VideoPlayerView) {
            VideoPlayerView videoView = (VideoPlayerView) pageView;
            Logger.log(4, "VideoDisplayView", "play");
            videoView.playerHelper.play();
        }
    }
}
