// Stand-in for Google Play Billing's PurchasesUpdatedListener (the library is not served here).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void a(BillingResult result, List<Purchase> purchases);
}
