// Stand-in for Firebase Crashlytics (not served here): keeps the user id, log lines and recorded
// exceptions in memory and writes them to the log.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    public volatile String userId;
    public final List<String> logs = Collections.synchronizedList(new ArrayList<String>());
    public final List<Throwable> exceptions = Collections.synchronizedList(new ArrayList<Throwable>());

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setUserId(String id) {
        userId = id;
        Log.d("FirebaseCrashlytics", "setUserId " + id);
    }

    public void log(String message) {
        logs.add(message);
        Log.d("FirebaseCrashlytics", "log " + message);
    }

    public void recordException(Throwable throwable) {
        if (throwable == null) {
            Log.w("FirebaseCrashlytics", "A null value was passed to recordException. Ignoring.");
            return;
        }
        exceptions.add(throwable);
        Log.d("FirebaseCrashlytics", "recordException", throwable);
    }
}
