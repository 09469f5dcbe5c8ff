package app.vip.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.dalnera.story.video.downloader.instasaver.R;
import com.dalnera.story.video.downloader.instasaver.ui.rewarded.FreeCountBelnoRiaDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.base.AppContext;
import app.util2.PrefsStore;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VipTest {
    Activity activity;
    VipViewModel appWide;

    @Before
    public void setUp() {
        AppContext.context = AppContext.application = RuntimeEnvironment.getApplication();
        PrefsStore.prefs = null;
        BillingClient.clearTestPurchases();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewModelStore appStore = new ViewModelStore();
        appWide = new ViewModelProvider(() -> appStore).get(VipViewModel.class);
    }

    /** The dialog as MainActivity builds it: its listener writes the app-wide view model and the pref. */
    VipDialog newDialog() {
        VipDialog dialog = new VipDialog(activity, new VipDialog.VipStatusListener() {
            @Override public void onVipChanged(boolean isVip) {
                appWide.vipState.setValue(isVip);
                PrefsStore.putBoolean2("is_vip", isVip);
            }
            @Override public boolean isVip() { return appWide.isVip(); }
            @Override public Activity getActivity() { return activity; }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void unpaidAccountSeesPricesAndAFailedPurchase() {
        VipDialog dialog = newDialog();
        assertEquals("Monthly $2.99", dialog.monthlyText.getText().toString());
        assertEquals("Yearly $9.99", dialog.yearlyText.getText().toString());
        assertEquals("Forever $19.99", dialog.foreverText.getText().toString());
        assertFalse(appWide.isVip());
        assertEquals(View.GONE, dialog.vipText.getVisibility());

        dialog.findViewById(R.id.tv_sub_m1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.pay_fail_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(appWide.isVip());
    }

    @Test
    public void ownedPurchaseIsAcknowledgedAndMakesEveryScreenVip() {
        Purchase purchase = BillingClient.addTestPurchase("sub_y1", "subs", false);
        ViewModelStore fragmentStore = new ViewModelStore();
        VipViewModel fragmentOne = new ViewModelProvider(() -> fragmentStore).get(VipViewModel.class);
        VipDialog dialog = newDialog();
        assertTrue(fragmentOne.isVip());
        assertTrue(purchase.isAcknowledged());
        assertTrue(PrefsStore.getBoolean2("is_vip", false));
        assertEquals(View.VISIBLE, dialog.vipText.getVisibility());
        assertEquals(View.GONE, dialog.monthlyText.getVisibility());
    }

    @Test
    public void freeCountDialogButtonsReachTheirListeners() {
        List<String> clicks = new ArrayList<>();
        FreeCountBelnoRiaDialog dialog = new FreeCountBelnoRiaDialog(activity);
        dialog.listener = new FreeCountBelnoRiaDialog.BelnoRiaListener() {
            @Override public void onWatchAdClick() { clicks.add("vip button"); }
            @Override public void onVipClick() { clicks.add("watch-ad button"); }
        };
        dialog.show();
        dialog.findViewById(R.id.tv_watch_ad).performClick();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_vip).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("watch-ad button", "vip button"), clicks);
    }
}
