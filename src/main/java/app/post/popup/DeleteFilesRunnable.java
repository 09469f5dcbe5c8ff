/*
 * Copies each media file of a bundle to the device gallery through MediaUtils.saveToGallery. It
 * then posts a SaveSuccessRunnable to the main handler, which shows a success toast.
 */
package app.post.popup;

import app.base.AppContext;
import app.store.dao.SpiderWithMedia;
import app.util.MediaUtils;
import com.dalnera.story.video.downloader.instasaver.dao.MediaData;

import java.util.Iterator;
import java.util.Objects;

public final class DeleteFilesRunnable implements Runnable {
    public final PostPopupDialog dialog;
    public final SpiderWithMedia bundle;

    public DeleteFilesRunnable(PostPopupDialog dialog, SpiderWithMedia bundle) {
        this.dialog = dialog;
        this.bundle = bundle;
    }

    @Override
    public final void run() {
        PostPopupDialog a = dialog;
        SpiderWithMedia bundle = this.bundle;
        Objects.requireNonNull(a);
        Iterator it = bundle.mediaDataList.iterator();
        // The toast is posted once, only after every item has been passed to the gallery save, so
        // an empty media list still shows it.
        while (true) {
            if (it.hasNext()) {
                MediaData data = (MediaData) it.next();
                MediaUtils.saveToGallery(data.path, AppContext.application);
            } else {
                AppContext.mainHandler.post(new SaveSuccessRunnable(a));
                break;
            }
        }
    }
}
