package app.post.popup;

import android.util.Log;

import com.dalnera.story.video.downloader.instasaver.MyApp;

/**
 * Global Rx error handler: only logs the throwable, so undeliverable errors do not crash the app.
 */
public final class RxErrorLogger implements f.a.v.c_2 {
    public static final RxErrorLogger INSTANCE = new RxErrorLogger();

    @Override
    public final void accept(Object o) {
        Throwable t = (Throwable) o;
        int a = MyApp.DEFAULT_FLAG;
        Log.e("MyApp", "RxJavaPlugins.setErrorHandler", t);
    }
}
