// Stand-in for the FirebaseApp class under the name d.h.d.g_2 that callers use (Firebase
// is not served here): the default app, its options (c; c.f is the storage bucket) and its check.
package d.h.d;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

public class g_2 {
    /** The app ships no google-services values, so it has no default storage bucket. */
    public final FirebaseOptions c = new FirebaseOptions(null);

    /** The default app. */
    public static g_2 b() {
        return FirebaseApp.getInstance();
    }

    /** Checks that the app is not deleted; the stand-in app is never deleted. */
    public void a() {
    }
}
