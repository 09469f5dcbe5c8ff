/*
 * RxJava consumer that stores parsed page media in NewMediaPlayActivity's preview data, marks it
 * Parsed and redraws the media.
 */
package app.mediaplay;

import com.dalnera.story.video.downloader.instasaver.client.ins.model.PageMediaData;
import com.dalnera.story.video.downloader.instasaver.mediaplay.NewMediaPlayActivity;

public final class PageDataConsumer implements io.reactivex.functions.Consumer {

    private final NewMediaPlayActivity activity;

    public PageDataConsumer(NewMediaPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object pageMediaData) {
        // Both fields are set before loadMedia so it reads the new media and state; the cast
        // throws if a non-PageMediaData value arrives.
        activity.previewData.pageMedia = (PageMediaData) pageMediaData;
        activity.previewData.loadState = app.mediapreview.MediaPreviewAdapter.DownloadStatus.Parsed;
        activity.loadMedia();
    }
}
