/*
 * Shared error consumer that writes any RxJava error it receives to the Android error log under
 * the MyApp tag.
 */
package app.post.popup;

import android.util.Log;

public final class RxErrorLogger implements io.reactivex.functions.Consumer {
    public static final RxErrorLogger INSTANCE = new RxErrorLogger();

    @Override
    public final void accept(Object o) {
        Throwable t = (Throwable) o;
        Log.e("MyApp", "RxJavaPlugins.setErrorHandler", t);
    }
}
