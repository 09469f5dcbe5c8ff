package app.post.popup;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import app.log.Logger;
import app.base.toast.Toaster;
import app.util.MediaUtils;
import com.dalnera.story.video.downloader.instasaver.InsLoginActivity;
import com.dalnera.story.video.downloader.instasaver.R;
import ins.session.SessionStore;

import java.util.Map;

/**
 * WebViewClient for the Instagram login process.
 * Checks the cookies after each page load to detect a successful login and save the session.
 */
public class LoginWebViewClient extends WebViewClient {
    /**
     * Detects login by the session cookies after each page load.
     */
    public final InsLoginActivity activity;

    public LoginWebViewClient(InsLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return super.shouldInterceptRequest(view, request);
    }

    /**
     * Called when a page finishes loading.
     * Reads the cookies of the page's URL and looks for the login session identifiers ('sessionid', 'ds_user_id').
     * If both are found, marks login success, shows a success toast, finishes the activity
     * and saves the session (cookies and user agent).
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // May be null before any cookie is set; parseCookies receives it as is.
        String cookieStr = CookieManager.getInstance().getCookie(url);

        // Only logs whether a cookie exists, keeping session values out of the log.
        Logger.log(Log.DEBUG, "InsLoginActivity", "onPageFinished cookie received:" + (cookieStr != null));
        Map<String, String> cookieMap = MediaUtils.parseCookies(cookieStr);
        String sessionId = cookieMap.get("sessionid");
        String userId = cookieMap.get("ds_user_id");
        Logger.log(Log.DEBUG, "InsLoginActivity", "onPageFinished sessionid present:" + !MediaUtils.isEmpty(sessionId) + ", userId:" + userId);

        // Both sessionid and ds_user_id must be non-empty; a page with just one of them is not a
        // login.
        if (!MediaUtils.isEmpty(sessionId) && !MediaUtils.isEmpty(userId)) {
            // Login successful
            activity.loginSucceeded = true;
            // The result is set before finish so the caller receives RESULT_OK.
            activity.setResult(Activity.RESULT_OK);
            // Show success message
            Toaster.makeText(activity, R.string.login_success, Toast.LENGTH_SHORT).show();
            activity.finish(); // Close the login screen


            // Save session using SessionStore
            SessionStore.Holder.instance.saveSession(cookieMap, activity.webSettings.getUserAgentString());
        }
    }
}
