// Stand-in for Firebase Remote Config (not served here): the app sets its defaults; fetch-and-activate
// completes successfully with no remote values, so the getters read the defaults.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private final Map<String, String> defaults = new ConcurrentHashMap<>();
    /** Activated values; a fetch brings none. */
    private final Map<String, String> active = new ConcurrentHashMap<>();
    public volatile FirebaseRemoteConfigSettings settings;

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> values) {
        defaults.clear();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            Object v = e.getValue();
            defaults.put(e.getKey(), v instanceof byte[] ? new String((byte[]) v) : String.valueOf(v));
        }
        return Tasks.forResult(null);
    }

    /** Succeeds; false as no newer values were activated. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    private String value(String key) {
        String v = active.get(key);
        return v != null ? v : defaults.get(key);
    }

    public HashMap<String, FirebaseRemoteConfigValue> getAll() {
        HashMap<String, FirebaseRemoteConfigValue> all = new HashMap<>();
        Map<String, String> merged = new HashMap<>(defaults);
        merged.putAll(active);
        for (final Map.Entry<String, String> e : merged.entrySet()) {
            all.put(e.getKey(), new FirebaseRemoteConfigValue() {
                @Override
                public String asString() {
                    return e.getValue();
                }
            });
        }
        return all;
    }

    public String getString(String key) {
        String v = value(key);
        return v == null ? "" : v;
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(value(key));
    }

    public long getLong(String key) {
        String v = value(key);
        try {
            return v == null ? 0L : Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
