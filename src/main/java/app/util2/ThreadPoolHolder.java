/*
 * Single-constant enum holding a public executor field that starts null and is never assigned
 * here.
 */
package app.util2;

import java.util.concurrent.ThreadPoolExecutor;

public enum ThreadPoolHolder {
    INSTANCE;
    public ThreadPoolExecutor executor=null;
    ThreadPoolHolder() {
    }
}
