// Stand-in for gms Tasks' Tasks (Play services are not served here): completed tasks.
package com.google.android.gms.tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class Tasks {
    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<>(result, null);
    }

    public static <TResult> Task<TResult> forException(Exception e) {
        return new Task<>(null, e);
    }

    /** Runs the callable on the executor (the stand-ins' executors run at once) and answers with its outcome. */
    public static <TResult> Task<TResult> call(Executor executor, final Callable<TResult> callable) {
        final Object[] result = new Object[1];
        final Exception[] error = new Exception[1];
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    result[0] = callable.call();
                } catch (Exception e) {
                    error[0] = e;
                }
            }
        });
        // An executor that defers the job makes this succeed with null; the real task completes
        // when the job runs.
        return error[0] != null ? Tasks.<TResult>forException(error[0]) : forResult((TResult) result[0]);
    }
}
