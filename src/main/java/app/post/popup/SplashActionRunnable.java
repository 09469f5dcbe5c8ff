/*
 * Leaves the splash screen for the main activity. It forwards the url extra from the launching
 * intent when that extra is non-empty and sends a null url otherwise; the splash activity finishes
 * in both cases.
 */
package app.post.popup;

import android.content.Intent;
import android.util.Log;

import app.util.MediaUtils;
import com.dalnera.story.video.downloader.instasaver.MainActivity;
import com.dalnera.story.video.downloader.instasaver.SplashActivity;

import java.util.Objects;

public final class SplashActionRunnable implements Runnable {
    public final SplashActivity activity;

    public SplashActionRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SplashActivity a = activity;
        Objects.requireNonNull(a);
        Log.i("SplashActivity", "processAction");

        String url = null;
        if (a.getIntent() != null) {
            url = a.getIntent().getStringExtra("url");
        }
        // actionDone lets the fallback start run only when the url branch did not, so MainActivity
        // is launched exactly once.
        boolean actionDone = false;

        if (!MediaUtils.isEmpty(url)) {
            Intent intent = new Intent(a, MainActivity.class);
            intent.putExtra("url", url);
            a.startActivity(intent);
            a.finish();
            actionDone = true;
        }

        if (!actionDone) {
            Intent intent = new Intent(a, MainActivity.class);
            intent.putExtra("url", (String) null);
            a.startActivity(intent);
            a.finish();
        }
    }
}
