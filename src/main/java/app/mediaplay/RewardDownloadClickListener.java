/*
 * Download button handler for NewMediaPlayActivity: non-VIP users with no free downloads left get
 * the free-count dialog, anyone else starts downloading the page media with progress shown.
 */
package app.mediaplay;

import android.view.View;

import com.dalnera.story.video.downloader.instasaver.mediaplay.NewMediaPlayActivity;
import com.dalnera.story.video.downloader.instasaver.ui.rewarded.FreeCountBelnoRiaDialog;

import app.download.task.SpiderDownloadManager;
import app.util.UrlUtils;

/**
 * 下载点击
 */
public final class RewardDownloadClickListener implements View.OnClickListener {

    private final NewMediaPlayActivity activity;

    public RewardDownloadClickListener(NewMediaPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        boolean canDownload = true;

        // should show download ad/subs tip
        if (!activity.viewModel.isVip() && UrlUtils.getBatchFreeCount() < 1) {
            canDownload = false;

            FreeCountBelnoRiaDialog freeCountBelnoRiaDialog = new FreeCountBelnoRiaDialog(activity);
            freeCountBelnoRiaDialog.listener = new BelnoRiaDialogCallback(activity, freeCountBelnoRiaDialog);
            freeCountBelnoRiaDialog.show();
        }

        if (canDownload) {
            activity.downloadFab.setVisibility(View.GONE);
            activity.downloadProgress.setVisibility(View.VISIBLE);
            activity.downloadProgressText.setVisibility(View.VISIBLE);
            // The returned task set is kept in downloadTasks; DownloadProgressListener clears it
            // on success or error.
            activity.downloadTasks = SpiderDownloadManager.SingletonHolder.instance.enqueue(
                    activity.previewData.pageMedia, new DownloadProgressListener(activity));
        }
    }
}
