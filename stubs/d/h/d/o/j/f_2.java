// Stand-in for Crashlytics' logger under the name d.h.d.o.j.f_2 (not served here): a is
// the instance, f(message) writes a warning.
package d.h.d.o.j;

import android.util.Log;

public final class f_2 {
    public static final f_2 a = new f_2();

    public void f(String message) {
        Log.w("FirebaseCrashlytics", message);
    }
}
