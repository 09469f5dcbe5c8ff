// Stand-in for Google Play Billing 3.x (com.android.billingclient.api), which is not served here.
// It answers "unpaid": setup succeeds; SKU details come from its own small price table for the SKUs
// asked; queryPurchases returns no purchase; launchBillingFlow answers BILLING_UNAVAILABLE. Only a
// test's own call (addTestPurchase) may add a purchase. Answers arrive on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int BILLING_UNAVAILABLE = 3;
    }

    private static final Map<String, String> PRICES = new HashMap<>();
    private static final List<Purchase> testPurchases = new ArrayList<>();

    static {
        PRICES.put("pub_forever", "$19.99");
        PRICES.put("sub_m1", "$2.99");
        PRICES.put("sub_y1", "$9.99");
    }

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) { this.listener = listener; }

    /** Test hook: the account owns this purchase (state PURCHASED), of type inapp or subs. */
    public static Purchase addTestPurchase(String sku, String type, boolean acknowledged) {
        Purchase p = new Purchase(sku, type, "token-" + sku, System.currentTimeMillis(), acknowledged);
        testPurchases.add(p);
        return p;
    }

    public static void clearTestPurchases() { testPurchases.clear(); }

    public static Builder newBuilder(Context context) { return new Builder(); }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) { this.listener = listener; return this; }

        public Builder enablePendingPurchases() { return this; }

        public BillingClient build() { return new BillingClient(listener); }
    }

    private static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    public void startConnection(BillingClientStateListener stateListener) {
        post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    public void endConnection() { ready = false; }

    public boolean isReady() { return ready; }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener l) {
        List<SkuDetails> list = new ArrayList<>();
        for (String sku : params.skus) {
            if (PRICES.containsKey(sku)) list.add(new SkuDetails(sku, params.type, PRICES.get(sku)));
        }
        post(() -> l.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), list));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult result = new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, "Billing is not available here");
        post(() -> { if (listener != null) listener.onPurchasesUpdated(result, null); });
        return result;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> list = new ArrayList<>();
        for (Purchase p : testPurchases) if (p.type.equals(skuType)) list.add(p);
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK, ""), list);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener l) {
        for (Purchase p : testPurchases) if (p.getPurchaseToken().equals(params.purchaseToken)) p.acknowledged = true;
        post(() -> l.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK, "")));
    }
}
