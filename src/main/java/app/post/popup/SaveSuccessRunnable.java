/*
 * Shows a short save-success toast using the dialog's context; it is posted to the main handler
 * after the gallery saves finish.
 */
package app.post.popup;

import app.base.toast.Toaster;
import com.dalnera.story.video.downloader.instasaver.R;

public final class SaveSuccessRunnable implements Runnable {
    public final PostPopupDialog dialog;

    public SaveSuccessRunnable(PostPopupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        Toaster.makeText(dialog.getContext(), R.string.save_success, 0).show();
    }
}
