// Stand-in for Google Play Billing's Purchase (the library is not served here).
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    public static class PurchasesResult {
        private final BillingResult result;
        private final List<Purchase> list;

        public PurchasesResult(BillingResult result, List<Purchase> list) { this.result = result; this.list = list; }

        public int getResponseCode() { return result.getResponseCode(); }

        public BillingResult getBillingResult() { return result; }

        public List<Purchase> getPurchasesList() { return list; }
    }

    final String sku, type, token;
    final long time;
    boolean acknowledged;

    Purchase(String sku, String type, String token, long time, boolean acknowledged) {
        this.sku = sku; this.type = type; this.token = token; this.time = time; this.acknowledged = acknowledged;
    }

    public String getSku() { return sku; }

    public int getPurchaseState() { return PurchaseState.PURCHASED; }

    public long getPurchaseTime() { return time; }

    public boolean isAcknowledged() { return acknowledged; }

    public String getPurchaseToken() { return token; }
}
