package app.vip.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.dalnera.story.video.downloader.instasaver.R;

import app.base.AppContext;
import app.base.Analytics;
import app.dialog.BaseDialog;
import app.log.Logger;
import app.util.MediaUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class VipDialog extends BaseDialog implements View.OnClickListener {

    public static final int ZERO = 0x0;

    public BillingClient billingClient;
    public VipStatusListener listener;
    public boolean isConnecting = false;
    public boolean isConnected = false;
    public int tryCount = 0;
    public boolean dismissed;
    public final ConcurrentHashMap<String, SkuDetails> skuDetailsMap = new ConcurrentHashMap<>();
    public final PurchaseListener purchaseListener = new PurchaseListener(this);
    public final Runnable tryStartConnectTask = this::startConnection;
    public TextView vipText;
    public TextView monthlyText;
    public LinearLayout yearlyLayout;
    public TextView yearlyText;
    public TextView foreverText;
    public String pendingSku;

    public VipDialog(Context context, VipStatusListener listener) {
        super(context);
        this.listener = listener;
        setContentView(R.layout.dialog_vip);
        vipText = findViewById(R.id.tv_you_are_vip);

        monthlyText = findViewById(R.id.tv_sub_m1);
        yearlyLayout = findViewById(R.id.ll_sub_y1);
        yearlyText = findViewById(R.id.tv_sub_y1);
        foreverText = findViewById(R.id.tv_forever);

        monthlyText.setOnClickListener(this);
        yearlyText.setOnClickListener(this);
        foreverText.setOnClickListener(this);

        findViewById(R.id.tv_cancel).setOnClickListener(this);
        updateVipStatus();
        startConnection();
    }

    public final void startConnection() {
        if (isConnected) {
            querySkuDetails();
            Logger.log(Log.INFO, "VipDialog", "startConnection isConnected == true return");
            return;
        }
        if (isConnecting) {
            Logger.log(Log.INFO, "VipDialog", "startConnection isConnecting == true return");
            return;
        }
        isConnecting = true;

        if (billingClient == null) {
            Context context = getContext();
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (purchaseListener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            billingClient = BillingClient.newBuilder(context).setListener(purchaseListener).enablePendingPurchases().build();
        }

        Logger.log(Log.INFO, "VipDialog", "billing startConnection");
        BillingClientStateListener stateListener = new BillingClientStateListener() {

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Logger.log(Log.INFO, "VipDialog", "startConnecttionGooglePlay onBillingSetupFinished code:" + billingResult.getResponseCode() + ", message:" + billingResult.getDebugMessage());
                HashMap<String, String> sameArg = new HashMap<>();
                sameArg.put("rpsCode", String.valueOf(billingResult.getResponseCode()));
                Analytics.logEventWithParams("vip_dialog_connect_billing", sameArg);
                if (billingResult.getResponseCode() == 0) {
                    isConnected = true;
                    tryCount = 0;
                    querySkuDetails();
                    // Purchases the account already owns restore VIP.
                    queryPurchases();
                }
                isConnecting = false;
            }

            @Override
            public void onBillingServiceDisconnected() {
                isConnecting = false;
                if (!dismissed) {
                    isConnected = false;
                    Logger.log(Log.INFO, "VipDialog", "tryConnection " + tryCount);
                    tryCount++;
                    AppContext.mainHandler.removeCallbacks(tryStartConnectTask);
                    AppContext.mainHandler.postDelayed(tryStartConnectTask, tryCount * 3000);
                }
            }
        };

        billingClient.startConnection(stateListener);
    }

    public void endConnection() {
        listener = null;
        isConnected = false;
        AppContext.mainHandler.removeCallbacks(tryStartConnectTask);
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
        }
        billingClient = null;
    }

    public final void querySkuDetails() {
        if (billingClient == null || !billingClient.isReady()) {
            return;
        }

        // 查询永久付费
        List<String> foreverSkuList = new ArrayList();
        foreverSkuList.add("pub_forever");
        SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder().setType("inapp").setSkusList(foreverSkuList).build();

        billingClient.querySkuDetailsAsync(skuDetailsParams, (billingResult, skuDetailsList) -> {
            if (billingResult.getResponseCode() == 0 && skuDetailsList != null) {
                updatePrices(skuDetailsList);
            }
        });

        // 查询 月、年订阅
        List<String> subList = new ArrayList();
        subList.add("sub_m1");
        subList.add("sub_y1");

        SkuDetailsParams subParams = SkuDetailsParams.newBuilder().setType("subs").setSkusList(subList).build();

        billingClient.querySkuDetailsAsync(subParams, (billingResult, skuDetailsList) -> {
            if (billingResult.getResponseCode() == 0 && skuDetailsList != null) {
                updatePrices(skuDetailsList);
            }
        });
    }

    public final void updatePrices(List<SkuDetails> skuDetailsList) {
        if (skuDetailsList == null) return;
        for (SkuDetails skuDetails : skuDetailsList) {
            skuDetailsMap.put(skuDetails.getSku(), skuDetails);
            if (MediaUtils.isEqual(skuDetails.getSku(), "pub_forever")) {
                String text = String.format(getContext().getString(R.string.format_subscribe_permanently_text), skuDetails.getPrice());
                foreverText.setText(text);
            } else if (MediaUtils.isEqual(skuDetails.getSku(), "sub_m1")) {
                String text = String.format(getContext().getString(R.string.format_subscribe_mon_text), skuDetails.getPrice());
                monthlyText.setText(text);
            } else if (MediaUtils.isEqual(skuDetails.getSku(), "sub_y1")) {
                String text = String.format(getContext().getString(R.string.format_subscribe_year_text), skuDetails.getPrice());
                yearlyText.setText(text);
            }
        }
    }

    public final void launchBillingFlow(String sku) {
        SkuDetails skuDetails = skuDetailsMap.get(sku);
        if (skuDetails == null) {
            MediaUtils.showToast(R.string.pay_fail_tips);
            return;
        }
        if (listener == null || listener.getActivity() == null) return;
        pendingSku = sku;

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();

        Activity activity = listener.getActivity();
        // failures are also reported to the purchases-updated listener
        BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParams);

        HashMap<String, String> params = new HashMap<>();
        params.put("sku", skuDetails.getSku());
        params.put("rpsCode", String.valueOf(billingResult.getResponseCode()));
        Analytics.logEventWithParams("vip_dialog_start_billing", params);
        if (billingResult.getResponseCode() != 0) {
            MediaUtils.showToast(R.string.pay_fail_tips);
            Logger.log(Log.ERROR, "VipDialog", "launchBillingFlow error:" + billingResult.getResponseCode() + ", " + billingResult.getDebugMessage());
            // -1: the billing service is disconnected
            if (billingResult.getResponseCode() == -1) {
                isConnected = false;
                startConnection();
            }
        }
    }

    public final void queryPurchases() {
        if (billingClient != null && billingClient.isReady()) {
            List<Purchase> purchases = null;
            boolean isVip = false;

            if (billingClient != null && billingClient.isReady()) {
                List<Purchase> purchaseList = new ArrayList<>();

                Purchase.PurchasesResult result = billingClient.queryPurchases("inapp");
                if (result.getResponseCode() == 0 && result.getPurchasesList() != null) {
                    for (Purchase purchase : result.getPurchasesList()) {
                        Logger.log(Log.INFO, "VipDialog", "queryPurchases inapp: sku:" + purchase.getSku() + ", state:" + purchase.getPurchaseState() + ", purchaseTime:" + purchase.getPurchaseTime());
                    }
                    purchaseList.addAll(result.getPurchasesList());
                } else {
                    return;
                }

                result = billingClient.queryPurchases("subs");
                if (result.getResponseCode() == 0 && result.getPurchasesList() != null) {
                    for (Purchase purchase : result.getPurchasesList()) {
                        Logger.log(Log.INFO, "VipDialog", "queryPurchases subs: sku:" + purchase.getSku() + ", state:" + purchase.getPurchaseState() + ", purchaseTime:" + purchase.getPurchaseTime());
                    }
                    purchaseList.addAll(result.getPurchasesList());
                } else {
                    return;
                }
                purchases = purchaseList;
            }

            if (purchases == null) return;

            for (Purchase purchase : purchases) {
                if (MediaUtils.isEqual(purchase.getSku(), "sub_y1")
                        || MediaUtils.isEqual(purchase.getSku(), "sub_m1")
                        || MediaUtils.isEqual(purchase.getSku(), "pub_forever")) {
                    // 已购买但未 acknowledge 的需要 acknowledge
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        if (!purchase.isAcknowledged()) {
                            acknowledgePurchase(purchase);
                        }
                        isVip = true;
                    }
                }
            }

            Logger.log(Log.INFO, "VipDialog", "updateVipStatus:" + isVip);
            if (listener != null) {
                listener.onVipChanged(isVip);
            }
            updateVipStatus();
        }
    }

    public final void updateVipStatus() {
        boolean isVip = listener != null && listener.isVip();
        AppContext.mainHandler.post(new VipStatusRunnable(this, isVip));
    }

    public final void acknowledgePurchase(Purchase purchase) {
        AcknowledgePurchaseParams acknowledgeParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        billingClient.acknowledgePurchase(acknowledgeParams, ConsumeCallback.INSTANCE);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_forever:
                launchBillingFlow("pub_forever");
                break;

            case R.id.tv_sub_m1:
                launchBillingFlow("sub_m1");
                break;

            case R.id.tv_sub_y1:
                launchBillingFlow("sub_y1");
                break;

            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.log(Log.INFO, "VipDialog", "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.log(Log.INFO, "VipDialog", "onStop");
    }

    @Override
    public void dismiss() {
        super.dismiss();
        dismissed = true;
    }

    @Override
    public void show() {
        super.show();
        startConnection();
        Analytics.logEvent("vip_dialog_show", null);
    }

    public interface VipStatusListener {

        void onVipChanged(boolean status);

        boolean isVip();

        Activity getActivity();
    }
}
