// Stand-in for the StartApp SDK's NativeAdDetails (the SDK is not served here).
package com.startapp.sdk.ads.nativead;

import android.graphics.Bitmap;
import android.view.View;

public interface NativeAdDetails {
    Bitmap getSecondaryImageBitmap();

    String getTitle();

    String getDescription();

    String getCallToAction();

    void registerViewForInteraction(View view);
}
