/*
 * An AlertDialog plus a Builder that only stores its settings; the click and cancel listeners read
 * the builder's listener to reach the ActivityScale behind it.
 */
package app.rate;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

public class RateDialog extends AlertDialog {

    public RateDialog(Context context) {
        // A theme id of 0 lets AlertDialog resolve its default dialog theme from the context.
        super(context, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static class Builder {

        public Activity activity;

        public String title;

        public String message;

        public String positiveText;

        public String negativeText;

        public DialogListener listener;

        public boolean cancelable = true;

        public Builder(Activity activity) {
            this.activity = activity;
        }
    }

    public interface DialogListener {
    }
}
