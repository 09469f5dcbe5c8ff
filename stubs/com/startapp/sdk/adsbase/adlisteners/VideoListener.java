// Stand-in for the StartApp SDK's VideoListener (the SDK is not served here).
package com.startapp.sdk.adsbase.adlisteners;

public interface VideoListener {
    void onVideoCompleted();
}
