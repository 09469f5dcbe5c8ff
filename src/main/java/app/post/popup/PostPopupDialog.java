/*
 * Shows a popup menu of actions for one post: open it or repost it with the ins app, share its
 * first media file, copy its caption or hashtags, save it, or delete it. The caller sets post and,
 * optionally, url before showing the dialog. onClick reads them, logs one analytics event per
 * action and, for most actions, dismisses the dialog. Saving hands the work to a lazily created
 * shared thread pool, and deleting goes through an AlertDialog confirmation.
 */
package app.post.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import app.base.Analytics;
import app.dialog.BaseDialog;
import app.base.toast.Toaster;
import app.util.UrlUtils;
import app.util.MediaUtils;
import app.store.dao.SpiderWithMedia;
import app.util2.NamedThreadFactory;
import app.util2.RejectedTaskLogger;
import app.util2.ThreadPoolHolder;

import com.dalnera.story.video.downloader.instasaver.R;
import com.dalnera.story.video.downloader.instasaver.dao.SpiderData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PostPopupDialog extends BaseDialog implements View.OnClickListener {
    public Activity activity;
    public SpiderWithMedia post;
    public String url;
    public Callback listener;

    /**
     * Registers this dialog as the click handler for all seven menu items, so onClick dispatches
     * on the view id.
     */
    public PostPopupDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        setContentView(R.layout.view_post_popup);
        findViewById(R.id.tv_open_with_ins).setOnClickListener(this);
        findViewById(R.id.tv_repost_ins).setOnClickListener(this);
        findViewById(R.id.tv_share).setOnClickListener(this);
        findViewById(R.id.tv_copy_caption).setOnClickListener(this);
        findViewById(R.id.tv_copy_lable).setOnClickListener(this);
        findViewById(R.id.tv_delete).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
    }

    /**
     * Copies the post's caption and confirms with a toast; a null post or an empty caption shows
     * the empty-copy toast instead. Share and repost call this after sharing, so the caption is
     * ready to paste.
     */
    public final void copyCaption() {
        if (post != null && !MediaUtils.isEmpty(post.spiderData.caption)) {
            MediaUtils.copyToClipboard(post.spiderData.caption);
            Toaster.makeText(getContext(), R.string.caption_copy_tips, Toast.LENGTH_SHORT).show();
        } else {
            MediaUtils.showToast(R.string.copy_empty_tips);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_open_with_ins:
                // The explicit url field wins; the post's spiderData url is used only when that
                // field is empty.
                String url = this.url;
                if (MediaUtils.isEmpty(url)) {
                    url = null;
                    if (post != null) {
                        SpiderData data = this.post.spiderData;
                        if (data != null) {
                            url = data.url;
                        }
                    }
                }
                // With no link at all the action ends quietly: no event is logged and the dialog
                // stays open.
                if (MediaUtils.isEmpty(url)) {
                    return;
                }
                // The toast only informs the user; openWithIns is still called whether or not the
                // app is installed.
                if (!UrlUtils.isInsInstalled()) {
                    Toaster.makeText(getContext(), R.string.install_ins_app_tips, Toast.LENGTH_SHORT).show();
                }
                UrlUtils.openWithIns(activity, url);
                Analytics.logEvent("post_bottom_dialog_open_ins", null);
                dismiss();
                break;
            case R.id.tv_repost_ins:
                if (!UrlUtils.isInsInstalled()) {
                    Toaster.makeText(getContext(), R.string.install_ins_app_tips, Toast.LENGTH_SHORT).show();
                }
                // Only the first media file is shared, and the caption is copied only when there
                // is media to share.
                if (post != null && post.mediaDataList != null && post.mediaDataList.size() > 0) {
                    MediaUtils.shareFile(activity, "com.dalnera.android",  post.mediaDataList.get(0).path);
                    copyCaption();
                }

                Analytics.logEvent("post_bottom_dialog_repost_ins", null);
                dismiss();

                break;
            case R.id.tv_copy_caption:
                copyCaption();

                Analytics.logEvent("post_bottom_dialog_copy_caption", null);
                dismiss();
                break;
            case R.id.tv_copy_lable:
                if (post == null || MediaUtils.isEmpty(this.post.spiderData.caption)) {
                    MediaUtils.showToast(R.string.copy_empty_tips);
                } else {
                    // An empty result from extractTags shows its own toast and returns before
                    // logging or dismissing.
                    String str = UrlUtils.extractTags(this.post.spiderData.caption);
                    if (MediaUtils.isEmpty(str)) {
                        Toaster.makeText(getContext(), R.string.caption_not_found_lable, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The tags are prefixed before copying, e.g. a tag string "#cat" is copied as
                    // "#repost #cat".
                    MediaUtils.copyToClipboard("#repost " + str);
                    Toaster.makeText(getContext(), R.string.lable_copy_tips, Toast.LENGTH_SHORT).show();
                }

                Analytics.logEvent("post_bottom_dialog_copy_lable", null);
                dismiss();
                break;
            case R.id.tv_share:
                if (post != null && post.mediaDataList != null && post.mediaDataList.size() > 0) {
                    // Works like repost, but passes no package name and skips the install check.
                    MediaUtils.shareFile(activity, null, post.mediaDataList.get(0).path);
                    copyCaption();
                }
                Analytics.logEvent("post_bottom_dialog_share_ins", null);
                dismiss();
                break;
            case R.id.tv_save:
                Analytics.logEvent("post_bottom_dialog_save", null);
                if (post != null && post.mediaDataList != null && !post.mediaDataList.isEmpty()) {
                    // The work runs off the main thread on the executor shared through
                    // ThreadPoolHolder; this branch neither dismisses the dialog nor shows a
                    // toast.
                    ThreadPoolHolder holder = ThreadPoolHolder.INSTANCE;
                    DeleteFilesRunnable task = new DeleteFilesRunnable(this, post);
                    // the shared executor is created lazily on first use
                    synchronized (holder) {
                        // The check happens inside the lock, so concurrent clicks create only one
                        // pool. The pool has one core thread and a maximum of eight, with an
                        // eight-slot queue. Extra threads start only once the queue is full, so
                        // about sixteen tasks fit (8 running, 8 waiting) before RejectedTaskLogger
                        // receives the next one. Core timeout lets even the last thread exit after
                        // 60 idle seconds.
                        if (holder.executor == null) {
                            (holder.executor = new ThreadPoolExecutor(1, 8, 60, TimeUnit.SECONDS,
                                    new LinkedBlockingQueue<>(8), new NamedThreadFactory(holder), RejectedTaskLogger.INSTANCE))
                                    .allowCoreThreadTimeOut(true);
                        }
                    }
                    holder.executor.execute(task);
                } else {
                    MediaUtils.showToast(R.string.copy_empty_tips);
                }
                break;
            case R.id.tv_delete:
                Analytics.logEvent("post_bottom_dialog_delete", null);
                if (post == null) {
                    return;
                }
                // The message depends on the list size; with this one-item list the size is always
                // 1, which picks delete_one_tips.
                List<SpiderWithMedia> list = new ArrayList<>();
                list.add(post);
                // One DeleteConfirmListener instance is attached to both the delete and the cancel
                // button; the popup itself is not dismissed here.
                DeleteConfirmListener deleteConfirmListener = new DeleteConfirmListener(this, list);
                String str = list.size() > 1 ? String.format(getContext().getString(R.string.format_delete_many_tips), list.size()) : getContext().getString(R.string.delete_one_tips);
                new AlertDialog.Builder(activity).setMessage(str).setPositiveButton(getContext().getString(R.string.delete), deleteConfirmListener).setNegativeButton(R.string.cancel, deleteConfirmListener).show();
                break;
        }
    }

    /**
     * A single no-argument hook stored in listener; the dialog passes itself to
     * DeleteFilesRunnable and DeleteConfirmListener, which can reach the hook through that public
     * field.
     */
    public interface Callback {
        void onResult();
    }
}
