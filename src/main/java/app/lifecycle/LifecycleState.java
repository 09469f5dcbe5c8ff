/*
 * Shared started-activity count and foreground listeners; the tracker iterates the listeners while
 * holding lock.
 */
package app.lifecycle;

import java.util.ArrayList;

public class LifecycleState implements LifecycleListener {

    public ArrayList<ForegroundListener> listeners = new ArrayList<>();

    public final Object lock = new Object();

    public int activeCount;
}
