package app.vip.dialog;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

import app.log.Logger;

/**
 * Billing's purchase updates: after a successful purchase the dialog re-reads the owned purchases,
 * which acknowledges them and sets VIP.
 */
public final class PurchaseListener implements PurchasesUpdatedListener {
    public final VipDialog dialog;

    public PurchaseListener(VipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void a(BillingResult result, List<Purchase> purchases) {
        Logger.log(Log.INFO, "VipDialog", "onPurchasesUpdated code:" + result.a + ", message:" + result.b);
        // Any other first-field value is only logged. The purchases list is never read; the owned
        // purchases are queried again instead.
        if (result.a == 0) {
            dialog.queryPurchases();
        }
    }
}
