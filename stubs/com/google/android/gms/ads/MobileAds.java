// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not served here.
// Loads succeed on the main looper with a plain placeholder ad; shows report shown, then dismissed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MobileAds {
    public static boolean initialized;
    public static boolean muted;
    public static RequestConfiguration requestConfiguration;

    public static void initialize(Context context) { initialized = true; }

    public static void setAppMuted(boolean muted) { MobileAds.muted = muted; }

    public static void setRequestConfiguration(RequestConfiguration configuration) { requestConfiguration = configuration; }

    /** Runs an SDK answer on the main looper, as the SDK does. */
    public static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }
}
