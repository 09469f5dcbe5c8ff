/*
 * On click, shares the media item at the activity's current index to a fixed package, after the
 * same install check as OpenInstagramClickListener.
 */
package app.mediaplay;

import android.view.View;
import android.widget.Toast;

import com.dalnera.story.video.downloader.instasaver.R;
import com.dalnera.story.video.downloader.instasaver.mediaplay.NewMediaPlayActivity;

import app.util.MediaUtils;
import app.base.toast.Toaster;
import app.util.UrlUtils;

public final class OpenSourceAppClickListener implements View.OnClickListener {

    private final NewMediaPlayActivity activity;

    public OpenSourceAppClickListener(NewMediaPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (!UrlUtils.isInstagramInstalled()) {
            Toaster.makeText(activity,
                    activity.getResources().getText(R.string.install_ins_app_tips), Toast.LENGTH_SHORT).show();
        } else {
            // currentIndex must be a valid position in mediaItems; unlike ShareClickListener, a
            // package name is passed instead of null.
            MediaUtils.shareMedia(activity,
                    "com.dalnera.android", activity.mediaItems.get(activity.currentIndex).path);
        }
    }
}
