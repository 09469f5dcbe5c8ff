// Stand-in for Play Billing's buy-intent request that replaces a SKU (d.c.a.a.f0; the library is
// not served here), run on BillingClientImpl's executor.
package d.c.a.a;

import android.os.Bundle;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

public class f0 implements Callable<Bundle> {
    private final BillingClientImpl a;
    private final BillingFlowParams b;
    private final SkuDetails c;

    public f0(BillingClientImpl client, BillingFlowParams params, SkuDetails details) {
        a = client;
        b = params;
        c = details;
    }

    @Override
    public Bundle call() {
        Bundle extras = new Bundle();
        extras.putString("oldSku", b.c);
        return a.g.buyIntent(5, c.b(), c.c(), extras);
    }
}
