// Stand-in for FirebaseCrashlytics (not served here), the same instance as d.h.d.o.i_2 under the name
// other callers use.
package d.h.d.o;

public final class FirebaseCrashlytics extends i_2 {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }
}
