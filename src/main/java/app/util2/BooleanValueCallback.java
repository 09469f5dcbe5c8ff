package app.util2;

import android.webkit.ValueCallback;

/**
 * Unchecked cast throws ClassCastException for non-Boolean values.
 */
public class BooleanValueCallback implements ValueCallback {
    @Override
    public void onReceiveValue(Object value) {
        // The value is only cast; nothing else is done with it.
        Boolean isSuccess = (Boolean) value;
    }
}
