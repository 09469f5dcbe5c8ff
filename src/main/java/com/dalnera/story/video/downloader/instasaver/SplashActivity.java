/*
 * Splash screen that waits for remote config before going on. A main-thread handler moves the
 * progress bar forward while loadRemoteConfig either reports at once that config is already loaded
 * or starts a fetch. Either way it posts a 3 s timeout task. showOpenAd starts loading the
 * app-open ad once per AdManager, cancels that timeout, drops the config callback and posts the
 * next splash step.
 */
package com.dalnera.story.video.downloader.instasaver;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.common.mad.ads.config.AdConfig;
import com.common.mad.ads.config.AdSpace;
import com.daimajia.numberprogressbar.NumberProgressBar;

import app.base.Analytics;
import app.base.AppContext;
import app.lifecycle.LifecycleState;
import app.lifecycle.LifecycleListener;
import app.log.Logger;
import app.remoteconfig.RemoteConfigFetchListener;
import app.remoteconfig.SplashConfigCallback;
import app.remoteconfig.RemoteConfig;
import app.ads.callback.AppOpenManager;
import app.ads.callback.AdManager;
import app.ads.callback.RewardedCloseCallback;
import app.ads.callback.AppOpenLifecycleCallback;
import ads.config.cycle.AdUnitCycler;
import app.post.popup.SplashCallback;
import app.post.popup.SplashActionRunnable;
import app.post.popup.SplashTimeoutRunnable;
import app.vip.dialog.VipViewModel;

public class SplashActivity extends AppCompatActivity {
    public NumberProgressBar progressBar;
    /**
     * Each message 1 adds one step and schedules the next one 100 ms later, until the bar reaches
     * its max; with a max of 100, for example, it fills in about 10 s.
     */
    public final Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 1 && SplashActivity.this.progressBar.getProgress() < SplashActivity.this.progressBar.getMax()) {
                SplashActivity.this.progressBar.setProgress(SplashActivity.this.progressBar.getProgress() + 1);
                SplashActivity.this.progressHandler.sendEmptyMessageDelayed(1, 100);
            }
        }
    };
    public final Runnable timeoutTask = new SplashTimeoutRunnable(this);

    @Override
    public void onBackPressed() {
        // super is not called, so Back does nothing here except log an event.
        Analytics.logEvent("splash_activity_back_pressed", null);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Logger.log(4, "SplashActivity", "onCreate");
        setContentView(R.layout.activity_splash);
        this.progressBar = (NumberProgressBar) findViewById(R.id.number_progress_bar);
        // Creates the activity-scoped VipViewModel; the returned instance is not kept.
        new ViewModelProvider(this).get(VipViewModel.class);
        loadRemoteConfig();
        this.progressHandler.sendEmptyMessage(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending tick so the handler stops updating the bar once the activity is
        // gone.
        this.progressHandler.removeMessages(1);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.log(4, "SplashActivity", "onNewIntent");
        setIntent(intent);
        // Each call posts the same timeout Runnable again; removeCallbacks in showOpenAd clears
        // every pending post of it.
        loadRemoteConfig();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log(4, "SplashActivity", "onResume");
    }

    public final void loadRemoteConfig() {
        RemoteConfig remoteConfig = RemoteConfig.Holder.INSTANCE;
        SplashCallback listener = new SplashCallback(this);
        Logger.log(4, "RemoteConfig", "load start");
        // Once config has been updated, the listener is posted to the main thread instead of
        // waiting for a fetch.
        if (remoteConfig.updated) {
            Logger.log(4, "RemoteConfig", "remote config is loaded return");
            AppContext.mainHandler.post(new SplashConfigCallback(listener));
        } else {
            remoteConfig.callback = listener;
            long uptimeMillis = SystemClock.uptimeMillis();
            try {
                // The uptime taken just before the call goes to the completion listener together
                // with the config.
                remoteConfig.firebaseConfig.a().addOnCompleteListener(new RemoteConfigFetchListener(remoteConfig, uptimeMillis));
            } catch (Exception e) {
                // A fetch that fails to start is logged and recorded, and the timeout below is
                // still posted.
                Logger.error("RemoteConfig", "load remote config error", e);
                Analytics.recordException("error", e);
            }
        }
        AppContext.mainHandler.postDelayed(this.timeoutTask, 3000L);
    }

    public final void showOpenAd() {
        RemoteConfig remoteConfig = RemoteConfig.Holder.INSTANCE;
        AdConfig adConfig = remoteConfig.getObject("adConfig", new AdConfig(), AdConfig.class);
        AdManager adManager = AdManager.InstanceHolder.INSTANCE;
        AdSpace adSpace = adConfig.getAdSpace("open_app_ad");
        // The flag makes sure the app-open loader and its resume listener are set up only once on
        // the AdManager singleton; later calls go straight to the cleanup below.
        if (!adManager.isLoading) {
            adManager.isLoading = true;
            AppOpenManager loader = new AppOpenManager(AppContext.application);
            adManager.appOpenManager = loader;
            loader.adSpace = adSpace;
            // With no "open_app_ad" space in the config, the loader gets no unit cycler.
            if (adSpace != null) {
                loader.configQueue = new AdUnitCycler(adSpace.adUnitConfigs);
            }
            loader.listener = new RewardedCloseCallback(adManager);
            loader.loadAd();
            LifecycleListener lifecycle = AppContext.tracker;
            AppOpenLifecycleCallback resumeListener = new AppOpenLifecycleCallback(adManager);
            LifecycleState tracker = (LifecycleState) lifecycle;
            // The tracker's lock guards its listener list.
            synchronized (tracker.lock) {
                tracker.listeners.add(resumeListener);
            }
        }
        AppContext.mainHandler.removeCallbacks(this.timeoutTask);
        Logger.log(4, "RemoteConfig", "resetListener");
        // Cleared so the config singleton no longer holds this activity's listener.
        remoteConfig.callback = null;
        AppContext.mainHandler.post(new SplashActionRunnable(this));
    }
}
