/*
 * Static helpers for pixel conversion, error recording and event logging. Events go to Firebase
 * Analytics for AppContext.application, and map parameters are copied into a Bundle first. The
 * remaining methods only forward to recordException or logEvent.
 */
package app.base;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import d.h.d.o.i_2;
import d.h.d.o.j.f_2;
import d.h.d.o.j.j.m;
import d.h.d.o.j.j.n;
import d.h.d.o.j.j.w;
import d.h.d.o.j.j.y;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public final class Analytics {
    /**
     * Adding 0.5 before the int cast truncates rounds non-negative results to the nearest pixel: 3
     * dp at density 2.625 is 7.875, plus 0.5 is 8.375, which gives 8.
     */
    public static int dpToPx(Context context, float dp) {
        return (int)(dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    public static void recordException(String message, Throwable tr) {
        // The message is passed on even when tr is null; only the throwable handling below is
        // skipped in that case.
        i_2.a().b(message);
        i_2 crashlytics = i_2.a();
        if (tr == null) {
            f_2.a.f("A null value was passed to recordException. Ignoring.");
        } else {
            w controller = crashlytics.a.f;
            Thread thread = Thread.currentThread();
            Objects.requireNonNull(controller);
            // The time and thread are taken here on the calling thread, so they reflect the moment
            // of the call rather than when the queued work runs.
            long timestamp = System.currentTimeMillis();
            m worker = controller.e;
            y task = new y(controller, timestamp, tr, thread);
            worker.b(new n(worker, task));
        }

    }

    public static void logEvent(String name, Bundle params) {
        // AppContext.application must already be assigned, because the instance is looked up from
        // it on every call.
        FirebaseAnalytics.getInstance(AppContext.application).a.zzx(name, params);
    }

    /**
     * @param params note this param should handle null
     */
    public static void logEventWithParams(String name, Map<String, String> params) {
        Bundle bundle = null;
        // A null or empty map leaves bundle null, so the event is logged without parameters.
        if (params != null && !params.isEmpty()) {
            bundle = new Bundle();

            String key;
            String value;
            // The put runs in the loop's update step, after the body has read that entry's key and
            // value.
            for(Iterator iterator = params.keySet().iterator(); iterator.hasNext(); bundle.putString(key, value)) {
                key = (String)iterator.next();
                value = params.get(key);
            }
        }

        logEvent(name, bundle);
    }

    // The same calls under the names other callers use.
    public static void trackEvent(String name, Bundle params) {
        logEvent(name, params);
    }

    public static void trackEventWithParams(String name, Map<String, String> params) {
        logEventWithParams(name, params);
    }

    public static void reportEvent(String name, Bundle params) {
        logEvent(name, params);
    }

    public static void report(String message, Throwable tr) {
        recordException(message, tr);
    }

    public static void track(String message, Throwable tr) {
        recordException(message, tr);
    }

    public static void logError(String message, Throwable tr) {
        recordException(message, tr);
    }

    public static void logException(String message, Throwable tr) {
        recordException(message, tr);
    }
}
