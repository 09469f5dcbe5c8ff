// Stand-in for Google Play Billing's SkuDetailsResponseListener (the library is not served here).
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void a(BillingResult result, List<SkuDetails> details);
}
