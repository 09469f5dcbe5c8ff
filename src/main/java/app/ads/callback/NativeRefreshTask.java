/*
 * Runnable that restarts the held native view's adapter creation and load each time it runs.
 */
package app.ads.callback;

import com.common.mad.ads.MadNativeView;

public final class NativeRefreshTask implements Runnable {
    public final MadNativeView nativeView;
    public NativeRefreshTask(MadNativeView n) { nativeView = n; }
    @Override public final void run() {
        nativeView.createAdapterAndLoad();
    }
}
