// Stand-in for Firebase Remote Config (not served here): the app sets its defaults (e holds them);
// fetch-and-activate (a()) completes successfully with no remote values, so the getters, which read
// through getHandler, find the active values and then the defaults.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;

import d.h.d.z.s.ConfigContainer;

public final class FirebaseRemoteConfig {
    /** Activated values; a fetch brings none. */
    private final ConfigCacheClient activated = new ConfigCacheClient();
    /** Defaults set by the app. */
    public final ConfigCacheClient e = new ConfigCacheClient();
    public final ConfigGetParameterHandler getHandler = new ConfigGetParameterHandler(activated, e);
    /** The stand-in's work is in memory, so its executor runs each job at once. */
    public final Executor executor = new Executor() {
        @Override
        public void execute(Runnable command) {
            command.run();
        }
    };
    public volatile FirebaseRemoteConfigSettings settings;

    FirebaseRemoteConfig() {
    }

    /** Fetch and activate: succeeds; false as no newer values were activated. */
    public Task<Boolean> a() {
        return Tasks.forResult(false);
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> values) {
        Map<String, String> strings = new HashMap<>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object v = entry.getValue();
            strings.put(entry.getKey(), v instanceof byte[] ? new String((byte[]) v) : String.valueOf(v));
        }
        try {
            e.c(new ConfigContainer(new JSONObject(strings), ConfigContainer.f, new JSONArray(), new JSONObject()));
            return Tasks.forResult(null);
        } catch (JSONException ex) {
            return Tasks.forException(ex);
        }
    }

    private String value(String key) {
        String v = ConfigGetParameterHandler.getStringFromCache(activated, key);
        return v != null ? v : ConfigGetParameterHandler.getStringFromCache(e, key);
    }

    public boolean getBoolean(String key) {
        // Only "true", in any case, reads as true here; Firebase also takes 1, t, yes, y and on.
        return Boolean.parseBoolean(value(key));
    }

    public long getLong(String key) {
        String v = value(key);
        try {
            return v == null ? 0L : Long.parseLong(v.trim());
        } catch (NumberFormatException ex) {
            return 0L;
        }
    }

    /** Every key of the defaults and the active values, each read as the getters read it. */
    public HashMap<String, FirebaseRemoteConfigValue> getAll() {
        HashMap<String, FirebaseRemoteConfigValue> all = new HashMap<>();
        for (ConfigCacheClient cache : new ConfigCacheClient[] {e, activated}) {
            ConfigContainer container = ConfigGetParameterHandler.getConfigsFromCache(cache);
            if (container == null) {
                continue;
            }
            for (Iterator<String> keys = container.configs.keys(); keys.hasNext(); ) {
                final String key = keys.next();
                all.put(key, new FirebaseRemoteConfigValue() {
                    @Override
                    public String asString() {
                        String v = value(key);
                        return v == null ? "" : v;
                    }
                });
            }
        }
        return all;
    }
}
