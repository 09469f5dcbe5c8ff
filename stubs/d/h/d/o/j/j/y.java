// Stand-in for Crashlytics' record-exception job under the name d.h.d.o.j.j.y (not served
// here): keeps the exception in the controller and writes it to the log with its time and thread.
package d.h.d.o.j.j;

import android.util.Log;

public final class y implements Runnable {
    private final w controller;
    private final long timestamp;
    private final Throwable throwable;
    private final Thread thread;

    public y(w controller, long timestamp, Throwable throwable, Thread thread) {
        this.controller = controller;
        this.timestamp = timestamp;
        this.throwable = throwable;
        this.thread = thread;
    }

    @Override
    public void run() {
        controller.exceptions.add(throwable);
        Log.d("FirebaseCrashlytics", "recordException at " + timestamp + " on " + thread.getName(), throwable);
    }
}
