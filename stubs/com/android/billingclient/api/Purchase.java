// Stand-in for Google Play Billing's Purchase (the library is not served here): a purchase's JSON.
package com.android.billingclient.api;

import org.json.JSONObject;

import java.util.List;

public class Purchase {
    public final JSONObject c;

    Purchase(JSONObject json) {
        c = json;
    }

    /** The purchase state (1 purchased). */
    public int a() {
        return c.optInt("purchaseState");
    }

    /** The SKU. */
    public String b() {
        return c.optString("productId");
    }

    public static class PurchasesResult {
        public final List<Purchase> a;
        public final BillingResult b;

        PurchasesResult(BillingResult result, List<Purchase> purchases) {
            a = purchases;
            b = result;
        }
    }
}
