package app.ads.callback;

import java.util.concurrent.ConcurrentHashMap;

import ads.adapter.base.AdProvider;

/**
 * Shared across threads, so lookups need no locking; a missing SDK type returns null and the
 * managers skip that config.
 */
public class AdapterRegistry {
    /** Adapter factories keyed by SDK type. */
    public static final ConcurrentHashMap<String, AdProvider.AdAdapterFactory> adapters = new ConcurrentHashMap<>();
}
