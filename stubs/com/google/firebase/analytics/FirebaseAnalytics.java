// Stand-in for Firebase Analytics (not served here): a is its recorder, which keeps the user id
// (zzM) and the logged events (zzx) in memory and writes them to the log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    public volatile String userId;
    public final List<Pair<String, Bundle>> events = Collections.synchronizedList(new ArrayList<Pair<String, Bundle>>());
    public final Recorder a = new Recorder();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public final class Recorder {
        public void zzM(String id) {
            userId = id;
            Log.d("FirebaseAnalytics", "setUserId " + id);
        }

        public void zzx(String name, Bundle params) {
            events.add(new Pair<>(name, params));
            Log.d("FirebaseAnalytics", "logEvent " + name + " " + params);
        }
    }
}
