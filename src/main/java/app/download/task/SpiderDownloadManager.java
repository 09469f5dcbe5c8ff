package app.download.task;

import android.os.SystemClock;

import app.log.Logger;
import app.post.popup.FlagCompleter;
import app.post.popup.SpiderMediaManager;
import app.store.dao.SpiderDao;
import app.store.dao.SpiderDataInserter;
import app.store.dao.SpiderWithMedia;
import app.store.dao.UserDataDaoImpl;
import app.store.dao.UserDataInsertTask;
import app.util.MediaUtils;

import com.dalnera.story.video.downloader.instasaver.client.ins.model.PageMediaData;
import com.dalnera.story.video.downloader.instasaver.client.ins.model.StoriesData;
import com.dalnera.story.video.downloader.instasaver.dao.MediaData;
import com.dalnera.story.video.downloader.instasaver.dao.SpiderData;
import com.dalnera.story.video.downloader.instasaver.dao.UserData;

import d.l.a.h_2;
import d.l.a.i_2;
import d.l.a.p;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import static outline.StringBuilderUtil.appendAll;
import static outline.StringBuilderUtil.concat;
import static outline.StringBuilderUtil.newBuilder;

/**
 * Builds one download task per avatar, media item and cover for a page, tracks their combined
 * progress, and when all finish saves the result.
 */
public class SpiderDownloadManager {

    public final i_2 listener = new i_2() {

        @Override  // d.l.a.i_2
        public void a(d.l.a.a_2 downloadTask) {
        }

        @Override  // d.l.a.i_2
        public void c(d.l.a.a_2 downloadTask, String str, boolean z, int soFarBytes, int totalBytes) {
        }

        @Override  // d.l.a.i_2
        public void b(d.l.a.a_2 downloadTask) {
            Logger.log(4, "InsMediaDownloader", newBuilder("download completed: url:").append(downloadTask.D()).toString());
            // Tag 2 holds the owning task set, so one shared listener serves every set.
            DownloadTaskSet downloadTaskSet = (DownloadTaskSet) downloadTask.c(2);
            downloadTaskSet.progressMap.put(downloadTask, new DownloadProgress((byte) -3));
            updateProgress(downloadTaskSet);
        }

        @Override  // d.l.a.i_2
        public void d(d.l.a.a_2 downloadTask, Throwable th) {
            Logger.logError("InsMediaDownloader", newBuilder("download error: url:").append(downloadTask.D()).toString(), th);
            DownloadTaskSet downloadTaskSet = (DownloadTaskSet) downloadTask.c(2);
            downloadTaskSet.progressMap.put(downloadTask, new DownloadProgress((byte) -1));
            updateProgress(downloadTaskSet);
        }

        @Override  // d.l.a.i_2
        public void e(d.l.a.a_2 downloadTask, int soFarBytes, int totalBytes) {
            Logger.log(3, "InsMediaDownloader", newBuilder("download paused: url:").append(downloadTask.D()).toString());
        }

        @Override  // d.l.a.i_2
        public void f(d.l.a.a_2 downloadTask, int soFarBytes, int totalBytes) {
        }

        @Override  // d.l.a.i_2
        public void g(d.l.a.a_2 downloadTask, int soFarBytes, int totalBytes) {
            Logger.log(3, "InsMediaDownloader", newBuilder("download progress: url:").append(downloadTask.D()).append(", soFarBytes:").append(soFarBytes).append(", totalBytes:").append(totalBytes).toString());
            DownloadTaskSet taskSet = (DownloadTaskSet) downloadTask.c(2);
            taskSet.progressMap.put(downloadTask, new DownloadProgress(soFarBytes, totalBytes));
            updateProgress(taskSet);
        }

        @Override  // d.l.a.i_2
        public void h(d.l.a.a_2 downloadTask, Throwable th, int retryingTimes, int soFarBytes) {
            Logger.log(4, "InsMediaDownloader", newBuilder("download retry: url:").append(downloadTask.D()).append(" retryingTimes:").append(retryingTimes).toString());
            DownloadTaskSet taskSet = (DownloadTaskSet) downloadTask.c(2);
            taskSet.progressMap.put(downloadTask, new DownloadProgress((byte) 5));
            updateProgress(taskSet);
        }

        @Override  // d.l.a.i_2
        public void i(d.l.a.a_2 downloadTask) {
            Logger.log(5, "InsMediaDownloader", newBuilder("download warn: url:").append(downloadTask.D()).toString());
        }
    };

    private SpiderDownloadManager() {
    }

    public static class SingletonHolder {
        public static final SpiderDownloadManager instance = new SpiderDownloadManager();
    }

    /**
     * Recomputes percent as the mean of per-task progress over all tasks; tasks with no entry yet
     * count as 0. Example: one done and one at 50 of 200 bytes gives (1 + 0.25) / 2 = 62%.
     */
    public final void updateProgress(DownloadTaskSet taskSet) {
        if (taskSet == null) {
            return;
        }
        Iterator<d.l.a.a_2> it = taskSet.tasks.iterator();
        float totalProgress = 0.0f;
        int errorCount = 0;
        int finishCount = 0;
        while (it.hasNext()) {
            d.l.a.a_2 downloadTask = it.next();
            DownloadProgress downloadProgress = taskSet.progressMap.get(downloadTask);
            if (downloadProgress != null) {
                float taskProgress = 0.0f;
                byte state = downloadProgress.state;
                if (state == -3) {
                    finishCount++;
                    taskProgress = 1.0f;
                } else if (state == 3) {
                    long totalBytes = downloadProgress.totalBytes;
                    long soFarBytes = downloadProgress.soFarBytes;
                    // Unknown or inconsistent totals count as 0 rather than giving a value above 1
                    // or dividing by zero.
                    taskProgress = (totalBytes <= 0 || totalBytes < soFarBytes) ? 0.0f : ((float) soFarBytes) / ((float) totalBytes);
                } else if (state == -1) {
                    errorCount++;
                    taskProgress = 0.0f;
                }
                totalProgress = taskProgress + totalProgress;
            }
        }
        // An empty task list divides by zero here, giving NaN, which casts to 0.
        taskSet.percent = (int) ((totalProgress / ((float) taskSet.tasks.size())) * 100.0f);
        // Progress callbacks are throttled to at most one per 500 ms of uptime.
        if (taskSet.lastNotifyTime + 500 < SystemClock.uptimeMillis()) {
            taskSet.lastNotifyTime = SystemClock.uptimeMillis();
            taskSet.callback.onProgress(taskSet);
        }
        // All tasks ended; completion is decided by counts, so any retrying or in-progress task
        // keeps this false.
        if (finishCount + errorCount == taskSet.tasks.size()) {
            taskSet.percent = 100;
            if (errorCount == 0) {
                SpiderWithMedia spiderDB = new SpiderWithMedia();
                spiderDB.spiderData = new SpiderData();
                SpiderData spiderData = spiderDB.spiderData;
                PageMediaData pageMediaData = taskSet.page;
                spiderData.userId = pageMediaData.userId;
                spiderData.authorName = pageMediaData.userName;
                spiderData.caption = pageMediaData.caption;
                spiderData.url = pageMediaData.realUrl;
                spiderData.type = "INS";
                spiderDB.mediaDataList = new ArrayList();
                // Tag 1 sorts results: kind 1 becomes the avatar, 2 a media item, 3 the cover;
                // untagged tasks are ignored.
                for (d.l.a.a_2 downloadTask2 : taskSet.tasks) {
                    if (downloadTask2.c(1) != null) {
                        if (((Integer) downloadTask2.c(1)).intValue() == 1) {
                            spiderDB.spiderData.authorAvatar = downloadTask2.s();
                        } else if (((Integer) downloadTask2.c(1)).intValue() == 2) {
                            MediaData mediaData = new MediaData();
                            mediaData.path = downloadTask2.s();
                            mediaData.isVideo = (Boolean) downloadTask2.c(0);
                            spiderDB.mediaDataList.add(mediaData);
                        } else if (((Integer) downloadTask2.c(1)).intValue() == 3) {
                            spiderDB.spiderData.coverPath = downloadTask2.s();
                            Logger.log(4, "InsMediaDownloader", newBuilder("onDownloadSuccessed cover path:").append(downloadTask2.s()).toString());
                        }
                    }
                }
                f.a.a_2 saveToGallery = new f.a.w.e.a.b_2(new GallerySaveOnSubscribe(spiderDB));
                SpiderMediaManager manager = SpiderMediaManager.Holder.INSTANCE;
                SpiderDao spiderDao = manager.database.spiderDao();
                // Order: move media to the gallery, then insert the post, then run the flag step;
                // each starts only after the previous completes.
                f.a.a_2 compose = saveToGallery.b(new f.a.w.e.a.b_2(new SpiderDataInserter(spiderDao, spiderDB)).b(new FlagCompleter(manager)));
                // The user row is only written when both id and name are present, since the id is
                // its key.
                if (!MediaUtils.isEmpty(taskSet.page.userId) && !MediaUtils.isEmpty(spiderDB.spiderData.authorName)) {
                    UserData userData = new UserData();
                    userData.userId = taskSet.page.userId;
                    userData.userName = spiderDB.spiderData.authorName;
                    userData.authorAvatar = spiderDB.spiderData.authorAvatar;
                    userData.lastUpdateTime = System.currentTimeMillis();
                    UserDataDaoImpl userDataDao = (UserDataDaoImpl) manager.database.userDataDao();
                    compose = compose.b(new f.a.w.e.a.d_2(new UserDataInsertTask(userDataDao, userData)));
                } else {
                    Logger.log(6, "InsMediaDownloader", newBuilder("user id empty url:").append(taskSet.page.realUrl).toString());
                }
                // Work runs on a background scheduler and the result actions on the scheduler from
                // the other factory; exactly one of the two actions fires.
                compose.f(f.a.x.a_2.b).c(f.a.s.a.a_2.a()).d(new InsertSuccessAction(taskSet, spiderDB), new InsertErrorAction(taskSet, spiderDB));
            } else {
                taskSet.callback.onError(taskSet);
            }
        }
        Logger.log(3, "InsMediaDownloader", "calDownloadProgress:" + taskSet.percent + ", finishCount:" + finishCount + ", errorCount:" + errorCount);
    }

    public void pauseAll(DownloadTaskSet taskSet) {
        if (taskSet != null && taskSet.tasks != null) {
            Iterator<d.l.a.a_2> it = taskSet.tasks.iterator();
            while (it.hasNext()) {
                it.next().pause();
            }
        }
    }

    public DownloadTaskSet enqueue(PageMediaData pageMediaData, DownloadCallback callback) {
        DownloadTaskSet taskSet = new DownloadTaskSet();
        taskSet.page = pageMediaData;
        taskSet.callback = callback;
        i_2 targetListener = listener;
        Integer num = 3;
        if (targetListener != null) {
            // Seconds-resolution timestamp shared by all media file names of this call, grouping
            // them and separating repeat downloads of one post.
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            ArrayList<d.l.a.a_2> arrayList = new ArrayList<>();
            // Task tags: 0 = isVideo, 1 = kind (1 avatar, 2 media, 3 cover), 2 = owning task set
            if (!MediaUtils.isEmpty(pageMediaData.authorAvatar)) {
                d.l.a.c_2 downloadTask = new d.l.a.c_2(pageMediaData.authorAvatar);
                downloadTask.I(1, (Object) 1);
                downloadTask.I(2, taskSet);
                downloadTask.H(buildFilePath(taskSet.page.authorAvatar, newBuilder(".profile").append(File.separator).append("profile_").toString()), false);
                arrayList.add(downloadTask);
            }
            String coverUrl = null;
            List<com.dalnera.story.video.downloader.instasaver.client.ins.model.MediaData> mediaDatas = pageMediaData.mediaDatas;
            if (!(mediaDatas == null || mediaDatas.isEmpty())) {
                coverUrl = pageMediaData.mediaDatas.get(0).thumbnailUrl;
                for (com.dalnera.story.video.downloader.instasaver.client.ins.model.MediaData mediaData : pageMediaData.mediaDatas) {
                    String mediaUrl = getMediaUrl(mediaData);
                    d.l.a.c_2 downloadTask2 = new d.l.a.c_2(mediaUrl);
                    downloadTask2.I(0, (Object) Boolean.valueOf(mediaData.isVideo));
                    downloadTask2.I(1, (Object) 2);
                    downloadTask2.I(2, taskSet);
                    downloadTask2.H(buildFilePath(mediaUrl, newBuilder("post_").append(timestamp).append("_").toString()), false);
                    arrayList.add(downloadTask2);
                }
            }
            List<StoriesData> storiesDatas = pageMediaData.storiesDatas;
            if (!(storiesDatas == null || storiesDatas.isEmpty())) {
                // Stories, when present, override the post's first thumbnail as cover.
                coverUrl = pageMediaData.storiesDatas.get(0).thumbnailUrl;
                for (StoriesData storiesData : pageMediaData.storiesDatas) {
                    String mediaUrl2 = getMediaUrl(storiesData);
                    d.l.a.c_2 downloadTask3 = new d.l.a.c_2(mediaUrl2);
                    downloadTask3.I(0, (Object) Boolean.valueOf(storiesData.isVideo));
                    downloadTask3.I(1, (Object) 2);
                    downloadTask3.I(2, taskSet);
                    downloadTask3.H(buildFilePath(mediaUrl2, newBuilder("post_").append(timestamp).append("_").toString()), false);
                    arrayList.add(downloadTask3);
                }
            }
            if (!MediaUtils.isEmpty(coverUrl)) {
                d.l.a.c_2 downloadTask4 = new d.l.a.c_2(coverUrl);
                downloadTask4.I(1, (Object) 3);
                downloadTask4.I(2, taskSet);
                downloadTask4.H(buildFilePath(coverUrl, "cover_"), false);
                arrayList.add(downloadTask4);
                StringBuilder builder = newBuilder("downloadMedias url:");
                appendAll(builder, pageMediaData.realUrl, ", coverUrl url:", coverUrl, ", path:");
                Logger.log(4, "InsMediaDownloader", builder.append(downloadTask4.f).toString());
            }
            int size = arrayList.size();
            d.l.a.a_2[] downloadTaskArr = new d.l.a.a_2[size];
            arrayList.toArray(downloadTaskArr);
            // Tasks must be set before any callback fires, since updateProgress divides by their
            // count.
            taskSet.tasks = arrayList;
            callback.onStart(taskSet);
            for (int i = 0; i < size; i++) {
                d.l.a.a_2 downloadTask5 = downloadTaskArr[i];
                downloadTask5.E(targetListener);
                if (num != null) {
                    // Each task is given the same retry count, 3.
                    downloadTask5.x(num);
                }
                ((d.l.a.c_2.b_2) downloadTask5.h()).a();
            }
            p downloader = p.a_2.a;
            d.l.a.z handler = (d.l.a.z) downloader.c();
            Objects.requireNonNull(handler);
            int hashCode = targetListener.hashCode();
            List<d.l.a.a_2.b_2> runList = h_2.b_2.a.c(hashCode, targetListener);
            // If the handler does not accept the queue, each task is started individually.
            if (!handler.a(hashCode, runList, targetListener, false)) {
                Iterator it = ((ArrayList) runList).iterator();
                while (it.hasNext()) {
                    ((d.l.a.a_2.b_2) it.next()).w();
                }
            }
            return taskSet;
        }
        // Only reached with a null listener, which the field initializer never produces.
        throw new IllegalArgumentException("create FileDownloadQueueSet must with valid target!");
    }

    /**
     * Picks the video URL for videos and the image URL otherwise; unsupported types give null.
     */
    public final String getMediaUrl(Object obj) {
        if (obj instanceof PageMediaData) {
            return ((PageMediaData) obj).authorAvatar;
        }
        if (!(obj instanceof com.dalnera.story.video.downloader.instasaver.client.ins.model.MediaData)) {
            return obj instanceof StoriesData ? ((StoriesData) obj).isVideo ? ((StoriesData) obj).videoUrl : ((StoriesData) obj).imageUrl : null;
        }
        com.dalnera.story.video.downloader.instasaver.client.ins.model.MediaData mediaData = (com.dalnera.story.video.downloader.instasaver.client.ins.model.MediaData) obj;
        return mediaData.isVideo ? mediaData.videoUrl : mediaData.imageUrl;
    }

    /**
     * Path is storage dir + separator + prefix + last URL path segment, ignoring query strings; a
     * trailing slash is dropped first. Example: ".../a/b.jpg?x=1" with prefix "cover_" gives
     * "<storage>/cover_b.jpg".
     */
    public final String buildFilePath(String url, String prefix) {
        String storagePath = SpiderMediaManager.Holder.INSTANCE.getStoragePath();
        String fileName = "";
        try {
            String path = URI.create(url).getPath();
            if (path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            fileName = path.substring(path.lastIndexOf(47) + 1);
        } catch (Exception unused) {
        }
        return concat(newBuilder(storagePath), File.separator, prefix, fileName);
    }

    public static class DownloadTaskSet {
        public PageMediaData page;
        public SpiderWithMedia spiderPost;
        public List<d.l.a.a_2> tasks;
        public int percent;
        public long lastNotifyTime;
        public DownloadCallback callback;
        /**
         * Concurrent map because download callbacks may update it while progress is being summed.
         */
        public final ConcurrentHashMap<d.l.a.a_2, DownloadProgress> progressMap = new ConcurrentHashMap<>();
    }

    public interface DownloadCallback {
        void onStart(DownloadTaskSet taskSet);

        void onProgress(DownloadTaskSet taskSet);

        void onSuccess(DownloadTaskSet taskSet);

        void onError(DownloadTaskSet taskSet);
    }

    // state: -3 completed, -1 error, 3 in progress, 5 retrying
    public static class DownloadProgress {
        public byte state;
        public long soFarBytes;
        public long totalBytes;

        public DownloadProgress(byte status) {
            this.state = status;
        }

        public DownloadProgress(long soFarBytes, long totalBytes) {
            this.state = 3;
            this.soFarBytes = soFarBytes;
            this.totalBytes = totalBytes;
        }
    }
}
