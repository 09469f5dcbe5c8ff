// Stand-in for the class `com.android.facebook.ads` that MainActivity calls first in onCreate
// (`ads.get(this)`); no such library exists to serve it, so this does nothing.
package com.android.facebook;

import android.app.Activity;

public class ads {
    public static void get(Activity activity) {
    }
}
