// Stand-in for Play Billing's acknowledge timeout (d.c.a.a.b0; the library is not served here).
package d.c.a.a;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;

public class b0 implements Runnable {
    private final AcknowledgePurchaseResponseListener a;

    public b0(AcknowledgePurchaseResponseListener listener) {
        a = listener;
    }

    @Override
    public void run() {
        a.a(s.m);
    }
}
