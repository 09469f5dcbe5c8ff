/*
 * Click listener that closes NewMediaPlayActivity through finish() on any click of the view it is
 * attached to.
 */
package app.mediaplay;

import android.view.View;

import com.dalnera.story.video.downloader.instasaver.mediaplay.NewMediaPlayActivity;

public final class FinishClickListener implements View.OnClickListener {
    private final NewMediaPlayActivity activity;

    public FinishClickListener(NewMediaPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
