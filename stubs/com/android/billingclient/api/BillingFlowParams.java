// Stand-in for Google Play Billing's BillingFlowParams (the library is not served here).
package com.android.billingclient.api;

public class BillingFlowParams {
    SkuDetails skuDetails;

    public static Builder newBuilder() { return new Builder(); }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails details) { params.skuDetails = details; return this; }

        public BillingFlowParams build() { return params; }
    }
}
