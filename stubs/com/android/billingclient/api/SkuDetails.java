// Stand-in for Google Play Billing's SkuDetails (the library is not served here).
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku, type, price;

    public SkuDetails(String sku, String type, String price) { this.sku = sku; this.type = type; this.price = price; }

    public String getSku() { return sku; }

    public String getType() { return type; }

    public String getPrice() { return price; }
}
