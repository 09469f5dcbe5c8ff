// Stand-in for the StartApp SDK (com.startapp.sdk), which is not served here.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppSDK {
    public static String appId;
    public static boolean testAds;

    public static void init(Context context, String appId, boolean returnAds) { StartAppSDK.appId = appId; }

    public static void setTestAdsEnabled(boolean enabled) { testAds = enabled; }
}
