/*
 * Holds the media preview fragment for the highlight cover list's click callback. The class
 * declares no methods of its own.
 */
package app.mediapreview;

import com.dalnera.story.video.downloader.instasaver.ui.lanvovex.highlight.HighlightCoverListView;
import com.dalnera.story.video.downloader.instasaver.ui.mediapreview.MediaPreviewFragment;

public class HighlightListener implements HighlightCoverListView.OnCoverClickListener {
    public final MediaPreviewFragment fragment;

    public HighlightListener(MediaPreviewFragment mediaPreviewFragment) {
        this.fragment = mediaPreviewFragment;
    }
}
