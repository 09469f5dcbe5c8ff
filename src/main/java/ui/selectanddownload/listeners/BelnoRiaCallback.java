/*
 * Reacts to the two buttons of a free-count dialog by reaching the media preview presenter through
 * the view's listener. It casts that listener to the fragment's SelectAndDownloadCallback to get
 * there. The watch-ad button hides the presenter's content, and the VIP button dismisses the
 * dialog only when the presenter reports select mode.
 */
package ui.selectanddownload.listeners;

import com.dalnera.story.video.downloader.instasaver.ui.mediapreview.MediaPreviewFragment;
import com.dalnera.story.video.downloader.instasaver.ui.rewarded.FreeCountBelnoRiaDialog;
import com.dalnera.story.video.downloader.instasaver.ui.selectanddownload.SelectAndDownloadView;

import app.mediapreview.MediaPreviewPresenter;

public class BelnoRiaCallback implements FreeCountBelnoRiaDialog.BelnoRiaListener {

    public final SelectAndDownloadView view;

    public final FreeCountBelnoRiaDialog dialog;

    public BelnoRiaCallback(SelectAndDownloadView view, FreeCountBelnoRiaDialog dialog) {
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onWatchAdClick() {
        SelectAndDownloadView.SelectAndDownloadListener listener = this.view.listener;
        if (listener != null){
            // The cast assumes the view's listener is a
            // MediaPreviewFragment.SelectAndDownloadCallback, so any other listener type throws
            // ClassCastException; a null host skips the call.
            MediaPreviewPresenter presenter = ((MediaPreviewFragment.SelectAndDownloadCallback)listener).outer.host;
            if (presenter != null) {
                presenter.hideContent();
            }
        }
    }

    @Override
    public void onVipClick() {
        SelectAndDownloadView.SelectAndDownloadListener listener = this.view.listener;
        // Stays false when the listener or the presenter is null, so in that case the dialog is
        // left open.
        boolean needDismissDialog = false;
        if (listener != null){
            MediaPreviewPresenter presenter = ((MediaPreviewFragment.SelectAndDownloadCallback)listener).outer.host;
            if (presenter != null) {
                needDismissDialog = presenter.isSelectMode();
            }
        }
        if (needDismissDialog)
            this.dialog.dismiss();
    }
}
