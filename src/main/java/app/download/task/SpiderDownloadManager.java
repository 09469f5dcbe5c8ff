/*
 * Downloads every file of one page (author avatar, each post or story media item and a cover
 * thumbnail) as a group of parallel FileDownloader tasks and reports their combined progress to a
 * DownloadCallback. enqueue builds the tasks, tags each with its kind and its owning
 * DownloadTaskSet, and starts them under the shared listener. Each listener event overwrites that
 * task's DownloadProgress in the set's progressMap and calls updateProgress. updateProgress
 * recomputes the percent and, once every task has ended, either reports onError or builds a
 * SpiderWithMedia and runs gallery save plus database inserts off the main thread.
 */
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

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import static app.util.StringBuilderUtil.appendAll;
import static app.util.StringBuilderUtil.concat;
import static app.util.StringBuilderUtil.newBuilder;

public class SpiderDownloadManager {

    /**
     * One listener serves every task set; callbacks find the owning set through tag 2, which
     * enqueue sets on every task it creates.
     */
    public final FileDownloadListener listener = new FileDownloadListener() {

        @Override
        public void started(BaseDownloadTask downloadTask) {
        }

        @Override
        public void connected(BaseDownloadTask downloadTask, String str, boolean z, int soFarBytes, int totalBytes) {
        }

        @Override
        public void completed(BaseDownloadTask downloadTask) {
            Logger.log(4, "InsMediaDownloader", newBuilder("download completed: url:").append(downloadTask.getUrl()).toString());
            DownloadTaskSet downloadTaskSet = (DownloadTaskSet) downloadTask.getTag(2);
            // A finished task counts as fully done and adds a whole share to the percent.
            downloadTaskSet.progressMap.put(downloadTask, new DownloadProgress((byte) -3));
            updateProgress(downloadTaskSet);
        }

        @Override
        public void error(BaseDownloadTask downloadTask, Throwable th) {
            Logger.logError("InsMediaDownloader", newBuilder("download error: url:").append(downloadTask.getUrl()).toString(), th);
            DownloadTaskSet downloadTaskSet = (DownloadTaskSet) downloadTask.getTag(2);
            // A failed task counts toward the finished total in updateProgress but keeps the set
            // off the success path.
            downloadTaskSet.progressMap.put(downloadTask, new DownloadProgress((byte) -1));
            updateProgress(downloadTaskSet);
        }

        @Override
        public void paused(BaseDownloadTask downloadTask, int soFarBytes, int totalBytes) {
            // Pause records nothing, so the task keeps its previous state and the set cannot reach
            // completion until the task ends later.
            Logger.log(3, "InsMediaDownloader", newBuilder("download paused: url:").append(downloadTask.getUrl()).toString());
        }

        @Override
        public void pending(BaseDownloadTask downloadTask, int soFarBytes, int totalBytes) {
        }

        @Override
        public void progress(BaseDownloadTask downloadTask, int soFarBytes, int totalBytes) {
            Logger.log(3, "InsMediaDownloader", newBuilder("download progress: url:").append(downloadTask.getUrl()).append(", soFarBytes:").append(soFarBytes).append(", totalBytes:").append(totalBytes).toString());
            DownloadTaskSet taskSet = (DownloadTaskSet) downloadTask.getTag(2);
            taskSet.progressMap.put(downloadTask, new DownloadProgress(soFarBytes, totalBytes));
            updateProgress(taskSet);
        }

        @Override
        public void retry(BaseDownloadTask downloadTask, Throwable th, int retryingTimes, int soFarBytes) {
            Logger.log(4, "InsMediaDownloader", newBuilder("download retry: url:").append(downloadTask.getUrl()).append(" retryingTimes:").append(retryingTimes).toString());
            DownloadTaskSet taskSet = (DownloadTaskSet) downloadTask.getTag(2);
            // While retrying, the task adds nothing to the percent and is not finished, so the
            // overall bar can drop back until new progress arrives.
            taskSet.progressMap.put(downloadTask, new DownloadProgress((byte) 5));
            updateProgress(taskSet);
        }

        @Override
        public void warn(BaseDownloadTask downloadTask) {
            Logger.log(5, "InsMediaDownloader", newBuilder("download warn: url:").append(downloadTask.getUrl()).toString());
            // warn ends a task whose file (e.g. the author's avatar of another post) another task writes
            DownloadTaskSet downloadTaskSet = (DownloadTaskSet) downloadTask.getTag(2);
            downloadTaskSet.progressMap.put(downloadTask, new DownloadProgress((byte) -3));
            updateProgress(downloadTaskSet);
        }
    };

    private SpiderDownloadManager() {
    }

    /**
     * Eagerly created single instance; the private constructor keeps it the only one.
     */
    public static final SpiderDownloadManager instance = new SpiderDownloadManager();

    /** The shared instance under the other names its callers use. */
    public static class SingletonHolder {
        public static final SpiderDownloadManager instance = SpiderDownloadManager.instance;
        public static final SpiderDownloadManager INSTANCE = instance;
    }

    /**
     * Recomputes the set from the latest DownloadProgress of each task and notifies progress at
     * most about every 500 ms. When every task is either completed or failed, it finishes the set.
     * A null set is ignored.
     */
    public final void updateProgress(DownloadTaskSet taskSet) {
        if (taskSet == null) {
            return;
        }
        Iterator<BaseDownloadTask> it = taskSet.tasks.iterator();
        float totalProgress = 0.0f;
        int errorCount = 0;
        int finishCount = 0;
        while (it.hasNext()) {
            BaseDownloadTask downloadTask = it.next();
            DownloadProgress downloadProgress = taskSet.progressMap.get(downloadTask);
            // A task with no event yet adds nothing and is neither finished nor failed.
            if (downloadProgress != null) {
                float taskProgress = 0.0f;
                byte state = downloadProgress.state;
                if (state == -3) {
                    finishCount++;
                    taskProgress = 1.0f;
                } else if (state == 3) {
                    long totalBytes = downloadProgress.totalBytes;
                    long soFarBytes = downloadProgress.soFarBytes;
                    // An unknown or zero total, or more bytes than the total, counts as 0; for
                    // example 50 of 200 bytes gives 0.25.
                    taskProgress = (totalBytes <= 0 || totalBytes < soFarBytes) ? 0.0f : ((float) soFarBytes) / ((float) totalBytes);
                } else if (state == -1) {
                    errorCount++;
                    taskProgress = 0.0f;
                }
                totalProgress = taskProgress + totalProgress;
            }
        }
        // Average share times 100, truncated: with three tasks at 1.0, 0.25 and 0, the total of
        // 1.25 divided by 3 gives 41.
        taskSet.percent = (int) ((totalProgress / ((float) taskSet.tasks.size())) * 100.0f);
        // lastNotifyTime starts at 0, so the first update usually notifies; after that onProgress
        // fires only once more than 500 ms of uptime have passed since the last one, and updates
        // in between only refresh percent.
        if (taskSet.lastNotifyTime + 500 < SystemClock.uptimeMillis()) {
            taskSet.lastNotifyTime = SystemClock.uptimeMillis();
            taskSet.callback.onProgress(taskSet);
        }
        // Completion needs every task in a final state. percent is forced to 100 only after the
        // throttled notify, so the last onProgress may show less; the final 100 reaches the
        // callback through onSuccess or onError.
        if (finishCount + errorCount == taskSet.tasks.size()) {
            taskSet.percent = 100;
            if (errorCount == 0) {
                // Builds the record to store from the page metadata and the files on disk; type is
                // always the same fixed literal.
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
                // The kind in tag 1 decides where each target path goes: avatar and cover fill
                // single fields, and each media task adds one MediaData in task order.
                for (BaseDownloadTask downloadTask2 : taskSet.tasks) {
                    if (downloadTask2.getTag(1) != null) {
                        if (((Integer) downloadTask2.getTag(1)).intValue() == 1) {
                            spiderDB.spiderData.authorAvatar = downloadTask2.getTargetFilePath();
                        } else if (((Integer) downloadTask2.getTag(1)).intValue() == 2) {
                            MediaData mediaData = new MediaData();
                            mediaData.path = downloadTask2.getTargetFilePath();
                            // Only media tasks carry tag 0, so this read happens only for kind 2.
                            mediaData.isVideo = (Boolean) downloadTask2.getTag(0);
                            spiderDB.mediaDataList.add(mediaData);
                        } else if (((Integer) downloadTask2.getTag(1)).intValue() == 3) {
                            spiderDB.spiderData.coverPath = downloadTask2.getTargetFilePath();
                            Logger.log(4, "InsMediaDownloader", newBuilder("onDownloadSuccessed cover path:").append(downloadTask2.getTargetFilePath()).toString());
                        }
                    }
                }
                Completable saveToGallery = Completable.create(new GallerySaveOnSubscribe(spiderDB));
                SpiderMediaManager manager = SpiderMediaManager.Holder.INSTANCE;
                SpiderDao spiderDao = manager.database.spiderDao();
                // Order matters: the gallery save first rewrites each MediaData path to a gallery
                // Uri, then the post is inserted with those paths, and then FlagCompleter runs
                // with the manager.
                Completable compose = saveToGallery.andThen(Completable.create(new SpiderDataInserter(spiderDao, spiderDB)).andThen(new FlagCompleter(manager)));
                // The user row is added only when both the page userId and the author name are
                // non-empty; otherwise the post is still saved and only a log line is written.
                if (!MediaUtils.isEmpty(taskSet.page.userId) && !MediaUtils.isEmpty(spiderDB.spiderData.authorName)) {
                    UserData userData = new UserData();
                    userData.userId = taskSet.page.userId;
                    userData.userName = spiderDB.spiderData.authorName;
                    userData.authorAvatar = spiderDB.spiderData.authorAvatar;
                    userData.lastUpdateTime = System.currentTimeMillis();
                    UserDataDaoImpl userDataDao = (UserDataDaoImpl) manager.database.userDataDao();
                    // The user insert runs last, after the post insert, and its failure also goes
                    // to InsertErrorAction.
                    compose = compose.andThen(Completable.fromCallable(new UserDataInsertTask(userDataDao, userData)));
                } else {
                    Logger.log(6, "InsMediaDownloader", newBuilder("user id empty url:").append(taskSet.page.realUrl).toString());
                }
                // Gallery and database work run on the io scheduler; the success and error
                // handlers run on the main thread.
                compose.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new InsertSuccessAction(taskSet, spiderDB), new InsertErrorAction(taskSet, spiderDB));
            } else {
                // Any failed task fails the whole set: nothing is saved, and the files of tasks
                // that did complete stay where they were downloaded.
                taskSet.callback.onError(taskSet);
            }
        }
        Logger.log(3, "InsMediaDownloader", "calDownloadProgress:" + taskSet.percent + ", finishCount:" + finishCount + ", errorCount:" + errorCount);
    }

    /**
     * Pauses every task of the set; a null set or task list does nothing. Paused tasks do not
     * trigger updateProgress.
     */
    public void pauseAll(DownloadTaskSet taskSet) {
        if (taskSet != null && taskSet.tasks != null) {
            Iterator<BaseDownloadTask> it = taskSet.tasks.iterator();
            while (it.hasNext()) {
                it.next().pause();
            }
        }
    }

    /**
     * Creates the task set and its download tasks for a page, calls onStart, then queues all tasks
     * and starts them in parallel. Progress and the final result arrive later through callback,
     * and every callback receives the returned set.
     */
    public DownloadTaskSet enqueue(PageMediaData pageMediaData, DownloadCallback callback) {
        DownloadTaskSet taskSet = new DownloadTaskSet();
        taskSet.page = pageMediaData;
        taskSet.callback = callback;
        FileDownloadListener targetListener = listener;
        Integer num = 3;
        if (targetListener != null) {
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            ArrayList<BaseDownloadTask> arrayList = new ArrayList<>();
            // Task tags: 0 = isVideo, 1 = kind (1 avatar, 2 media, 3 cover), 2 = owning task set
            if (!MediaUtils.isEmpty(pageMediaData.authorAvatar)) {
                BaseDownloadTask downloadTask = FileDownloader.getImpl().create(pageMediaData.authorAvatar);
                downloadTask.setTag(1, (Object) 1);
                downloadTask.setTag(2, taskSet);
                // The avatar goes into a .profile subfolder of the storage path with a profile_
                // prefix; false makes the path a file, not a directory.
                downloadTask.setPath(buildFilePath(taskSet.page.authorAvatar, newBuilder(".profile").append(File.separator).append("profile_").toString()), false);
                arrayList.add(downloadTask);
            }
            // The cover is the first media item's thumbnail, replaced by the first story's
            // thumbnail when stories exist; with neither, no cover task is made.
            String coverUrl = null;
            List<com.dalnera.story.video.downloader.instasaver.client.ins.model.MediaData> mediaDatas = pageMediaData.mediaDatas;
            if (!(mediaDatas == null || mediaDatas.isEmpty())) {
                coverUrl = pageMediaData.mediaDatas.get(0).thumbnailUrl;
                for (com.dalnera.story.video.downloader.instasaver.client.ins.model.MediaData mediaData : pageMediaData.mediaDatas) {
                    String mediaUrl = getMediaUrl(mediaData);
                    BaseDownloadTask downloadTask2 = FileDownloader.getImpl().create(mediaUrl);
                    downloadTask2.setTag(0, (Object) Boolean.valueOf(mediaData.isVideo));
                    downloadTask2.setTag(1, (Object) 2);
                    downloadTask2.setTag(2, taskSet);
                    downloadTask2.setPath(buildFilePath(mediaUrl, newBuilder("post_").append(timestamp).append("_").toString()), false);
                    arrayList.add(downloadTask2);
                }
            }
            List<StoriesData> storiesDatas = pageMediaData.storiesDatas;
            if (!(storiesDatas == null || storiesDatas.isEmpty())) {
                coverUrl = pageMediaData.storiesDatas.get(0).thumbnailUrl;
                for (StoriesData storiesData : pageMediaData.storiesDatas) {
                    String mediaUrl2 = getMediaUrl(storiesData);
                    BaseDownloadTask downloadTask3 = FileDownloader.getImpl().create(mediaUrl2);
                    downloadTask3.setTag(0, (Object) Boolean.valueOf(storiesData.isVideo));
                    downloadTask3.setTag(1, (Object) 2);
                    downloadTask3.setTag(2, taskSet);
                    downloadTask3.setPath(buildFilePath(mediaUrl2, newBuilder("post_").append(timestamp).append("_").toString()), false);
                    arrayList.add(downloadTask3);
                }
            }
            if (!MediaUtils.isEmpty(coverUrl)) {
                BaseDownloadTask downloadTask4 = FileDownloader.getImpl().create(coverUrl);
                downloadTask4.setTag(1, (Object) 3);
                downloadTask4.setTag(2, taskSet);
                downloadTask4.setPath(buildFilePath(coverUrl, "cover_"), false);
                arrayList.add(downloadTask4);
                StringBuilder builder = newBuilder("downloadMedias url:");
                appendAll(builder, pageMediaData.realUrl, ", coverUrl url:", coverUrl, ", path:");
                Logger.log(4, "InsMediaDownloader", builder.append(downloadTask4.getPath()).toString());
            }
            int size = arrayList.size();
            BaseDownloadTask[] downloadTaskArr = new BaseDownloadTask[size];
            arrayList.toArray(downloadTaskArr);
            // tasks is set before onStart and before any task is queued, so the callback and
            // updateProgress see the full list from the first event.
            taskSet.tasks = arrayList;
            callback.onStart(taskSet);
            for (int i = 0; i < size; i++) {
                BaseDownloadTask downloadTask5 = downloadTaskArr[i];
                downloadTask5.setListener(targetListener);
                // Each task is retried automatically up to 3 times before it reports an error.
                if (num != null) {
                    downloadTask5.setAutoRetryTimes(num);
                }
                downloadTask5.asInQueueTask().enqueue();
            }
            // All queued tasks of this listener start in parallel.
            FileDownloader.getImpl().start(targetListener, false);
            return taskSet;
        }
        throw new IllegalArgumentException("create FileDownloadQueueSet must with valid target!");
    }

    /**
     * Chooses the URL to download for a model object: the avatar for a page, the video URL for a
     * video media item or story, and the image URL otherwise. Any other type gives null.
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
     * Joins the storage path, a separator, the prefix and a file name taken from the URL path, so
     * the query string is dropped. A trailing slash is removed first. lastIndexOf gives -1 when
     * its character is absent, so the whole path is kept. If parsing throws, the name stays empty
     * and the result ends with the prefix.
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

    /**
     * Shared state of one enqueue call, passed to every DownloadCallback method; spiderPost is set
     * only by the insert success or error handler.
     */
    public static class DownloadTaskSet {
        public PageMediaData page;
        public SpiderWithMedia spiderPost;
        public List<BaseDownloadTask> tasks;
        public int percent;
        public long lastNotifyTime;
        public DownloadCallback callback;
        /**
         * Latest DownloadProgress per task, keyed by the task object; each recorded listener event
         * replaces the entry.
         */
        public final ConcurrentHashMap<BaseDownloadTask, DownloadProgress> progressMap = new ConcurrentHashMap<>();
    }

    /**
     * onStart fires from enqueue and onProgress repeatedly under throttling, then onSuccess or
     * onError when the set ends.
     */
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

        /**
         * Used for the completed, failed and retry states, which carry no byte counts.
         */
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
