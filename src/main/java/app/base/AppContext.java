/*
 * Static holders shared across the app; this class gives a value only to mainHandler, which is
 * bound to the main thread's Looper.
 */
package app.base;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.lifecycle.LifecycleListener;

public class AppContext {
    public static Application application;
    public static Context context;
    public static String appName;
    public static LifecycleListener tracker;

    public static Handler mainHandler;

    static {
        // Static initializers run in source order, so this runs before handler below copies
        // mainHandler.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /** The same main-thread handler under the name other callers use. */
    public static Handler handler = mainHandler;
}
