// Stand-in for FirebaseCrashlytics under the name d.h.d.o.i_2 that callers use (Firebase
// is not served here): a() is the instance, b(message) keeps a log line in memory and writes it to
// the log; a is its core.
package d.h.d.o;

import android.util.Log;

import d.h.d.o.j.j.CrashlyticsCore;

public class i_2 {
    public final CrashlyticsCore a = new CrashlyticsCore();

    public static i_2 a() {
        return FirebaseCrashlytics.getInstance();
    }

    public void b(String message) {
        a.logs.add(message);
        Log.d("FirebaseCrashlytics", "log " + message);
    }
}
