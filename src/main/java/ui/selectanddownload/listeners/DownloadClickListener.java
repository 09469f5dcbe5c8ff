/*
 * Handles the download button by first flagging a pending interstitial on the preview fragment
 * when any item is selected. It then starts the download and logs an analytics event.
 */
package ui.selectanddownload.listeners;

import android.view.View;

import com.dalnera.story.video.downloader.instasaver.ui.mediapreview.MediaPreviewFragment;
import com.dalnera.story.video.downloader.instasaver.ui.selectanddownload.SelectAndDownloadView;

import app.base.Analytics;

public final class DownloadClickListener implements View.OnClickListener {
    public final SelectAndDownloadView view;
    public DownloadClickListener(SelectAndDownloadView v) { this.view = v; }
    @Override public void onClick(View v) {
        MediaPreviewFragment.SelectAndDownloadCallback listener = (MediaPreviewFragment.SelectAndDownloadCallback) view.listener;
        // With zero selected items the flag is left as it was, but triggerDownload still runs; the
        // cast assumes the listener is the fragment's SelectAndDownloadCallback.
        if (listener.outer.selectionState.selectedItems.size() > 0) {
            listener.outer.interstitialPending = true;
        }
        MediaPreviewFragment.triggerDownload(listener.outer);
        Analytics.logEvent("select_and_download_click_download", null);
    }
}
