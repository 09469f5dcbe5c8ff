/*
 * On click, opens the current post's URL in the Instagram app, or shows an install prompt toast
 * when UrlUtils reports the app missing.
 */
package app.mediaplay;

import android.view.View;
import android.widget.Toast;

import com.dalnera.story.video.downloader.instasaver.R;
import com.dalnera.story.video.downloader.instasaver.dao.SpiderData;
import com.dalnera.story.video.downloader.instasaver.mediaplay.NewMediaPlayActivity;

import app.base.toast.Toaster;
import app.util.UrlUtils;

public final class OpenInstagramClickListener implements View.OnClickListener {

    private final NewMediaPlayActivity activity;

    public OpenInstagramClickListener(NewMediaPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (!UrlUtils.isInstagramInstalled()) {
            Toaster.makeText(activity,
                    activity.getResources().getText(R.string.install_ins_app_tips), Toast.LENGTH_SHORT).show();
        } else {
            SpiderData data = activity.previewData.postInfo.spiderData;
            // Without scraped data there is no URL, so the click does nothing once the install
            // check has passed.
            if (data != null) {
                UrlUtils.openInInstagram(activity, data.url);
            }
        }
    }
}
