// Stand-in for Crashlytics' queued job under the name d.h.d.o.j.j.n (not served here):
// runs the task on the worker it was queued on.
package d.h.d.o.j.j;

import java.util.concurrent.Callable;

public final class n implements Callable<Void> {
    private final Runnable task;

    public n(m worker, Runnable task) {
        this.task = task;
    }

    @Override
    public Void call() {
        task.run();
        return null;
    }
}
