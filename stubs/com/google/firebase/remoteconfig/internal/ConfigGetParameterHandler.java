// Stand-in for Firebase Remote Config's parameter reader (not served here): reads a key from the
// activated or the default cache.
package com.google.firebase.remoteconfig.internal;

import android.util.Log;

import d.h.d.z.s.ConfigContainer;

public final class ConfigGetParameterHandler {
    public final ConfigCacheClient activatedConfigsCache;
    public final ConfigCacheClient defaultConfigsCache;

    public ConfigGetParameterHandler(ConfigCacheClient activatedConfigsCache, ConfigCacheClient defaultConfigsCache) {
        this.activatedConfigsCache = activatedConfigsCache;
        this.defaultConfigsCache = defaultConfigsCache;
    }

    public static ConfigContainer getConfigsFromCache(ConfigCacheClient cache) {
        return cache.container;
    }

    public static String getStringFromCache(ConfigCacheClient cache, String key) {
        ConfigContainer container = getConfigsFromCache(cache);
        return container == null ? null : container.configs.optString(key, null);
    }

    /** Tells the listeners of activated values that key was read; the stand-in has none registered. */
    public void callListeners(String key, ConfigContainer configs) {
    }

    public static void logParameterValueDoesNotExist(String key, String type) {
        Log.w("FirebaseRemoteConfig", "No value of type '" + type + "' exists for parameter key '" + key + "'.");
    }
}
