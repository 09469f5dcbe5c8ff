package com.dalnera.story.video.downloader.instasaver;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import b.b.c.AppCompatActivity;
import b.p.ViewModelProvider;

import com.common.mad.ads.config.AdConfig;
import com.common.mad.ads.config.AdSpace;
import com.daimajia.numberprogressbar.NumberProgressBar;

import app.base.Analytics;
import app.base.AppContext;
import app.lifecycle.ActivityTracker;
import app.lifecycle.AppLifecycle;
import app.log.Logger;
import app.remoteconfig.FetchCompleteListener;
import app.remoteconfig.LoadedCallback;
import app.remoteconfig.RemoteConfig;
import app.ads.callback.AppOpenAdLoader;
import app.ads.callback.AppOpenAdManager;
import app.ads.callback.AppOpenLoadCallback;
import app.ads.callback.AppOpenResumeListener;
import ads.config.cycle.AdUnitSelector;
import app.post.popup.SplashConfigListener;
import app.post.popup.SplashFinishTask;
import app.post.popup.SplashTimeoutTask;
import app.vip.dialog.AppViewModel;

/**
 * Splash screen: it waits for remote config, or for a 3-second timeout, before it shows the
 * app-open ad and moves on.
 */
public class SplashActivity extends AppCompatActivity {
    public NumberProgressBar progressBar;
    public final Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Message 1 adds one step every 100 ms and stops at max; a 100 max means about 10
            // seconds to fill.
            if (message.what == 1 && SplashActivity.this.progressBar.getProgress() < SplashActivity.this.progressBar.getMax()) {
                SplashActivity.this.progressBar.setProgress(SplashActivity.this.progressBar.getProgress() + 1);
                SplashActivity.this.progressHandler.sendEmptyMessageDelayed(1, 100);
            }
        }
    };
    public final Runnable timeoutTask = new SplashTimeoutTask(this);

    /**
     * Back is only logged and never calls super, so it cannot close the splash screen.
     */
    @Override
    public void onBackPressed() {
        Analytics.logEvent("splash_activity_back_pressed", null);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Logger.log(4, "SplashActivity", "onCreate");
        setContentView(R.layout.activity_splash);
        this.progressBar = (NumberProgressBar) findViewById(R.id.number_progress_bar);
        new ViewModelProvider(this).get(AppViewModel.class);
        loadRemoteConfig();
        this.progressHandler.sendEmptyMessage(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending progress ticks are removed so the handler does not keep touching a destroyed
        // activity.
        this.progressHandler.removeMessages(1);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.log(4, "SplashActivity", "onNewIntent");
        setIntent(intent);
        loadRemoteConfig();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log(4, "SplashActivity", "onResume");
    }

    public final void loadRemoteConfig() {
        RemoteConfig remoteConfig = RemoteConfig.Holder.INSTANCE;
        SplashConfigListener listener = new SplashConfigListener(this);
        Logger.log(4, "RemoteConfig", "load start");
        // Config that is already loaded is reported through a post, so the listener always runs
        // later on the main thread.
        if (remoteConfig.loaded) {
            Logger.log(4, "RemoteConfig", "remote config is loaded return");
            AppContext.mainHandler.post(new LoadedCallback(listener));
        } else {
            remoteConfig.listener = listener;
            long uptimeMillis = SystemClock.uptimeMillis();
            try {
                // A failed fetch start is logged and reported; the timeout below still lets the
                // splash continue.
                remoteConfig.firebaseConfig.a().addOnCompleteListener(new FetchCompleteListener(remoteConfig, uptimeMillis));
            } catch (Exception e) {
                Logger.error("RemoteConfig", "load remote config error", e);
                Analytics.logError("error", e);
            }
        }
        // Every call queues the same timeout Runnable again, so a repeated call from onNewIntent
        // can leave more than one pending.
        AppContext.mainHandler.postDelayed(this.timeoutTask, 3000L);
    }

    public final void showOpenAd() {
        RemoteConfig remoteConfig = RemoteConfig.Holder.INSTANCE;
        AdConfig adConfig = remoteConfig.getObject("adConfig", new AdConfig(), AdConfig.class);
        AppOpenAdManager adManager = AppOpenAdManager.Holder.INSTANCE;
        AdSpace adSpace = adConfig.getAdSpace("open_app_ad");
        // The app-open loader and its resume listener are set up once per process, even if the
        // splash screen is shown again.
        if (!adManager.initialized) {
            adManager.initialized = true;
            AppOpenAdLoader loader = new AppOpenAdLoader(AppContext.application);
            adManager.loader = loader;
            loader.adSpace = adSpace;
            // A null ad space leaves the loader without a unit selector.
            if (adSpace != null) {
                loader.unitSelector = new AdUnitSelector(adSpace.adUnitConfigs);
            }
            loader.callback = new AppOpenLoadCallback(adManager);
            loader.load();
            AppLifecycle lifecycle = AppContext.lifecycleState;
            AppOpenResumeListener resumeListener = new AppOpenResumeListener(adManager);
            ActivityTracker tracker = (ActivityTracker) lifecycle;
            // The listener list is shared, so the add happens under the tracker's lock.
            synchronized (tracker.lock) {
                tracker.listeners.add(resumeListener);
            }
        }
        // The timeout is cancelled and the listener cleared first, so the finish step is posted
        // once and not again by a late callback.
        AppContext.mainHandler.removeCallbacks(this.timeoutTask);
        Logger.log(4, "RemoteConfig", "resetListener");
        remoteConfig.listener = null;
        AppContext.mainHandler.post(new SplashFinishTask(this));
    }
}
