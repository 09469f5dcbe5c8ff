/*
 * Adds the test activity's native ad view to its root layout once an ad loads, unless the view
 * already has a parent; an open is ignored.
 */
package app.ads.callback;

import com.common.mad.ads.AdTestActivity;

/**
 * Callback that attaches native view to layout when loaded.
 */
public class NativeAttachCallback extends AdCallback2 {
    public final AdTestActivity activity;

    public NativeAttachCallback(AdTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdLoaded() {
        if (activity.nativeView.getParent() == null) {
            activity.llRoot.addView(activity.nativeView);
        }
    }
}
