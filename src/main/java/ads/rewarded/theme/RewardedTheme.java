/*
 * Holds the background drawable used by a rewarded ad theme.
 */
package ads.rewarded.theme;

import android.graphics.drawable.ColorDrawable;

public class RewardedTheme {
    public ColorDrawable background;
}
