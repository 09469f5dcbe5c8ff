package app.livedata;

import android.util.Log;

import b.p.m;
import b.p.s;
import b.p.t;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 每个设置的值只分发一次
 */
public class SingleLiveEvent<T> extends s<T> {

    /**
     * Set on every new value and cleared by the first delivery, so each value reaches at most one
     * observer, once.
     */
    public final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void e(m owner, final t<? super T> observer) {

        // All observers share the one pending flag, so whichever wrapper runs first consumes the
        // value and the rest see nothing.
        if (c > 0) {
            Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.");
        }

        // Observe the internal MutableLiveData
        super.e(owner, new t<T>() {
            @Override
            public void a(T value) {
                // The atomic check-and-clear means a value is handed out only once, even if
                // several wrappers are notified.
                if (pending.compareAndSet(true, false)) {
                    observer.a(value);
                }
            }
        });
    }

    @Override
    public void i(T value) {
        pending.set(true);
        super.i(value);
    }

    @Override
    public void j(T value) {
        pending.set(true);
        super.j(value);
    }
}
