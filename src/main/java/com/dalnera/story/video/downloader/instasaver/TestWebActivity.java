/*
 * Shows one WebView from its layout and loads a fixed external web page into it when created.
 */
package com.dalnera.story.video.downloader.instasaver;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class TestWebActivity extends Activity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_test_web_activity);
        ((WebView) findViewById(R.id.webview)).loadUrl("https://www.baidu.com");
    }
}
