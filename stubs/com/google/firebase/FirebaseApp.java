// Stand-in for FirebaseApp (Firebase is not served here), the same app as d.h.d.g_2 under its public
// name: the default instance and the components it holds.
package com.google.firebase;

import com.google.firebase.remoteconfig.RemoteConfigComponent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FirebaseApp extends d.h.d.g_2 {
    private static final FirebaseApp INSTANCE = new FirebaseApp();
    public final ComponentRuntime componentRuntime = new ComponentRuntime();

    /**
     * Never throws here; the real FirebaseApp throws when no default app was initialized.
     */
    public static FirebaseApp getInstance() {
        return INSTANCE;
    }

    public void checkNotDeleted() {
        a();
    }

    /** The app's components, one per class. */
    public final class ComponentRuntime {
        private final Map<Class<?>, Object> components = new ConcurrentHashMap<>();

        ComponentRuntime() {
            components.put(RemoteConfigComponent.class, new RemoteConfigComponent(FirebaseApp.this));
        }

        public <T> T get(Class<T> type) {
            return type.cast(components.get(type));
        }
    }
}
