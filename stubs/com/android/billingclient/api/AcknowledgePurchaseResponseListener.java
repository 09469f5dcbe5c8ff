// Stand-in for Google Play Billing's AcknowledgePurchaseResponseListener (the library is not served here).
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void a(BillingResult result);
}
