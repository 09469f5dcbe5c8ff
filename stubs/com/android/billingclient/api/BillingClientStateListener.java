// Stand-in for Google Play Billing's BillingClientStateListener (the library is not served here).
package com.android.billingclient.api;

public interface BillingClientStateListener {
    /** The billing service disconnected. */
    void a();

    /** Billing setup finished with this result. */
    void b(BillingResult result);
}
