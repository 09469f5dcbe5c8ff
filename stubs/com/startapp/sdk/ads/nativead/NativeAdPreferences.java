// Stand-in for the StartApp SDK's NativeAdPreferences (the SDK is not served here).
package com.startapp.sdk.ads.nativead;

public class NativeAdPreferences {
    public int adsNumber = 1;
    public boolean autoBitmapDownload;
    public int primaryImageSize;

    public NativeAdPreferences setAdsNumber(int n) { adsNumber = n; return this; }

    public NativeAdPreferences setAutoBitmapDownload(boolean b) { autoBitmapDownload = b; return this; }

    public NativeAdPreferences setPrimaryImageSize(int size) { primaryImageSize = size; return this; }
}
