package app.ads.callback;

import android.view.View;
import android.widget.Toast;

import com.common.mad.ads.AdTestActivity;

/**
 * Stores the edited counters back into AdLimits.
 */
public final class SaveCountsClick implements View.OnClickListener {
    public final AdTestActivity activity;

    public SaveCountsClick(AdTestActivity adTestActivity) {
        this.activity = adTestActivity;
    }

    @Override
    public final void onClick(View view) {
        AdTestActivity adTestActivity = this.activity;
        // Empty or non-numeric text throws NumberFormatException: the fields saved before it are
        // put back, so a failed save changes no counter, and a toast says so.
        int admobCount = AdLimits.admobCount, facebookCount = AdLimits.facebookCount;
        try {
            AdLimits.admobCount = Integer.parseInt(adTestActivity.admobCountEdit.getText().toString());
            AdLimits.facebookCount = Integer.parseInt(adTestActivity.facebookCountEdit.getText().toString());
            AdLimits.startappCount = Integer.parseInt(adTestActivity.startAppCountEdit.getText().toString());
        } catch (NumberFormatException e) {
            AdLimits.admobCount = admobCount;
            AdLimits.facebookCount = facebookCount;
            Toast.makeText(adTestActivity, "counts not saved: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
