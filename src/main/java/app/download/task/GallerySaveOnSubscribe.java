/*
 * Copies each downloaded media file of one SpiderWithMedia into the device gallery as a
 * Completable source. It swaps each file's local path for the gallery Uri, so the database inserts
 * chained after it in SpiderDownloadManager.updateProgress store that Uri.
 */
package app.download.task;

import android.net.Uri;
import android.util.Log;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

import app.base.AppContext;
import app.log.Logger;
import app.store.dao.SpiderWithMedia;
import app.util.MediaUtils;
import app.util2.FileUtils;

import com.dalnera.story.video.downloader.instasaver.dao.MediaData;

import static app.util.StringBuilderUtil.newBuilder;

public final class GallerySaveOnSubscribe implements CompletableOnSubscribe {

    public final SpiderWithMedia spiderWithMedia;

    public GallerySaveOnSubscribe(SpiderWithMedia spiderWithMedia) {
        this.spiderWithMedia = spiderWithMedia;
    }

    @Override
    public final void subscribe(CompletableEmitter completableEmitter) {
        SpiderWithMedia post = spiderWithMedia;
        for (MediaData mediaData : post.mediaDataList) {
            Uri galleryUri = MediaUtils.saveToGallery(mediaData.path, AppContext.context);
            // A null Uri leaves both the local file and its path in place; only a non-null Uri
            // deletes the local copy and rewrites path.
            if (galleryUri != null) {
                FileUtils.deleteFile(mediaData.path);
                mediaData.path = galleryUri.toString();
            } else {
                Log.e("InsMediaDownloader", newBuilder("save2Gallery error path:").append(mediaData.path).toString());
            }
        }
        if (post.spiderData != null) {
            Logger.log(4, "InsMediaDownloader", newBuilder("save2Gallery end").append(post.spiderData.url).toString());
        }
        // Completes even when some files were not saved, so one failed copy does not stop the
        // inserts that follow.
        completableEmitter.onComplete();
    }
}
