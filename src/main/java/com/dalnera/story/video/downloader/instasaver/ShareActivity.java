/*
 * Takes text shared to the app through a plain-text SEND intent and forwards it as the "url" extra
 * to SplashActivity, then closes itself. Any other intent still opens the splash screen, just with
 * a null url.
 */
package com.dalnera.story.video.downloader.instasaver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ShareActivity extends Activity {
    public final void forwardSharedUrl() {
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        String str = null;
        if ("android.intent.action.SEND".equals(action) && type != null && "text/plain".equals(type)) {
            str = intent.getStringExtra("android.intent.extra.TEXT");
        }
        Intent intent2 = new Intent(this, SplashActivity.class);
        intent2.putExtra("url", str);
        startActivity(intent2);
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        forwardSharedUrl();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would still return the first intent, and the new shared
        // text would be lost.
        setIntent(intent);
        forwardSharedUrl();
    }
}
