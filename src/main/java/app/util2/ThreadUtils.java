/*
 * Gives app code a Handler bound to the main looper and one shared background executor of eight
 * threads named TU-task-N-t. Both are built in static initializers when the class loads, so first
 * use must happen where Looper.getMainLooper is available.
 */
package app.util2;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadUtils {

    public static final Handler mainHandler;

    static {
        mainHandler= new Handler(Looper.getMainLooper());
    }

    /** The same main-thread handler, under the name the ad code uses. */
    public static final Handler handler = mainHandler;

    public static final Executor executor;
    static {
        //核心线程，最大线程，线程空闲时间，线程空闲过期单位，线程队列，线程池工厂，
        int core = 8;
        // Core and maximum are both 8, and the queue is unbounded, so extra tasks wait in the
        // queue instead of starting more threads.
        executor= new ThreadPoolExecutor(core, core,
                60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), new ThreadFactory() {
            private final AtomicInteger counter = new AtomicInteger(1);
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "TU-task-" + counter.getAndIncrement()+"-t");
                return t;
            }
        }, new ThreadPoolExecutor.CallerRunsPolicy()){
            @Override
            public void execute(Runnable command){
                super.execute(command);
            }
        };
        ((ThreadPoolExecutor)executor).allowCoreThreadTimeOut(true);
    }

    /**
     * The delay is in milliseconds; the result is Handler.postDelayed's, which is false when the
     * looper is quitting.
     */
    public static boolean postDelayed(Runnable runnable, long newInt) {
        return mainHandler.postDelayed(runnable, newInt);
    }
}
