/*
 * Click handler that calls the media preview fragment's loadPage with false. It keeps no state
 * besides the fragment.
 */
package app.mediapreview;

import android.view.View;

import com.dalnera.story.video.downloader.instasaver.ui.mediapreview.MediaPreviewFragment;

public final class ToggleClickListener implements View.OnClickListener {
    public final MediaPreviewFragment fragment;

    public ToggleClickListener(MediaPreviewFragment mediaPreviewFragment) {
        this.fragment = mediaPreviewFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.loadPage(false);
    }
}
