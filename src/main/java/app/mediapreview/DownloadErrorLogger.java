/*
 * Shared stateless RxJava error consumer that logs a failed download-state update of the media
 * preview under the MediaPreviewFragment tag.
 */
package app.mediapreview;

import app.log.Logger;
import com.dalnera.story.video.downloader.instasaver.ui.mediapreview.MediaPreviewFragment;

import io.reactivex.functions.Consumer;

public final class DownloadErrorLogger implements Consumer {
    public static final DownloadErrorLogger INSTANCE = new DownloadErrorLogger();

    @Override
    public final void accept(Object obj) {
        // The cast relies on RxJava handing error consumers a Throwable.
        Throwable throwable = (Throwable) obj;
        int initialPageIndex = MediaPreviewFragment.INITIAL_PAGE_INDEX;
        Logger.logError("MediaPreviewFragment", "updateDownloadState error", throwable);
    }
}
