// Stand-in for Play Billing's holder of the purchase-update receiver (d.c.a.a.w; the library is not
// served here). Its callers register the receiver; a() unregisters it.
package d.c.a.a;

import android.content.Context;

import com.android.billingclient.api.PurchasesUpdatedListener;

public class w {
    public final Context a;
    public final v b;

    public w(Context context, PurchasesUpdatedListener listener) {
        a = context;
        b = new v(this, listener);
    }

    public void a() {
        if (b.b) {
            a.unregisterReceiver(b);
            b.b = false;
        }
    }
}
