/*
 * Makes plain, unconfigured threads named TPU-1, TPU-2 and so on from a per-factory counter; the
 * constructor ignores its holder argument.
 */
package app.util2;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    public final AtomicInteger counter = new AtomicInteger(1);

    public NamedThreadFactory(ThreadPoolHolder holder) {
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(r, "TPU-" + counter.getAndIncrement());
        return t;
    }
}
