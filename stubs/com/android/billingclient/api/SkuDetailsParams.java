// Stand-in for Google Play Billing's SkuDetailsParams (the library is not served here).
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {
    /** The SKU type ("inapp" or "subs"). */
    public String a;
    /** The SKUs. */
    public List<String> b;
}
