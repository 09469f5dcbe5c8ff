// Stand-in for Google Play Billing's SkuDetails (the library is not served here): a SKU's JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    public final String a;
    public final JSONObject b;

    SkuDetails(String json) throws JSONException {
        a = json;
        b = new JSONObject(json);
    }

    /** The price. */
    public String a() {
        return b.optString("price");
    }

    /** The SKU. */
    public String b() {
        return b.optString("productId");
    }

    /** The SKU type ("inapp" or "subs"). */
    public String c() {
        return b.optString("type");
    }

    /** The package the SKU belongs to, empty for the app's own. */
    public String d() {
        return b.optString("packageName");
    }
}
