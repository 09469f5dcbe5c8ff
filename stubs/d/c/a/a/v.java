// Stand-in for Play Billing's receiver of purchase updates (d.c.a.a.v; the library is not served
// here): hands each com.android.vending.billing.PURCHASES_UPDATED broadcast, and the failures its
// callers report, to the app's PurchasesUpdatedListener.
package d.c.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;

public class v extends BroadcastReceiver {
    public final PurchasesUpdatedListener a;
    /** Registered. */
    public boolean b;
    public final w c;

    public v(w owner, PurchasesUpdatedListener listener) {
        c = owner;
        a = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // the broadcast carries the result only; the listener reads the purchases
        BillingResult result = new BillingResult();
        result.a = intent.getIntExtra("RESPONSE_CODE", 6);
        result.b = intent.getStringExtra("DEBUG_MESSAGE");
        // Purchases are always null here; the library passes those in the broadcast.
        a.a(result, null);
    }
}
