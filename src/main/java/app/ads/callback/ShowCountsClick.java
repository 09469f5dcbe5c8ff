/*
 * Click handler that copies the admob, facebook and startapp counters from AdLimits into the test
 * activity's edit fields as decimal text.
 */
package app.ads.callback;

import android.view.View;

import com.common.mad.ads.AdTestActivity;

public final class ShowCountsClick implements View.OnClickListener {
    public final AdTestActivity activity;

    public ShowCountsClick(AdTestActivity adTestActivity) {
        this.activity = adTestActivity;
    }

    @Override
    public final void onClick(View view) {
        AdTestActivity adTestActivity = this.activity;
        // Concatenating with "" turns each int into its decimal string, e.g. 100 becomes "100".
        adTestActivity.admobCountEdit.setText("" + AdLimits.admobCount);
        adTestActivity.facebookCountEdit.setText("" + AdLimits.facebookCount);
        adTestActivity.startAppCountEdit.setText("" + AdLimits.startappCount);
    }
}
