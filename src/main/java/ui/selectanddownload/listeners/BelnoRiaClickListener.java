/*
 * On click, builds a fresh free-count dialog from the view's context, gives it a BelnoRiaCallback
 * that holds both the view and that dialog, and shows it.
 */
package ui.selectanddownload.listeners;

import android.view.View;

import com.dalnera.story.video.downloader.instasaver.ui.rewarded.FreeCountBelnoRiaDialog;
import com.dalnera.story.video.downloader.instasaver.ui.selectanddownload.SelectAndDownloadView;

import java.util.Objects;

public final class BelnoRiaClickListener implements View.OnClickListener {
    public final SelectAndDownloadView view;
    public BelnoRiaClickListener(SelectAndDownloadView v) { this.view = v; }
    @Override public void onClick(View v) {
        Objects.requireNonNull(view);
        FreeCountBelnoRiaDialog dialog = new FreeCountBelnoRiaDialog(view.getContext());
        // The callback keeps this dialog instance so that its VIP handler can dismiss this same
        // dialog.
        dialog.listener = new BelnoRiaCallback(view, dialog);
        dialog.show();
    }
}
