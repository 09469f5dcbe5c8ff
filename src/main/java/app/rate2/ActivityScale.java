package app.rate2;

import android.app.Activity;

import app.rate.RateDialog;

/**
 * Dialog listener that keeps an activity together with a float scale.
 */
public class ActivityScale implements RateDialog.DialogListener {
    public final Activity activity;
    public final float scale;

    public ActivityScale(Activity activity, float scale) {
        this.activity = activity;
        this.scale = scale;
    }
}
