/*
 * Shares the media item at the activity's current index with no target package, unlike
 * OpenSourceAppClickListener.
 */
package app.mediaplay;

import android.view.View;

import com.dalnera.story.video.downloader.instasaver.mediaplay.NewMediaPlayActivity;

import app.util.MediaUtils;

public final class ShareClickListener implements View.OnClickListener {

    private final NewMediaPlayActivity activity;

    public ShareClickListener(NewMediaPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // currentIndex must be a valid position in mediaItems.
        MediaUtils.shareMedia(activity, null,
                activity.mediaItems.get(activity.currentIndex).path);
    }
}
