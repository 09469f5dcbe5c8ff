// Stand-in for Google Play Billing's AcknowledgePurchaseParams (the library is not served here).
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {
    /** The purchase token. */
    public String a;
}
