package app.ads.callback;

import android.view.View;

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
        // Empty or non-numeric text throws NumberFormatException. Earlier fields stay saved if a
        // later one fails.
        AdLimits.admobCount = Integer.parseInt(adTestActivity.admobCountEdit.getText().toString());
        AdLimits.facebookCount = Integer.parseInt(adTestActivity.facebookCountEdit.getText().toString());
        AdLimits.startappCount = Integer.parseInt(adTestActivity.startAppCountEdit.getText().toString());
    }
}
