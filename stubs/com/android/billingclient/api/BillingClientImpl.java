// Stand-in for Google Play Billing's BillingClientImpl (the library is not served here). Its callers
// connect it themselves (state, update receiver, binding the Play Store's billing service, see
// d.c.a.a.r); it asks the bound service and runs its requests on its executor.
package com.android.billingclient.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.internal.play_billing.zza;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import d.c.a.a.r;
import d.c.a.a.s;
import d.c.a.a.w;

public class BillingClientImpl extends BillingClient {
    /** 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public int a;
    /** The library version told to the service. */
    public String b;
    /** The receiver of purchase updates, with the listener. */
    public w d_4;
    /** The caller's context. */
    public Context e;
    /** The application context, which binds the service. */
    public Context f;
    /** The bound service. */
    public BillingService.Local g;
    /** The service connection. */
    public r h;
    /** What the bound service supports: subscriptions, subscription updates, buy-intent extras,
     * acknowledgement, multi-item purchases, SKU package names, the library version in extras. */
    public boolean i, j, l, m, o, p, q;
    /** The executor of requests to the service. */
    public ExecutorService r;

    public BillingClientImpl(String version, Context context, PurchasesUpdatedListener listener) {
        b = version == null ? "stand-in" : version;
        e = context;
        f = context.getApplicationContext();
        d_4 = new w(f, listener);
    }

    @Override
    public boolean a() {
        return a == 2 && g != null && h != null;
    }

    @Override
    public Purchase.PurchasesResult b(String type) {
        if (!a()) {
            return new Purchase.PurchasesResult(s.l, null);
        }
        return new Purchase.PurchasesResult(s.k, g.purchases(type));
    }

    @Override
    public void c(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        BillingService.Local service = g;
        if (!a()) {
            listener.a(s.l, null);
        } else if (f(() -> {
            List<SkuDetails> details = service.skuDetails(params.a, params.b);
            new Handler(Looper.getMainLooper()).post(() -> listener.a(s.k, details));
            return null;
        }, 30000L, () -> listener.a(s.m, null)) == null) {
            listener.a(d(), null);
        }
    }

    /** The result for a request that could not be run: the connection is gone. */
    public BillingResult d() {
        return s.l;
    }

    /** Runs the request on the executor; past the timeout it is cancelled and onTimeout runs on the main looper. */
    public <T> Future<T> f(Callable<T> callable, long timeout, Runnable onTimeout) {
        if (r == null) {
            r = Executors.newCachedThreadPool();
        }
        try {
            Future<T> future = r.submit(callable);
            if (onTimeout != null) {
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    if (!future.isDone()) {
                        future.cancel(true);
                        onTimeout.run();
                    }
                }, timeout);
            }
            return future;
        } catch (Exception e) {
            zza.zzb("BillingClient", "Async task failed to start: " + e);
            return null;
        }
    }
}
