// Stand-in for Google Play Billing's BillingFlowParams (the library is not served here).
package com.android.billingclient.api;

import java.util.ArrayList;

public class BillingFlowParams {
    /** The SKUs name a package of their own. */
    public boolean a;
    /** The account id. */
    public String b;
    /** The SKU the purchase replaces. */
    public String c;
    /** The purchase token of the replaced SKU. */
    public String d;
    /** The profile id. */
    public String e;
    /** The proration mode of a replacement. */
    public int f;
    /** The SKUs to buy. */
    public ArrayList<SkuDetails> g;
    /** A VR purchase flow. */
    public boolean h;
}
