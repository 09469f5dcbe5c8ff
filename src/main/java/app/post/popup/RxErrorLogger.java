package app.post.popup;

import android.util.Log;

/**
 * Global Rx error handler: only logs the throwable, so undeliverable errors do not crash the app.
 */
public final class RxErrorLogger implements io.reactivex.functions.Consumer<Throwable> {
    public static final RxErrorLogger INSTANCE = new RxErrorLogger();

    @Override
    public final void accept(Throwable t) {
        Log.e("MyApp", "RxJavaPlugins.setErrorHandler", t);
    }
}
