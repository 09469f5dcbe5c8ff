// Stand-in for Firebase Storage's location parser under the name d.h.d.a0.e0.f_2 (not
// served here): c(location) turns a gs://bucket/path location into its Uri; the stand-in serves no
// web locations, so any other answers null.
package d.h.d.a0.e0;

import android.net.Uri;

import java.io.UnsupportedEncodingException;

public final class f_2 {
    private f_2() {
    }

    public static Uri c(String location) throws UnsupportedEncodingException {
        return location.toLowerCase().startsWith("gs://") ? Uri.parse(location) : null;
    }
}
