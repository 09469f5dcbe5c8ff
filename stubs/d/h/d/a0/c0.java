// Stand-in for Firebase Storage's StreamDownloadTask under the name d.h.d.a0.c0 (not served
// here): reads the reference's path under its storage's local folder. h is the state (1 new, 2 queued,
// 4 running, 64 failed, 128 succeeded, 256 cancelled); l and m move it, n runs the read; r is the opened
// stream; b and c hold the success and failure listeners, called when the task ends (or at once if it
// has) on the executor given, else on the main looper.
package d.h.d.a0;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class c0 {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    public final y model;
    public volatile int h = 1;
    public volatile InputStream r;
    private Exception error;
    public final Listeners<OnSuccessListener<? super c_2>> b = new Listeners<>(128);
    public final Listeners<OnFailureListener> c = new Listeners<>(64);

    public c0(y model) {
        this.model = model;
    }

    /** The task's state at its end. */
    public class c_2 {
    }

    public boolean l(int state, boolean user) {
        return m(new int[] {state}, user);
    }

    /** Moves to the first of the states that can follow the present one. */
    public synchronized boolean m(int[] states, boolean user) {
        for (int state : states) {
            if ((h == 1 && state == 2) || (h == 2 && (state == 4 || state == 256)) || (h == 4 && (state == 64 || state == 128 || state == 256))) {
                h = state;
                return true;
            }
        }
        return false;
    }

    /** Runs the queued read. */
    public void n() {
        if (!l(4, false)) {
            return;
        }
        try {
            r = new FileInputStream(new File(model.b.root, model.a.getPath()));
        } catch (Exception e) {
            // Failure listeners get this exception as is; the library wraps failures in
            // StorageException.
            error = e;
        }
        if (l(error == null ? 128 : 64, false)) {
            b.fire();
            c.fire();
        }
    }

    public final class Listeners<L> {
        private final int state;
        private final List<L> listeners = new ArrayList<>();
        private final List<Executor> executors = new ArrayList<>();

        Listeners(int state) {
            this.state = state;
        }

        /**
         * Activity ignored; the library removes such a listener once the activity stops.
         */
        public void a(Activity activity, Executor executor, L listener) {
            synchronized (c0.this) {
                listeners.add(listener);
                executors.add(executor);
                if (h != state) {
                    return;
                }
            }
            call(executor, listener);
        }

        void fire() {
            List<L> called;
            List<Executor> on;
            synchronized (c0.this) {
                if (h != state) {
                    return;
                }
                called = new ArrayList<>(listeners);
                on = new ArrayList<>(executors);
            }
            for (int i = 0; i < called.size(); i++) {
                call(on.get(i), called.get(i));
            }
        }

        private void call(Executor executor, final L listener) {
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    // The snapshot here carries no stream, unlike the library's.
                    if (listener instanceof OnSuccessListener) {
                        ((OnSuccessListener<c_2>) listener).onSuccess(new c_2());
                    } else {
                        ((OnFailureListener) listener).onFailure(error);
                    }
                }
            };
            if (executor != null) {
                executor.execute(run);
            } else {
                MAIN.post(run);
            }
        }
    }
}
