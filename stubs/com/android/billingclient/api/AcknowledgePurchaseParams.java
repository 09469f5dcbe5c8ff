// Stand-in for Google Play Billing's AcknowledgePurchaseParams (the library is not served here).
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {
    String purchaseToken;

    public static Builder newBuilder() { return new Builder(); }

    public static class Builder {
        private final AcknowledgePurchaseParams params = new AcknowledgePurchaseParams();

        public Builder setPurchaseToken(String token) { params.purchaseToken = token; return this; }

        public AcknowledgePurchaseParams build() { return params; }
    }
}
