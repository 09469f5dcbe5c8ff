/*
 * Second stage of media removal, subscribed only after the database rows are deleted. It deletes
 * each bundle's cover file and media files from storage, then publishes the removed bundles' URLs
 * through the manager's deletedUrls event and completes. Content URIs are deleted through the
 * ContentResolver; other paths are deleted as plain files. A failed resolver delete is only
 * logged, so the remaining items are still processed.
 */
package app.post.popup;

import android.content.ContentResolver;
import android.net.Uri;
import android.webkit.URLUtil;

import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;

import app.base.AppContext;
import app.log.Logger;
import app.store.dao.SpiderWithMedia;
import app.util.MediaUtils;
import app.util2.FileUtils;
import com.dalnera.story.video.downloader.instasaver.dao.MediaData;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class DeleteMediaOnSubscribe implements CompletableSource {
    public final SpiderMediaManager manager;
    public final List mediaBundles;
    /**
     * Holds the URLs of the removed bundles, as collected by SpiderMediaManager.removeMedia; this
     * list is exactly what deletedUrls receives.
     */
    public final List keepUrls;

    public DeleteMediaOnSubscribe(SpiderMediaManager manager, List mediaBundles, List keepUrls) {
        this.manager = manager;
        this.mediaBundles = mediaBundles;
        this.keepUrls = keepUrls;
    }

    @Override
    public final void subscribe(CompletableObserver emitter) {
        SpiderMediaManager spiderMediaManager = manager;
        List bundles = mediaBundles;
        List deleteUrls = keepUrls;

        Objects.requireNonNull(spiderMediaManager);
        for (Object item : bundles) {
            SpiderWithMedia mediaBundle = (SpiderWithMedia) item;
            // Null bundles are skipped, matching the filtering in removeMedia.
            if (mediaBundle != null) {
                if (!(mediaBundle.spiderData == null || MediaUtils.isEmpty(mediaBundle.spiderData.coverPath))) {
                    FileUtils.deleteFile(mediaBundle.spiderData.coverPath);
                }
                if (mediaBundle.mediaDataList != null) {
                    Iterator mediaIterator = mediaBundle.mediaDataList.iterator();
                    while (mediaIterator.hasNext()) {
                        MediaData mediaData = (MediaData) mediaIterator.next();
                        if (!MediaUtils.isEmpty(mediaData.path)) {
                            Uri uri = Uri.parse(mediaData.path);
                            if (uri != null && !MediaUtils.isEmpty(uri.toString())) {
                                if (URLUtil.isContentUrl(uri.toString())) {
                                    ContentResolver contentResolver = AppContext.application.getContentResolver();
                                    try {
                                        contentResolver.delete(uri, null, null);
                                    } catch (Exception e) {
                                        Logger.logError("MediaStoreUtils", "deleteMedia error", e);
                                    }
                                } else {
                                    FileUtils.deleteFile(uri.toString());
                                }
                            }
                        }
                    }
                }
            }
        }

        // postValue is used because this can run off the main thread, for example on the IO
        // scheduler chosen in DeleteConfirmListener.
        spiderMediaManager.deletedUrls.postValue(deleteUrls);
        emitter.onComplete();
    }
}
