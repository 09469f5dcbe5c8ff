/*
 * Passes app foreground changes on to an AdManager. When z is false, it logs and sets the
 * manager's isShowing to true; a true value leaves the manager untouched.
 */
package app.ads.callback;

import android.util.Log;

import java.util.Objects;

import app.lifecycle.LifecycleListener;

public final class AppOpenLifecycleCallback implements LifecycleListener.ForegroundListener {
    public final AdManager appOpenManager;

    public AppOpenLifecycleCallback(AdManager appOpenManager2) {
        this.appOpenManager = appOpenManager2;
    }

    @Override
    public final void onForegroundChanged(boolean z) {
        AdManager appOpenManager2 = this.appOpenManager;
        // Throws NullPointerException here if the callback was built with a null manager.
        Objects.requireNonNull(appOpenManager2);
        if (!z) {
            Log.i("MadAppOpenManager", "activity lifecycle set canShowAd true");
            appOpenManager2.isShowing = true;
        }
    }
}
