// Stand-in for the StartApp SDK's Banner view (the SDK is not served here): loadAd fills it with a
// plain placeholder text on the main looper.
package com.startapp.sdk.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

public class Banner extends FrameLayout {
    public BannerListener listener;

    public Banner(Context context) { super(context); }

    public void setBannerListener(BannerListener listener) { this.listener = listener; }

    /**
     * Never fails here, unlike the SDK's banner, and the size is ignored.
     */
    public void loadAd(int width, int height) {
        new Handler(Looper.getMainLooper()).post(() -> {
            removeAllViews();
            TextView text = new TextView(getContext());
            text.setText("Test banner ad");
            addView(text);
            if (listener != null) listener.onReceiveAd(this);
        });
    }
}
