package app.base.toast;

import android.content.Context;
import android.widget.Toast;

/** The one home of the toast helper: the app's short messages, as {@link Toast} makes them. */
public final class Toaster {
    private Toaster() {
    }

    /**
     * This only creates the toast; callers still have to call show() on the result.
     */
    public static Toast makeText(Context context, int resId, int duration) {
        return Toast.makeText(context, resId, duration);
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
