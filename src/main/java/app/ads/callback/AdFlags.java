/*
 * Holds a single process-wide initialized flag; volatile makes a write from one thread visible to
 * reads on other threads.
 */
package app.ads.callback;

public class AdFlags {
    public static volatile boolean initialized;
}
