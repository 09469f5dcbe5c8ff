/*
 * Switches the select-and-download bar into select mode by swapping the select button for the
 * download button. It also sets the fragment adapter's selectMode flag, redraws the whole list and
 * refreshes the title.
 */
package ui.selectanddownload.listeners;

import android.view.View;

import app.mediapreview.MediaPreviewAdapter;

import com.dalnera.story.video.downloader.instasaver.ui.mediapreview.MediaPreviewFragment;
import com.dalnera.story.video.downloader.instasaver.ui.selectanddownload.SelectAndDownloadView;

public final class SelectModeListener implements View.OnClickListener {
    public final SelectAndDownloadView view;
    public SelectModeListener(SelectAndDownloadView v) { this.view = v; }
    @Override public void onClick(View v) {
        view.btnDownload.setVisibility(View.VISIBLE);
        view.btnSelect.setVisibility(View.GONE);
        MediaPreviewFragment outerFrag = ((MediaPreviewFragment.SelectAndDownloadCallback)view.listener).outer;
        MediaPreviewAdapter adapter = outerFrag.selectionState;
        // The flag is set before notifyDataSetChanged, so the redraw that follows already sees
        // select mode.
        adapter.selectMode = true;
        // refresh every item
        adapter.notifyDataSetChanged();
        // The title is refreshed last, after the adapter state has changed.
        outerFrag.updateTitle();
    }
}
