package com.dalnera.story.video.downloader.instasaver;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.ViewStub;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.post.popup.LoginWebChromeClient;
import app.post.popup.LoginWebViewClient;
import app.util.MediaUtils;
import app.base.Analytics;
import app.base.toast.Toaster;
import app.util2.BooleanValueCallback;
import com.dalnera.story.video.downloader.instasaver.net.ServerSetting;

public class InsLoginActivity extends AppCompatActivity {

    public TextView  urlText;
    public ProgressBar  progressBar;
    public WebView  webView;
    public WebSettings  webSettings;

    /**
     * Read only in finish. While it is false, every way out, including the failed WebView inflate,
     * is logged as a cancel.
     */
    public boolean  loginSucceeded;

    @Override
    public void onBackPressed() {
        // Hands the press to the dispatcher, so registered back callbacks run before the activity
        // closes.
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != getSupportActionBar()) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_ins_login);
        this.urlText = this.findViewById(R.id.tv_url);
        this.progressBar = this.findViewById(R.id.pb_loading);

        ViewStub viewStub = this.findViewById(R.id.tbs_view_stub);
        try {
            // The activity finishes and returns when inflation throws, so nothing below touches a
            // null webView.
            this.webView = (WebView) viewStub.inflate();
        } catch (Exception ignored) {
            this.webView = null;
            this.finish();
            Toaster.makeText(InsLoginActivity.this, this.getResources().getText(R.string.error_not_found_webveiw), Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        try {
            // Removes earlier sessions so the login page always opens signed out; any error is
            // ignored.
            CookieManager.getInstance().removeAllCookies(new BooleanValueCallback());
        } catch (Exception e) {
            // ignored
        }
        this.webSettings = this.webView.getSettings();
        this.webSettings.setJavaScriptEnabled(true);
        this.webSettings.setUseWideViewPort(true);
        this.webSettings.setLoadWithOverviewMode(true);
        this.webSettings.setSupportZoom(false);
        this.webSettings.setBuiltInZoomControls(false);
        this.webSettings.setDisplayZoomControls(true);
        // No cache, so the login page is fetched fresh on every visit.
        this.webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webSettings.setAllowFileAccess(true);
        this.webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        this.webSettings.setLoadsImagesAutomatically(true);
        this.webSettings.setDefaultTextEncodingName("utf-8");

        this.webView.setWebChromeClient(new LoginWebChromeClient(this));
        this.webView.setWebViewClient(new LoginWebViewClient(this));

        // The emptiness check is applied to a fixed address, so url ends up as that address.
        String url = (MediaUtils.isEmpty("https://www.dalnera.com/accounts/login/")) ? "about\uff1ablank" : "https://www.dalnera.com/accounts/login/";
        if (url.startsWith("https://")) {
            url = url.substring(8);
            SpannableStringBuilder s = new SpannableStringBuilder();
            s.append(MediaUtils.coloredText("https://", Color.parseColor("#30c161"), false, null));
            s.append(new SpannableString(url));
            this.urlText.setText(s);
        } else {
            this.urlText.setText(url);
        }
        // Loads the fixed login address regardless of what the label shows.
        // The server setting may point it at a stand-in.
        this.webView.loadUrl(ServerSetting.rewrite("https://www.dalnera.com/accounts/login/"));
        Analytics.logEvent("ins_login_show", null);
    }

    @Override
    public void finish() {
        // The parent finish runs first, then the result event, so every path that closes through
        // finish logs exactly one of the two events.
        super.finish();
        if (loginSucceeded) {
            Analytics.logEvent("ins_login_success", null);
        } else {
            Analytics.logEvent("ins_login_cancel", null);
        }
    }
}
