// Stand-in for Play Billing's acknowledge request (d.c.a.a.a0; the library is not served here), run
// on BillingClientImpl's executor; the listener hears the service's answer on the main looper.
package d.c.a.a;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingResult;
import com.google.android.gms.internal.play_billing.zza;

import java.util.concurrent.Callable;

public class a0 implements Callable<Void> {
    private final BillingClientImpl a;
    private final AcknowledgePurchaseParams b;
    private final AcknowledgePurchaseResponseListener c;

    public a0(BillingClientImpl client, AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        a = client;
        b = params;
        c = listener;
    }

    @Override
    public Void call() throws Exception {
        Bundle answer = a.g.acknowledge(b.a);
        BillingResult result = new BillingResult();
        result.a = zza.zzd(answer, "BillingClient");
        result.b = zza.zze(answer, "BillingClient");
        new Handler(Looper.getMainLooper()).post(() -> c.a(result));
        return null;
    }
}
