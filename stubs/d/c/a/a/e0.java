// Stand-in for Play Billing's buy-intent request with extras (d.c.a.a.e0; the library is not served
// here), run on BillingClientImpl's executor.
package d.c.a.a;

import android.os.Bundle;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

public class e0 implements Callable<Bundle> {
    private final BillingClientImpl a;
    private final int b;
    private final SkuDetails c;
    private final String d;
    private final Bundle e;

    public e0(BillingClientImpl client, int apiVersion, SkuDetails details, String type, BillingFlowParams params, Bundle extras) {
        a = client;
        b = apiVersion;
        c = details;
        d = type;
        e = extras;
    }

    @Override
    public Bundle call() {
        return a.g.buyIntent(b, c.b(), d, e);
    }
}
