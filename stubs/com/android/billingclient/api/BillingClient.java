// Stand-in for Google Play Billing's BillingClient (the library is not served here): the calls its
// callers make on the client; BillingClientImpl does the work.
package com.android.billingclient.api;

public abstract class BillingClient {
    /** Whether the client is connected to the billing service. */
    public abstract boolean a();

    /** The purchases the account owns of a SKU type ("inapp" or "subs"). */
    public abstract Purchase.PurchasesResult b(String type);

    /** Asks the billing service for the details of the SKUs; the listener answers on the main looper. */
    public abstract void c(SkuDetailsParams params, SkuDetailsResponseListener listener);
}
