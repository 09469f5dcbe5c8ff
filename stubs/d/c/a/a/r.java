// Stand-in for Play Billing's connection to the billing service (d.c.a.a.r; the library is not
// served here). Bound by BillingClientImpl's callers; on connect it hands the service to the client
// and tells the setup listener.
package d.c.a.a;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingService;
import com.google.android.gms.internal.play_billing.zza;

public class r implements ServiceConnection {
    public final Object a = new Object();
    /** The connection was ended by the client. */
    public boolean b;
    public BillingClientStateListener c;
    private final BillingClientImpl d;

    public r(BillingClientImpl client, BillingClientStateListener listener) {
        d = client;
        c = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        BillingClientStateListener listener;
        synchronized (a) {
            if (b) {
                return;
            }
            zza.zza("BillingClient", "Billing service connected.");
            d.g = (BillingService.Local) service;
            // the stand-in's service speaks every version of the protocol its callers use
            d.i = d.j = d.l = d.m = d.o = d.p = d.q = true;
            d.a = 2;
            listener = c;
        }
        if (listener != null) {
            listener.b(s.k);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        zza.zzb("BillingClient", "Billing service disconnected.");
        d.g = null;
        d.a = 0;
        synchronized (a) {
            if (c != null) {
                c.a();
            }
        }
    }
}
