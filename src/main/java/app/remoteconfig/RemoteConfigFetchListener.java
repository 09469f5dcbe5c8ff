/*
 * Handles the end of a Remote Config fetch whose result is a Boolean. It marks the config updated
 * on success, replaces remoteValues with a snapshot of all Firebase values, and logs every key. It
 * then sends a "remote_config_load" event with a success flag and a time bucket, and hands off
 * once to any pending callback, which opens the splash activity's ad. startTime must come from
 * SystemClock.uptimeMillis, since elapsed time is measured on that clock.
 */
package app.remoteconfig;

import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.dalnera.story.video.downloader.instasaver.SplashActivity;

import app.log.Logger;
import app.post.popup.SplashCallback;
import app.util.StringBuilderUtil;
import app.base.Analytics;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class RemoteConfigFetchListener implements OnCompleteListener {
    public final RemoteConfig remoteConfig;
    public final long startTime;

    public RemoteConfigFetchListener(RemoteConfig remoteConfig, long startTime) {
        this.remoteConfig = remoteConfig;
        this.startTime = startTime;
    }

    @Override
    public final void onComplete(Task task) {
        RemoteConfig remoteConfig = this.remoteConfig;
        long startTime = this.startTime;
        Objects.requireNonNull(remoteConfig);
        if (task.isSuccessful()) {
            Logger.log(4, "RemoteConfig", "load remote success isUpdated:" + ((Boolean) task.getResult()).booleanValue());
            // Only a successful fetch sets updated; a failure does not clear an earlier true.
            remoteConfig.updated = true;
        } else {
            Logger.log(6, "RemoteConfig", StringBuilderUtil.newBuilder("load remote fail ").append(task.getException()).toString());
        }
        // The snapshot is taken even after a failed fetch, so readers get whatever values Firebase
        // holds at this point.
        Map<String, FirebaseRemoteConfigValue> map = remoteConfig.firebaseConfig.getAll();
        // Between clear and putAll, a concurrent getter finds no remote keys and falls back to
        // defaults.
        remoteConfig.remoteValues.clear();
        remoteConfig.remoteValues.putAll(map);
        for (String key : ((HashMap<String, FirebaseRemoteConfigValue>) map).keySet()) {
            FirebaseRemoteConfigValue value = map.get(key);
            Log.d("RemoteConfig", StringBuilderUtil.joinToBuilder("Fetch mapAllConfig: key:", key, ", value:").append(value == null ? "null" : value.asString()).toString());
        }
        boolean z = remoteConfig.updated;
        // Example: a startTime 450 ms before now gives 450, which getLoadTimeBucket turns into
        // "0.6".
        long uptimeMillis = SystemClock.uptimeMillis() - startTime;
        Logger.log(4, "RemoteConfig", "remote config fetch time:" + uptimeMillis);
        HashMap hmap = new HashMap<String, String>();
        if (z) {
            hmap.put("isOk", "1");
            hmap.put("time", remoteConfig.getLoadTimeBucket(uptimeMillis));
        } else {
            hmap.put("isOk", "0");
            hmap.put("time", remoteConfig.getLoadTimeBucket(uptimeMillis));
        }
        Analytics.logEventWithParams("remote_config_load", hmap);
        // The callback is cleared before it is used, so a second completion does not run it again.
        RemoteConfig.Callback callback = remoteConfig.callback;
        remoteConfig.callback = null;
        if (callback != null) {
            Logger.log(4, "RemoteConfig", StringBuilderUtil.newBuilder("fetch remote config complete isSuccess:").append(remoteConfig.updated).toString());
            // The cast assumes the callback is a SplashCallback; any other Callback type throws
            // ClassCastException.
            SplashActivity activity = ((SplashCallback) callback).activity;
            Objects.requireNonNull(activity);
            Logger.log(4, "SplashActivity", "load net config callback");
            activity.showOpenAd();
        }
    }
}
