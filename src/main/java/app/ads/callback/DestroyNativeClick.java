/*
 * Click handler that removes the test activity's native ad view. It destroys the view's adapter if
 * it has one, removes the view from llRoot and clears nativeView, so the next LoadNativeClick
 * creates a fresh view.
 */
package app.ads.callback;

import android.view.View;

import com.common.mad.ads.AdTestActivity;
import com.common.mad.ads.MadNativeView;

import ads.adapter.base.NativeAdapterBase;

public final class DestroyNativeClick implements View.OnClickListener {
    public final AdTestActivity activity;

    public DestroyNativeClick(AdTestActivity adTestActivity) {
        this.activity = adTestActivity;
    }

    @Override
    public final void onClick(View view) {
        AdTestActivity adTestActivity = this.activity;
        MadNativeView madNativeView = adTestActivity.nativeView;
        if (madNativeView != null) {
            NativeAdapterBase nativeAdapterBase = madNativeView.adapter;
            // The adapter can be null, for example before any ad has loaded into the view; only a
            // present adapter is destroyed.
            if (nativeAdapterBase != null) {
                nativeAdapterBase.destroy();
            }
            adTestActivity.llRoot.removeView(adTestActivity.nativeView);
            adTestActivity.nativeView = null;
        }
    }
}
