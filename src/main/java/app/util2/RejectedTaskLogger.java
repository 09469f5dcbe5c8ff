/*
 * Rejection handler that logs the task and the executor at error level under the tag
 * "ThreadPoolUtil"; it throws nothing, so the rejected task is dropped.
 */
package app.util2;

import android.util.Log;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

// Simple rejected policy that logs one line
public final class RejectedTaskLogger implements RejectedExecutionHandler {
    /**
     * One shared stateless instance serves any number of executors.
     */
    public static final RejectedTaskLogger INSTANCE = new RejectedTaskLogger();
    @Override
    public final void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        Log.e("ThreadPoolUtil", "Task " + r.toString() + " rejected from " + executor.toString());
    }
}
