package app.post.popup;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dalnera.story.video.downloader.instasaver.InsLoginActivity;

/**
 * WebChromeClient for the Instagram login WebView.
 * Shows the page loading progress in the activity's progress bar and hides it when loading is done.
 */
public class LoginWebChromeClient extends WebChromeClient {
    /**
     * Mirrors WebView load progress in the login activity's progress bar.
     */
    public final InsLoginActivity activity;

    public LoginWebChromeClient(InsLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // 100 means the page is fully loaded; any lower value keeps the bar visible.
        if (newProgress == 100) {
            activity.progressBar.setVisibility(View.GONE);
        } else {
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.progressBar.setProgress(newProgress);
        }
    }
}
