/*
 * Passes any click on to requestInitialLoad on the highlight activity's media preview fragment and
 * ignores the view that was clicked.
 */
package lanvovex.highlight;

import android.view.View;

import com.dalnera.story.video.downloader.instasaver.ui.lanvovex.highlight.HighlightActivity;

public final class HighlightActionClickListener implements View.OnClickListener {
    public final HighlightActivity activity;

    public HighlightActionClickListener(HighlightActivity highlightActivity) {
        this.activity = highlightActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.mediaPreviewFragment.requestInitialLoad();
    }
}
