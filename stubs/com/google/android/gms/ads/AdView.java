// Stand-in for Google Mobile Ads' banner AdView (the SDK is not served here): a load fills it with
// a plain placeholder text on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    public AdSize adSize;
    public String adUnitId;
    public AdListener adListener;

    public AdView(Context context) { super(context); }

    public void setAdSize(AdSize size) { adSize = size; }

    public void setAdUnitId(String id) { adUnitId = id; }

    public void setAdListener(AdListener listener) { adListener = listener; }

    /**
     * Loads even without a size or unit id set, where the SDK throws IllegalStateException.
     */
    public void loadAd(AdRequest request) {
        MobileAds.post(() -> {
            removeAllViews();
            TextView text = new TextView(getContext());
            text.setText("Test banner ad");
            addView(text);
            if (adListener != null) adListener.onAdLoaded();
        });
    }

    public void destroy() { removeAllViews(); }
}
