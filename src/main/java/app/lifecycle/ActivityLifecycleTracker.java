/*
 * Turns activity start and stop callbacks into app-level foreground and background events by
 * keeping a running count of started activities in a shared LifecycleState. Only transitions
 * matter: the count going from 0 to 1 notifies every registered ForegroundListener with false, and
 * going from 1 to 0 notifies them with true; other starts and stops only log.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Objects;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Shared with whoever registers listeners; it must be non-null, since every callback
     * dereferences it.
     */
    public final LifecycleState state;

    public ActivityLifecycleTracker(LifecycleState state) {
        this.state = state;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        this.state.activeCount++;

        Log.i("ActivityLifecycleImpl", activity + " onActivityStarted->" + this.state.activeCount);
        // Example: A starts (count 1, foreground event), B starts (2, no event), A stops (1, no
        // event), B stops (0, background event).
        if (this.state.activeCount == 1) {
            // 切换到前台
            synchronized (this.state.lock) {
                ArrayList<LifecycleListener.ForegroundListener> listeners = state.listeners;
                if (listeners != null) {
                    // A listener that adds to or removes from this list during the callback makes
                    // the for-each loop throw ConcurrentModificationException.
                    for (LifecycleListener.ForegroundListener item : listeners) {
                        item.onForegroundChanged(false);
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Objects.requireNonNull(this.state);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Objects.requireNonNull(this.state);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        this.state.activeCount--;

        Log.i("ActivityLifecycleImpl", activity + " onActivityStopped->" + this.state.activeCount);
        if (this.state.activeCount == 0) {
            // 切换到后台
            synchronized (this.state.lock) {
                ArrayList<LifecycleListener.ForegroundListener> listeners = this.state.listeners;
                if (listeners != null) {
                    for (LifecycleListener.ForegroundListener item : listeners) {
                        item.onForegroundChanged(true);
                    }
                }
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
