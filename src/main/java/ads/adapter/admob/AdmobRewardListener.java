/*
 * Forwards an AdMob reward to the rewarded adapter's listener with its type and amount, so a
 * reward of type "coins" and amount 10 becomes onUserEarnedReward("coins", 10).
 */
package ads.adapter.admob;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public final class AdmobRewardListener implements OnUserEarnedRewardListener {

    public final AdmobRewardedAdapter _adapter;

    public AdmobRewardListener(AdmobRewardedAdapter adapter) {
        _adapter = adapter;
    }

    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        Log.i("AdmobRewarded", "onUserEarnedReward " + rewardItem.getType() + " " +rewardItem.getAmount());
        // With no listener the reward is only logged.
        if (_adapter.listener != null) {
            String type = rewardItem.getType();
            int amount = rewardItem.getAmount();
            _adapter.listener.onUserEarnedReward(type, amount);
        }
    }
}
