/*
 * Download callback that mirrors a task set's progress in NewMediaPlayActivity's bar and label,
 * and on completion either reloads the activity's media from the downloaded post or restores the
 * download button. Both outcomes clear the activity's downloadTasks handle, which
 * RewardDownloadClickListener sets when it enqueues.
 */
package app.mediaplay;

import android.annotation.SuppressLint;
import android.view.View;

import com.dalnera.story.video.downloader.instasaver.R;
import com.dalnera.story.video.downloader.instasaver.mediaplay.NewMediaPlayActivity;

import app.util.MediaUtils;
import app.download.task.SpiderDownloadManager;
import app.util2.PrefsStore;
import app.util.UrlUtils;

/**
 * 下载文件，非播放
 */
public class DownloadProgressListener implements SpiderDownloadManager.DownloadCallback {

    private final NewMediaPlayActivity activity;

    public DownloadProgressListener(NewMediaPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(SpiderDownloadManager.DownloadTaskSet taskSet) {
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onProgress(SpiderDownloadManager.DownloadTaskSet taskSet) {
        activity.downloadProgress.setProgress(taskSet.percent);
        activity.downloadProgressText.setText(taskSet.percent + "%");
    }

    @Override
    public void onSuccess(SpiderDownloadManager.DownloadTaskSet taskSet) {
        activity.resultOk = true;
        // The downloaded post replaces the preview's post info before loadMedia, so the reload
        // reads it.
        activity.previewData.postInfo = taskSet.spiderPost;
        activity.loadMedia();
        activity.downloadTasks = null;
        // update free count
        if (!activity.viewModel.isVip()) {
            // Non-VIP users spend one free download, clamped at zero: a stored count of 3 becomes
            // 2, and 0 stays 0 rather than -1.
            int count = UrlUtils.getBatchFreeCount() - 1;
            int remaining = count < 0 ? 0 : count;
            PrefsStore.putInt2("batch_free_count", remaining);
            activity.updateFreeCountTips();
        }
    }

    @Override
    public void onError(SpiderDownloadManager.DownloadTaskSet taskSet) {
        // Failure undoes what RewardDownloadClickListener did on click: the download button
        // returns and the progress views hide.
        MediaUtils.toast(R.string.download_fial_tips);
        activity.downloadFab.setVisibility(View.VISIBLE);
        activity.downloadProgress.setVisibility(View.GONE);
        activity.downloadProgressText.setVisibility(View.GONE);
        activity.downloadTasks = null;
    }
}
