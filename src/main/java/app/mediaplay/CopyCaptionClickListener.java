/*
 * Copies the current post's caption to the clipboard on click and reports the outcome with a
 * toast.
 */
package app.mediaplay;

import android.view.View;
import android.widget.Toast;

import com.dalnera.story.video.downloader.instasaver.R;
import com.dalnera.story.video.downloader.instasaver.dao.SpiderData;
import com.dalnera.story.video.downloader.instasaver.mediaplay.NewMediaPlayActivity;

import app.util.MediaUtils;
import app.base.toast.Toaster;
import app.util.UrlUtils;

public final class CopyCaptionClickListener implements View.OnClickListener {
    private final NewMediaPlayActivity activity;

    public CopyCaptionClickListener(NewMediaPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SpiderData data = activity.previewData.postInfo.spiderData;
        // Nothing happens when the post has no scraped data or its caption is empty; only a
        // non-empty caption reaches extraction.
        if (data != null && !MediaUtils.isEmpty(data.caption)) {
            String text = UrlUtils.extractCaption(activity.previewData.postInfo.spiderData.caption);
            // Extraction can still yield empty text, which gets the not-found toast instead of a
            // copy.
            if (MediaUtils.isEmpty(text)) {
                Toaster.makeText(activity,
                        activity.getResources().getText(R.string.caption_not_found_lable), Toast.LENGTH_SHORT).show();
            } else {
                // The copied text gets a "#repost " prefix, so an extracted "sunset" is copied as
                // "#repost sunset".
                MediaUtils.copyToClipboard("#repost " + text);
                Toaster.makeText(activity,
                        activity.getResources().getText(R.string.lable_copy_tips), Toast.LENGTH_SHORT).show();

            }
        }
    }
}
