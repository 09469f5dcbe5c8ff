// Stand-in for Firebase Remote Config's config cache (not served here): holds one ConfigContainer in
// memory; c(container) puts it.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import d.h.d.z.s.ConfigContainer;

public final class ConfigCacheClient {
    volatile ConfigContainer container;

    public Task<ConfigContainer> c(ConfigContainer container) {
        this.container = container;
        return Tasks.forResult(container);
    }
}
