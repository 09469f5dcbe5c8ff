// Stand-in for the StartApp SDK's StartAppAd (the SDK is not served here): a load succeeds on the
// main looper; showAd reports displayed, then hidden. A rewarded video reports completion only when
// a test has called watchNextToEnd(); otherwise it closes without reward.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.startapp.sdk.adsbase.adlisteners.VideoListener;

public class StartAppAd extends Ad {
    public enum AdMode { AUTOMATIC, REWARDED_VIDEO }

    private static boolean watchToEnd;
    public static boolean splashDisabled;
    public VideoListener videoListener;
    public boolean ready;

    public StartAppAd(Context context) {}

    /** Test hook: the next rewarded video shown is watched to the end. */
    public static void watchNextToEnd() { watchToEnd = true; }

    public static void disableSplash() { splashDisabled = true; }

    public void setVideoListener(VideoListener listener) { videoListener = listener; }

    public boolean isReady() { return ready; }

    public void loadAd(AdEventListener listener) { loadAd(AdMode.AUTOMATIC, listener); }

    public void loadAd(AdMode mode, AdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            listener.onReceiveAd(this);
        });
    }

    public boolean showAd(AdDisplayListener listener) {
        if (!ready) return false;
        ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.adDisplayed(this);
            if (watchToEnd && videoListener != null) {
                watchToEnd = false;
                videoListener.onVideoCompleted();
            }
            listener.adHidden(this);
        });
        return true;
    }
}
