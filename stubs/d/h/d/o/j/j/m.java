// Stand-in for Crashlytics' background worker under the name d.h.d.o.j.j.m (not served
// here): b(job) runs the job on its one background thread, in order.
package d.h.d.o.j.j;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

public final class m {
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "Crashlytics worker");
            thread.setDaemon(true);
            return thread;
        }
    });

    public <T> Future<T> b(Callable<T> job) {
        return executor.submit(job);
    }
}
