/*
 * Answers the login tips dialog for NewMediaPlayActivity: cancelling closes the activity,
 * confirming opens the login screen.
 */
package app.mediaplay;

import android.content.Intent;

import com.dalnera.story.video.downloader.instasaver.InsLoginActivity;
import com.dalnera.story.video.downloader.instasaver.mediaplay.NewMediaPlayActivity;

import app.post.popup.LoginTipsDialog;

public class MediaPlayLoginCallback implements LoginTipsDialog.LoginTipsListener {

    private final NewMediaPlayActivity activity;

    public MediaPlayLoginCallback(NewMediaPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelled() {
        activity.finish();
    }

    @Override
    public void onConfirmed() {
        // login
        activity.startActivityForResult(
                new Intent(activity, InsLoginActivity.class),
                1);
    }
}
