/*
 * A RateDialog.DialogListener that only holds an activity and a float scale, both fixed at
 * construction.
 */
package app.rate;

import android.app.Activity;

public class ActivityScale implements RateDialog.DialogListener {
    public final Activity activity;
    public final float scale;

    public ActivityScale(Activity activity, float scale) {
        this.activity = activity;
        this.scale = scale;
    }
}
