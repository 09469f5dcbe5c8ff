/*
 * Sets up process-wide state when the application starts. attachBaseContext gives WebView its own
 * data directory in secondary processes. onCreate then works out whether it is running in the main
 * process, and only there does it fill the AppContext statics, register activity tracking, pass
 * the user id to analytics and crash reporting, register ad providers once and load the bundled
 * remote config defaults. The download library setup at the end runs in every process. The
 * ViewModelStore makes the application a ViewModel owner that lives as long as the process.
 */
package com.dalnera.story.video.downloader.instasaver;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebView;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.multidex.MultiDexApplication;

import com.alibaba.fastjson.JSON;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadLog;

import app.base.AppContext;
import com.common.base.analytics.AnalyticsUtils;
import app.lifecycle.ActivityLifecycleTracker;
import app.lifecycle.LifecycleState;
import app.log.Logger;
import app.remoteconfig.ConfigUpdateListener;
import app.remoteconfig.LogListener;
import app.remoteconfig.RemoteConfig;
import app.util.MediaUtils;
import app.util.UrlUtils;
import io.reactivex.plugins.RxJavaPlugins;
import app.ads.callback.AdapterRegistry;
import app.ads.callback.AdLimits;
import app.ads.callback.AdFlags;
import ads.adapter.base.AdProvider;
import ads.adapter.admob.AdmobProvider;
import app.post.popup.RxErrorLogger;
import d.h.d.o.FirebaseCrashlytics;
import d.h.d.o.j.k.KeysMap;
import d.h.d.o.j.k.UserMetadata;
import d.h.d.z.s.ConfigContainer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyApp extends MultiDexApplication implements ViewModelStoreOwner {
    public static final int INIT_FLAGS;
    /**
     * One store for the whole application, returned by getViewModelStore, so ViewModels scoped to
     * the application live until the process dies.
     */
    public final ViewModelStore viewModelStore = new ViewModelStore();

    static {
        INIT_FLAGS = 0;
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // From API 28, WebView refuses to share one data directory between processes, so each
        // non-main process gets its own suffix, its process name; the main process keeps the
        // default directory.
        if (Build.VERSION.SDK_INT >= 28) {
            String processName = Application.getProcessName();
            String packageName = getPackageName();
            if (!packageName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    @Override
    public ViewModelStore getViewModelStore() {
        return this.viewModelStore;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stays false if the lookup throws, if there is no process list, or if no entry matches
        // our pid; all main-only setup below is then skipped.
        boolean isMainProcess = false;
        try {
            String packageName = getPackageName();
            int pid = android.os.Process.myPid();
            String processName = null;
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) getSystemService("activity")).getRunningAppProcesses();
            if (runningAppProcesses != null) {
                Iterator<ActivityManager.RunningAppProcessInfo> it = runningAppProcesses.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    ActivityManager.RunningAppProcessInfo next = it.next();
                    if (next.pid == pid) {
                        processName = next.processName;
                        break;
                    }
                }
            }
            // The main process is the one named exactly like the package; a service running as
            // "pkg:remote", for example, does not match.
            isMainProcess = packageName.equals(processName);
        } catch (Exception unused) {
        }
        if (isMainProcess) {
            LogListener printer = new LogListener();
            Logger.enabled = false;
            Logger.sink = printer;
            Logger.log(4, "MyApp", "app init ");
            // These statics must be set first, because later steps read AppContext.application
            // (analytics, ad init, assets).
            AppContext.application = this;
            AppContext.context = this;
            AppContext.appName = "FreeSave";
            AppContext.mainHandler = new Handler(Looper.getMainLooper());
            AppContext.handler = AppContext.mainHandler;
            LifecycleState activityTracker = new LifecycleState();
            AppContext.tracker = activityTracker;
            // The callbacks feed the shared tracker, and SplashActivity later adds its own
            // listeners to that same tracker.
            registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(activityTracker));
            AnalyticsUtils.sink = new ConfigUpdateListener();
            String userId = UrlUtils.getUserId();
            FirebaseAnalytics.getInstance(AppContext.application).a.zzM(userId);

            // Crashlytics user id; written in the background only when it changed
            String crashlyticsUserId = UrlUtils.getUserId();
            UserMetadata userMetadata = FirebaseCrashlytics.getInstance().a.f.d_4;
            // The id is trimmed to at most 1024 characters before it is compared, so a longer id
            // is compared and stored in its shortened form.
            String sanitizedUserId = KeysMap.sanitizeString(crashlyticsUserId, 1024);
            boolean userIdChanged = false;
            synchronized (userMetadata.f) {
                String currentUserId = userMetadata.f.getReference();
                // Null-safe equality, so a null id matches a stored null and does not count as a
                // change.
                if (!(sanitizedUserId == null ? currentUserId == null : sanitizedUserId.equals(currentUserId))) {
                    userMetadata.f.set(sanitizedUserId, true);
                    userIdChanged = true;
                }
            }
            // The background write is queued only when the value really changed, so repeated
            // starts with the same id queue no work.
            if (userIdChanged) {
                userMetadata.b.b(new d.h.d.o.j.k.a_2(userMetadata));
            }

            // Without a global handler, RxJava 2 passes errors that have no subscriber to the
            // thread's uncaught-exception handler.
            RxJavaPlugins.setErrorHandler(RxErrorLogger.INSTANCE);
            Logger.log(4, "MyApp", "initMad");
            HashMap hashMap = new HashMap();
            hashMap.put("start_app_app_id", "YOUR_START_APP_APP_ID");
            ArrayList arrayList = new ArrayList<>();
            arrayList.add(new AdmobProvider());
            arrayList.add(new ads.startapp.StartAppInitializer());
            // This static flag makes provider registration happen at most once per process, even
            // if this code runs again.
            if (AdFlags.initialized) {
                Logger.log(4, "MyApp", "initMad finished");
            } else {
                AdFlags.initialized = true;
                AdLimits.limitsEnabled = false;
                // Each provider is initialized with the shared parameter map, then its adapter
                // factory is stored under the provider's name; a second provider with the same
                // name would replace the first.
                for (AdProvider network : (ArrayList<AdProvider>) arrayList) {
                    network.init(AppContext.application, false, hashMap);
                    String name = network.getName();
                    AdProvider.AdAdapterFactory factory = network.getFactory();
                    AdapterRegistry.adapters.put(name, factory);
                }
                Logger.log(4, "MyApp", "initMad finished");
            }

            // Remote config defaults are read from the bundled config.json
            RemoteConfig remoteConfig = RemoteConfig.Holder.INSTANCE;
            remoteConfig.configName = "config.json";
            StringBuilder builder = new StringBuilder();
            try {
                AssetManager assets = AppContext.application.getAssets();
                BufferedReader reader = new BufferedReader(new InputStreamReader(assets.open("config.json")));
                while (true) {
                    // Lines are joined with no separators, which is fine for JSON text. If opening
                    // or reading fails, the error is logged and the builder keeps whatever it had
                    // read so far.
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    builder.append(line);
                }
                reader.close();
            } catch (IOException e) {
                Log.e("AssetsUtils", "getText error:", e);
            }
            com.alibaba.fastjson.JSONObject json = JSON.parseObject(builder.toString());
            HashMap hashMap2 = new HashMap<>();
            // A null parse result leaves the copy empty, so Firebase then gets no defaults.
            if (json != null) {
                for (String str : json.keySet()) {
                    hashMap2.put(str, json.get(str));
                }
            }
            remoteConfig.stringDefaults.putAll(MediaUtils.toMap(json));
            FirebaseRemoteConfig firebaseConfig = remoteConfig.firebaseConfig;
            HashMap stringDefaults = new HashMap<>();
            for (Map.Entry entry : (Set<Map.Entry>) hashMap2.entrySet()) {
                Object value = entry.getValue();
                // Byte-array values become Strings in the platform default charset; every other
                // value is stored through its toString, so all defaults reach Firebase as strings.
                if (value instanceof byte[]) {
                    stringDefaults.put((String) entry.getKey(), new String((byte[]) value));
                    continue;
                }
                stringDefaults.put((String) entry.getKey(), value.toString());
            }
            try {
                new JSONObject();
                Date fetchTime = ConfigContainer.f;
                JSONArray abtExperiments = new JSONArray();
                JSONObject personalizationMetadata = new JSONObject();
                JSONObject configs = new JSONObject(stringDefaults);
                // Defaults are wrapped as a config container with empty experiment and
                // personalization data.
                ConfigContainer defaultsContainer = new ConfigContainer(configs, fetchTime, abtExperiments, personalizationMetadata);
                firebaseConfig.e.c(defaultsContainer).onSuccessTask(d.h.d.z.c_2.a);
            } catch (JSONException e) {
                Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e);
                Tasks.forResult(null);
            }
        }

        // FileDownloader setup; these download settings are applied in every process, not only the main one.
        FileDownloadLog.NEED_LOG = false;
        FileDownloader.setupOnApplicationOnCreate(this);
        // Progress callbacks are posted to the UI thread at most once every 100 ms, and up to 50
        // queued messages are handled in each pass.
        FileDownloader.setGlobalPost2UIInterval(100);
        FileDownloader.setGlobalHandleSubPackageSize(50);
        FileDownloader.getImpl().setMaxNetworkThreadCount(12);
        // Stored task records are cleared on every start, so no download state is kept from one
        // launch to the next.
        FileDownloader.getImpl().clearAllTaskData();
    }
}
