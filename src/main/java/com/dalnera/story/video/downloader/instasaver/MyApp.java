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

import b.p.ViewModelStore;
import b.p.ViewModelStoreOwner;
import b.r.MultiDexApplication;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.base.AppContext;
import d.e.c.analytics.AnalyticsUtils;
import app.lifecycle.ActivityCallbacks;
import app.lifecycle.ActivityTracker;
import app.log.Logger;
import d.e.c.analytics.AnalyticsSink;
import app.remoteconfig.LogPrinter;
import app.remoteconfig.RemoteConfig;
import d.e.e.b.MadUtils;
import app.ads.callback.AdNetworkRegistry;
import app.ads.callback.AdSettings;
import app.ads.callback.MadInitializer;
import ads.adapter.base.AdNetwork;
import ads.adapter.admob.AdNetworkAdapter;
import d.h.d.o.FirebaseCrashlytics;
import d.h.d.o.j.k.KeysMap;
import d.h.d.o.j.k.UserMetadata;
import d.h.d.z.FirebaseRemoteConfig;
import d.h.d.z.s.ConfigContainer;
import app.post.popup.AppAdHost;
import app.post.popup.AppHandler;
import d.l.a.h_2;
import d.l.a.l;
import d.l.a.o;
import d.l.a.y;
import d.n.a.Callbacks;

import java.io.BufferedReader;
import java.io.File;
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

/**
 * Application entry point; it also owns an app-wide ViewModelStore, so view models fetched through
 * it outlive any single activity.
 */
public class MyApp extends MultiDexApplication implements ViewModelStoreOwner {
    public static final int INIT_FLAGS;
    public final ViewModelStore viewModelStore = new ViewModelStore();

    static {
        INIT_FLAGS = 0;
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // From API 28 a WebView data directory cannot be shared between processes, so every
        // non-main process gets a suffix named after its process.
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
        boolean isMainProcess = false;
        try {
            String packageName = getPackageName();
            int pid = android.os.Process.myPid();
            String processName = null;
            // The main process is found by matching this pid against the running processes. If the
            // list is null, has no match or the lookup throws, isMainProcess stays false and all
            // the setup below is skipped.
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
            isMainProcess = packageName.equals(processName);
        } catch (Exception unused) {
        }
        // Analytics, ads and remote config are set up only in the main process; secondary
        // processes get only the FileDownloader setup after this block.
        if (isMainProcess) {
            LogPrinter printer = new LogPrinter();
            Logger.debug = false;
            Logger.printer = printer;
            Logger.log(4, "MyApp", "app init ");
            AppContext.application = this;
            AppContext.appName = "FreeSave";
            AppContext.mainHandler = new Handler(Looper.getMainLooper());
            ActivityTracker activityTracker = new ActivityTracker();
            AppContext.lifecycleState = activityTracker;
            registerActivityLifecycleCallbacks(new ActivityCallbacks(activityTracker));
            AnalyticsUtils.sink = new AnalyticsSink();
            // The same id is given to Firebase Analytics here and to Crashlytics below.
            String userId = d.h.b.c.a_2.S();
            FirebaseAnalytics.getInstance(AppContext.application).a.zzM(userId);

            // Crashlytics user id; written in the background only when it changed
            String crashlyticsUserId = d.h.b.c.a_2.S();
            UserMetadata userMetadata = FirebaseCrashlytics.getInstance().a.f.d_4;
            // The id is cut to at most 1024 characters before it is compared with the stored one.
            String sanitizedUserId = KeysMap.sanitizeString(crashlyticsUserId, 1024);
            boolean userIdChanged = false;
            synchronized (userMetadata.f) {
                String currentUserId = userMetadata.f.getReference();
                // Null-aware equality: two nulls count as equal, so an unchanged id, including a
                // null one, triggers no write.
                if (!(sanitizedUserId == null ? currentUserId == null : sanitizedUserId.equals(currentUserId))) {
                    userMetadata.f.set(sanitizedUserId, true);
                    userIdChanged = true;
                }
            }
            // The background task is queued outside the lock so the lock is held only for the
            // compare and set.
            if (userIdChanged) {
                userMetadata.b.b(new d.h.d.o.j.k.a_2(userMetadata));
            }

            Callbacks.handler = AppHandler.INSTANCE;
            Logger.log(4, "MyApp", "initMad");
            MadUtils.adHost = new AppAdHost(this);
            HashMap hashMap = new HashMap();
            hashMap.put("start_app_app_id", "YOUR_START_APP_APP_ID");
            ArrayList arrayList = new ArrayList<>();
            arrayList.add(new AdNetworkAdapter());
            arrayList.add(new ads.startapp.AdNetworkAdapter());
            // This guard makes ad setup run once per process, even if onCreate's path is entered
            // again.
            if (MadInitializer.initialized) {
                Logger.log(4, "MyApp", "initMad finished");
            } else {
                MadInitializer.initialized = true;
                AdSettings.testMode = false;
                // Each network is initialised, then its factory is registered under its own name;
                // a later network with the same name replaces the earlier factory.
                for (AdNetwork network : (ArrayList<AdNetwork>) arrayList) {
                    network.init(AppContext.application, false, hashMap);
                    String name = network.getName();
                    AdNetwork.Factory factory = network.getFactory();
                    AdNetworkRegistry.networks.put(name, factory);
                }
                Logger.log(4, "MyApp", "initMad finished");
            }

            // Remote config defaults are read from the bundled config.json
            RemoteConfig remoteConfig = RemoteConfig.Holder.INSTANCE;
            // If reading the asset fails, the error is only logged and parsing runs on whatever
            // text was read, possibly an empty string.
            remoteConfig.defaultsFile = "config.json";
            StringBuilder builder = new StringBuilder();
            try {
                AssetManager assets = AppContext.application.getAssets();
                BufferedReader reader = new BufferedReader(new InputStreamReader(assets.open("config.json")));
                // Lines are joined with no separator, so the JSON must not depend on line breaks.
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    builder.append(line);
                }
            } catch (IOException e) {
                Log.e("AssetsUtils", "getText error:", e);
            }
            d.b.a.e_2 json = d.b.a.a_2.e(builder.toString());
            HashMap hashMap2 = new HashMap<>();
            // A null parse result leaves the Firebase defaults empty.
            if (json != null) {
                for (String str : json.keySet()) {
                    hashMap2.put(str, json.r(str));
                }
            }
            remoteConfig.defaults.putAll(MadUtils.toStringMap(json));
            FirebaseRemoteConfig firebaseConfig = remoteConfig.firebaseConfig;
            HashMap stringDefaults = new HashMap<>();
            for (Map.Entry entry : (Set<Map.Entry>) hashMap2.entrySet()) {
                Object value = entry.getValue();
                // Byte-array values become strings using the platform default charset; every other
                // value goes through toString().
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
                // The defaults are wrapped in a container with no experiments and no
                // personalization data before being handed to Firebase.
                ConfigContainer defaultsContainer = new ConfigContainer(configs, fetchTime, abtExperiments, personalizationMetadata);
                firebaseConfig.e.c(defaultsContainer).onSuccessTask(d.h.d.z.c_2.a);
            } catch (JSONException e) {
                // Defaults that can't be turned into JSON are logged and dropped; startup goes on.
                Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e);
                Tasks.forResult(null);
            }
        }

        // FileDownloader setup
        d.l.a.k0.g_2.a = false;
        Object ignored = d.l.a.p.c;
        d.h.b.c.a_2.b_4 = getApplicationContext();
        d.l.a.i0.c_2.a_2 connectionCreator = new d.l.a.i0.c_2.a_2();
        d.l.a.c0.c_2 componentHolder = d.l.a.c0.c_2.a_2.a;
        synchronized (componentHolder) {
            componentHolder.a = new d.l.a.i0.c_2(connectionCreator);
            componentHolder.c = null;
            componentHolder.d_4 = null;
            componentHolder.e = null;
            componentHolder.f = null;
        }
        // These download settings are applied in every process, not only the main one.
        d.l.a.j_2.f = 100;
        d.l.a.j_2.g = 50;
        d.l.a.p downloader = d.l.a.p.a_2.a;
        h_2 taskList = h_2.b_2.a;
        // The thread count can change only while no tasks are active; otherwise a warning is
        // logged and the old count stays.
        if (!taskList.a.isEmpty()) {
            d.l.a.k0.g_2.f(downloader, "Can't change the max network thread count, because there are actively executing tasks in FileDownloader, please try again after all actively executing tasks are completed or invoking FileDownloader#pauseAll directly.");
        } else {
            l.b_2.a.a.e(12);
        }
        o queues = o.a_2.a;
        synchronized (queues) {
            queues.a.a();
        }
        d.l.a.a_2.b_2[] tasks;
        // The task list is copied under its lock so the tasks can be paused without holding that
        // lock.
        synchronized (taskList.a) {
            d.l.a.a_2.b_2[] taskArray = new d.l.a.a_2.b_2[taskList.a.size()];
            tasks = taskList.a.toArray(taskArray);
        }
        for (d.l.a.a_2.b_2 task : tasks) {
            task.z().pause();
        }
        l lVar = l.b_2.a;
        // With a live connection the service is told directly; otherwise a marker file is left for
        // it, and its parent directory is created first if missing.
        if (lVar.isConnected()) {
            lVar.a.g();
        } else {
            File markerFile = y.b();
            if (!markerFile.getParentFile().exists()) {
                markerFile.getParentFile().mkdirs();
            }
            // An existing marker is kept and only logged; a failed creation is logged and does not
            // stop startup.
            if (markerFile.exists()) {
                StringBuilder message = new StringBuilder("marker file ").append(markerFile.getAbsolutePath()).append(" exists");
                d.l.a.k0.g_2.f(y.class, message.toString());
            } else {
                try {
                    boolean created = markerFile.createNewFile();
                    String absolutePath = markerFile.getAbsolutePath();
                    d.l.a.k0.g_2.a(y.class, "create marker file" + absolutePath + " " + created);
                } catch (IOException e) {
                    d.l.a.k0.g_2.b(y.class, "create marker file failed", e);
                }
            }
        }
        l.b_2.a.a.d();
    }
}
