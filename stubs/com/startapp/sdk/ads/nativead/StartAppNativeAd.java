// Stand-in for the StartApp SDK's StartAppNativeAd (the SDK is not served here): a load answers on
// the main looper with plain placeholder ads (title, description, call to action).
package com.startapp.sdk.ads.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.util.ArrayList;

public class StartAppNativeAd extends Ad {
    private final ArrayList<NativeAdDetails> ads = new ArrayList<>();

    public StartAppNativeAd(Context context) {}

    /**
     * Never fails and ignores the image preferences, so bitmaps stay null; the real SDK can fail.
     */
    public void loadAd(NativeAdPreferences prefs, AdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ads.clear();
            for (int i = 0; i < prefs.adsNumber; i++) {
                ads.add(new NativeAdDetails() {
                    @Override public Bitmap getSecondaryImageBitmap() { return null; }
                    @Override public String getTitle() { return "Test ad title"; }
                    @Override public String getDescription() { return "Test ad description"; }
                    @Override public String getCallToAction() { return "Install"; }
                    @Override public void registerViewForInteraction(View view) {}
                });
            }
            listener.onReceiveAd(this);
        });
    }

    public ArrayList<NativeAdDetails> getNativeAds() { return ads; }
}
