/*
 * Wraps the "firebase" Remote Config namespace with typed getters. Each getter first checks
 * remoteValues: if the key is there it reads the value through Firebase; otherwise it uses the
 * stringDefaults entry, then the caller's default. Any exception is logged and answered with the
 * caller's default. RemoteConfigFetchListener fills remoteValues after a fetch, so until then only
 * defaults answer. One shared instance is reached through the holder classes.
 */
package app.remoteconfig;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.google.firebase.remoteconfig.RemoteConfigComponent;
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler;

import app.log.Logger;
import com.alibaba.fastjson.JSON;
import app.util.MediaUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RemoteConfig {
    /**
     * Taken and cleared by RemoteConfigFetchListener, so a set callback is called at most once per
     * fetch completion.
     */
    public Callback callback;
    public final FirebaseRemoteConfig firebaseConfig;
    public String configName;
    /**
     * Set to true by a successful fetch.
     */
    public boolean updated = false;
    /**
     * Fallback values held as strings; getBoolean and getInt parse them on each read.
     */
    public Map<String, String> stringDefaults = new ConcurrentHashMap<>();
    /**
     * Snapshot of Firebase's values, keyed by parameter; a key's presence here decides whether a
     * getter asks Firebase.
     */
    public Map<String, FirebaseRemoteConfigValue> remoteValues = new ConcurrentHashMap<>();

    public interface Callback {
    }

    public interface RemoteConfigOptions {
    }

    public static class InstanceHolder {
        /**
         * The holder class is loaded on first access, so the instance and its Firebase setup are
         * created lazily; class initialization makes this happen once.
         */
        public static final RemoteConfig instance = new RemoteConfig(null);
        public static final RemoteConfig INSTANCE = instance;
    }

    /** The shared instance under the names other callers use. */
    public static class Holder {
        public static final RemoteConfig INSTANCE = InstanceHolder.instance;
    }

    public RemoteConfig(RemoteConfigOptions options) {
        // Uses the default FirebaseApp; checkNotDeleted throws if that app has been deleted.
        FirebaseApp instance = FirebaseApp.getInstance();
        instance.checkNotDeleted();
        RemoteConfigComponent component = instance.componentRuntime.get(RemoteConfigComponent.class);
        this.firebaseConfig = component.get("firebase");
        FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
        // Sets a minimum fetch interval of 3600 seconds, one hour.
        builder.setMinimumFetchIntervalInSeconds(60 * 60);
        FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings(builder, null);
        // applies the settings on the config's executor
        Tasks.call(this.firebaseConfig.executor, new d.h.d.z.a_2(this.firebaseConfig, settings));
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        boolean z = false;
        try {
            if (this.remoteValues.get(key) == null) {
                if (this.stringDefaults.get(key) != null) {
                    // Boolean.parseBoolean accepts only "true", ignoring case; any other default
                    // string, such as "1", reads as false.
                    z = Boolean.parseBoolean(stringDefaults.get(key));
                    return z;
                }
                return defaultValue;
            }
            // Only reached when the key is in remoteValues.
            return this.firebaseConfig.getBoolean(key);
        } catch (Exception e) {
            Logger.logError("RemoteConfig", "getBoolean error", e);
            return defaultValue;
        }
    }

    /**
     * Buckets a load time in milliseconds for analytics: 300 gives "0.3", 450 gives "0.6", 1500
     * gives "2.0", 2500 gives "2.0+".
     */
    public final String getLoadTimeBucket(long j) {
        if (j <= 300) {
            return "0.3";
        }
        if (j <= 600) {
            return "0.6";
        }
        if (j <= 1000) {
            return "1.0";
        }
        return j <= 2000 ? "2.0" : "2.0+";
    }

    /**
     * A default string that is not an integer throws NumberFormatException, which is caught so the
     * caller's default is returned.
     */
    public synchronized int getInt(String key, int defaultValue) {
        int i;
        try {
            if (this.remoteValues.get(key) == null) {
                if (this.stringDefaults.get(key) != null) {
                    return Integer.parseInt(this.stringDefaults.get(key));
                }
                return defaultValue;
            }
            // The cast keeps the low 32 bits of the long, so values outside the int range come
            // back altered.
            i = (int) this.firebaseConfig.getLong(key);
            return i;
        } catch (Exception e) {
            Logger.logError("RemoteConfig", "getInt error", e);
            return defaultValue;
        }
    }

    public <T> T getObject(String str, T t, Class<T> cls) {
        // A null default here means a missing key reaches the emptiness check and returns t.
        String string = getString(str, null);
        if (MediaUtils.isEmpty(string)) {
            return t;
        }
        try {
            Object fromJson = JSON.parseObject(string, cls);
            // Parses the string as JSON into cls with fastjson; a null result or a parse error
            // gives back t.
            return fromJson != null ? (T) fromJson : t;
        } catch (Exception e) {
            Logger.logError("RemoteConfig", "getObject error", e);
            return t;
        }
    }

    public String getString(String key, String defaultValue) {
        String j;
        try {
            // The stored default is returned as is, with no parsing.
            if (this.remoteValues.get(key) == null) {
                if (this.stringDefaults.get(key) != null) {
                    return this.stringDefaults.get(key);
                }
                return defaultValue;
            }
            // activated value first, then the default value
            ConfigGetParameterHandler handler = this.firebaseConfig.getHandler;
            j = ConfigGetParameterHandler.getStringFromCache(handler.activatedConfigsCache, key);
            if (j != null) {
                // On a hit in the activated cache, the handler's listeners are given the key and
                // the activated configs.
                handler.callListeners(key, ConfigGetParameterHandler.getConfigsFromCache(handler.activatedConfigsCache));
            } else {
                j = ConfigGetParameterHandler.getStringFromCache(handler.defaultConfigsCache, key);
                if (j == null) {
                    ConfigGetParameterHandler.logParameterValueDoesNotExist(key, "String");
                    // A key found in neither cache is logged and answered with an empty string,
                    // not with defaultValue.
                    j = "";
                }
            }
            return j;
        } catch (Exception e) {
            Logger.logError("RemoteConfig", "getString error", e);
            return defaultValue;
        }
    }
}
