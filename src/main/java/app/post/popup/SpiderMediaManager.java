/*
 * Single process-wide holder for the Room database of SpiderData records and their MediaData, plus
 * single-shot events for deleted URLs and for loading and saving states. removeMedia builds a
 * Completable that first deletes the database rows through SpiderDeleteTask, then removes cover
 * and media files through DeleteMediaOnSubscribe, which posts the removed URLs to deletedUrls.
 * Nothing runs until the Completable is subscribed.
 */
package app.post.popup;

import android.os.Environment;

import androidx.room.Room;

import io.reactivex.Completable;

import app.base.AppContext;
import app.livedata.SingleLiveEvent;
import app.log.Logger;
import app.store.dao.SpiderDaoImpl;
import app.store.dao.SpiderDeleteTask;
import app.store.dao.SpiderWithMedia;
import app.util.MediaUtils;
import com.dalnera.story.video.downloader.instasaver.dao.AppDatabase;
import com.dalnera.story.video.downloader.instasaver.dao.MediaData;
import com.dalnera.story.video.downloader.instasaver.dao.SpiderData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SpiderMediaManager {

    public final SingleLiveEvent<List<String>> deletedUrls;
    public final SingleLiveEvent<Boolean> loadingState;
    public final SingleLiveEvent<Boolean> savingState;
    public AppDatabase database;

    /**
     * Private, so the only instance is Holder.INSTANCE, created the first time Holder is used.
     */
    private SpiderMediaManager() {
        database = Room.databaseBuilder(AppContext.application, AppDatabase.class, "spider_media_db_v2")
                .addMigrations(AppDatabase.MIGRATION_1_2, AppDatabase.MIGRATION_2_3).build();
        deletedUrls = new SingleLiveEvent<>();
        loadingState = new SingleLiveEvent<>();
        savingState = new SingleLiveEvent<>();
    }

    public static class Holder {
        public static final SpiderMediaManager INSTANCE = new SpiderMediaManager();
    }

    public String getStoragePath() {
        File dir = AppContext.application.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir returns null when shared storage is unavailable; callers then get an
        // empty string instead of a path.
        if (dir == null) {
            return "";
        }

        if (!dir.exists()) {
            Logger.log(4, "SpiderMediaStorage", "getStoragePath create dir: " + dir.mkdirs());
        }
        return dir.getAbsolutePath();
    }

    public Completable removeMedia(List<SpiderWithMedia> mediaBundles) {
        List<SpiderData> spiderDatas = new ArrayList<>();
        List<MediaData> mediaDataList = new ArrayList<>();
        List<String> keepUrls = new ArrayList<>();
        // Null bundles are skipped, and empty URLs are left out of the URL list, but the
        // SpiderData row is still queued for deletion. Example: bundle A has url x and two media,
        // and bundle B has no spiderData and one media. The lists then hold [A's data], three
        // media and [x].
        for (SpiderWithMedia mediaBundle : mediaBundles) {
            if (mediaBundle == null) {
                continue;
            }

            if (mediaBundle.spiderData != null) {
                if (!MediaUtils.isEmpty(mediaBundle.spiderData.url)) {
                    keepUrls.add(mediaBundle.spiderData.url);
                }

                spiderDatas.add(mediaBundle.spiderData);
            }

            if (mediaBundle.mediaDataList != null) {
                mediaDataList.addAll(mediaBundle.mediaDataList);
            }
        }

        SpiderDaoImpl spiderDao = (SpiderDaoImpl) database.getSpiderDao();
        Objects.requireNonNull(spiderDao);
        return Completable.fromCallable(new SpiderDeleteTask(spiderDao, spiderDatas, mediaDataList))
                .andThen(new DeleteMediaOnSubscribe(this, mediaBundles, keepUrls));
    }
}
