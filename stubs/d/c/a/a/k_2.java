// Stand-in for Play Billing's plain buy-intent request (d.c.a.a.k_2; the library is not served here),
// run on BillingClientImpl's executor.
package d.c.a.a;

import android.os.Bundle;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

public class k_2 implements Callable<Bundle> {
    private final BillingClientImpl a;
    private final SkuDetails b;
    private final String c;

    public k_2(BillingClientImpl client, SkuDetails details, String type) {
        a = client;
        b = details;
        c = type;
    }

    @Override
    public Bundle call() {
        return a.g.buyIntent(3, b.b(), c, null);
    }
}
