package app.vip.dialog;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.util2.PrefsStore;

/**
 * The VIP state. Screens get instances from different stores (the app's or an activity's), so all
 * instances share one LiveData, seeded from the "is_vip" pref that the VIP listeners write.
 */
public class VipViewModel extends ViewModel {
    private static final MutableLiveData<Boolean> sharedState = new MutableLiveData<>();

    public final MutableLiveData<Boolean> vipState = sharedState;

    public VipViewModel() {
        // Only the first instance reads the pref; later ones see whatever value is already set.
        if (vipState.getValue() == null) {
            vipState.setValue(PrefsStore.getBoolean2("is_vip", false));
        }
    }

    public boolean isVip() {
        // A null value counts as not VIP.
        return Boolean.TRUE.equals(vipState.getValue());
    }
}
