// Stand-in for the Play Store's in-app billing service (action
// com.android.vending.billing.InAppBillingService.BIND in package com.android.vending), which
// BillingClientImpl's callers look up and bind; the host installs it (the test harness does). Its
// binder is a local object. It answers unpaid: SKU details from its own small price table, the
// purchases a test's own call added (none otherwise), every buy intent refused with
// BILLING_UNAVAILABLE (3), acknowledgements kept.
package com.android.billingclient.api;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingService extends Service {
    /** SKU to its type and price. */
    private static final Map<String, String[]> PRICES = new HashMap<>();
    /** SKU type to the purchases the account owns. */
    private static final Map<String, List<Purchase>> owned = new HashMap<>();

    static {
        PRICES.put("pub_forever", new String[]{"inapp", "$19.99"});
        PRICES.put("sub_m1", new String[]{"subs", "$2.99"});
        PRICES.put("sub_y1", new String[]{"subs", "$9.99"});
    }

    /** Test hook: the account owns this purchase (state purchased), of type inapp or subs. */
    public static Purchase addTestPurchase(String sku, String type, boolean acknowledged) {
        try {
            Purchase purchase = new Purchase(new JSONObject().put("productId", sku).put("purchaseToken", "token-" + sku)
                    .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 1).put("acknowledged", acknowledged));
            synchronized (owned) {
                if (!owned.containsKey(type)) {
                    owned.put(type, new ArrayList<>());
                }
                owned.get(type).add(purchase);
            }
            return purchase;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void clearTestPurchases() {
        synchronized (owned) {
            owned.clear();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Local();
    }

    static Bundle answer(int code, String message) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        bundle.putString("DEBUG_MESSAGE", message);
        return bundle;
    }

    /** The service's binder: the client calls it in-process. */
    public static class Local extends Binder {
        public List<SkuDetails> skuDetails(String type, List<String> skus) throws JSONException {
            List<SkuDetails> details = new ArrayList<>();
            for (String sku : skus) {
                String[] price = PRICES.get(sku);
                if (price != null && price[0].equals(type)) {
                    // Only productId, type and price are filled. The Play Store's details also
                    // carry a title, a description, and the price in micros with its currency.
                    details.add(new SkuDetails(new JSONObject().put("productId", sku).put("type", type).put("price", price[1]).toString()));
                }
            }
            return details;
        }

        public List<Purchase> purchases(String type) {
            synchronized (owned) {
                return owned.containsKey(type) ? new ArrayList<>(owned.get(type)) : new ArrayList<>();
            }
        }

        public Bundle buyIntent(int apiVersion, String sku, String type, Bundle extras) {
            return answer(3, "Purchases are not available from this billing service.");
        }

        public Bundle acknowledge(String token) throws JSONException {
            synchronized (owned) {
                for (List<Purchase> purchases : owned.values()) {
                    for (Purchase purchase : purchases) {
                        if (purchase.c.optString("purchaseToken").equals(token)) {
                            purchase.c.put("acknowledged", true);
                            return answer(0, "");
                        }
                    }
                }
            }
            return answer(8, "The account does not own this purchase.");
        }
    }
}
