/*
 * Shows a purchase dialog with one one-time item ("pub_forever") and two subscriptions ("sub_m1",
 * "sub_y1"), keeps a billing client connected while it is open, and starts a purchase when an
 * option is tapped. Connecting happens in the constructor and again on each show; a successful
 * setup runs querySkuDetails, which fills skuDetailsMap and the price labels, and queryPurchases,
 * which reports VIP state to the VipStatusListener and acknowledges owned items. launchBillingFlow
 * reads skuDetailsMap, so a tap before prices arrive only shows a failure toast. Connection state
 * lives in isConnecting, isConnected and tryCount, and a disconnect reschedules startConnection
 * with a growing delay until the dialog is dismissed. endConnection, when called, tears the client
 * down and drops the listener.
 */
package app.vip.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.google.android.gms.internal.play_billing.zza;
import com.dalnera.story.video.downloader.instasaver.R;

import d.c.a.a.a0;
import d.c.a.a.b0;
import d.c.a.a.e0;
import d.c.a.a.f0;
import d.c.a.a.k_2;
import d.c.a.a.r;
import d.c.a.a.s;
import d.c.a.a.v;
import d.c.a.a.w;
import app.base.AppContext;
import app.base.Analytics;
import app.dialog.BaseDialog;
import app.log.Logger;
import app.util.MediaUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class VipDialog extends BaseDialog implements View.OnClickListener {

    public static final int ZERO = 0x0;

    /**
     * Created lazily by startConnection and set to null by endConnection, so the next
     * startConnection after a teardown builds a fresh client.
     */
    public BillingClient billingClient;
    /**
     * Supplies the Activity that purchases launch from and the current VIP state. It is null after
     * endConnection, which makes updateVipStatus report false and launchBillingFlow return without
     * a toast.
     */
    public VipStatusListener listener;
    /**
     * Set while a setup is pending, so that repeated startConnection calls from the constructor,
     * show and retries don't start a second bind.
     */
    public boolean isConnecting = false;
    /**
     * Becomes true only when setup reports 0. It is cleared on disconnect, in endConnection and
     * after a launch result of -1.
     */
    public boolean isConnected = false;
    /**
     * Counts consecutive disconnects and scales the retry delay: the first retry waits 3000 ms,
     * the third 9000 ms. A successful setup resets it.
     */
    public int tryCount = 0;
    /**
     * Set by dismiss and checked only in the disconnect callback, where it stops further retries.
     * show does not clear it.
     */
    public boolean dismissed;
    /**
     * Keyed by the value of b() on each detail. updatePrices fills it from both queries and
     * launchBillingFlow looks items up in it, so an id whose query has not returned gives no
     * entry.
     */
    public final ConcurrentHashMap<String, SkuDetails> skuDetailsMap = new ConcurrentHashMap<>();
    /**
     * Handed to the BillingClientImpl constructor when the client is created.
     */
    public final PurchaseListener purchaseListener = new PurchaseListener(this);
    /**
     * One shared Runnable instance, so removeCallbacks can cancel the pending retry before a new
     * one is posted. This keeps at most one retry queued.
     */
    public final Runnable tryStartConnectTask = this::startConnection;
    public TextView vipText;
    public TextView monthlyText;
    public LinearLayout yearlyLayout;
    public TextView yearlyText;
    public TextView foreverText;
    /**
     * Records the id of the item whose purchase flow was started last.
     */
    public String pendingSku;

    /**
     * The views must be looked up before updateVipStatus and startConnection, because the posted
     * status runnable and the price callbacks write into them.
     */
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
        // Posts to the handler, so the VIP display updates after construction finishes, not during
        // it.
        updateVipStatus();
        startConnection();
    }

    /**
     * Either re-queries prices on an existing connection, returns while a setup is pending, or
     * drives client setup. Every outcome of setup is passed to stateListener.b, sometimes
     * synchronously inside this call (already-valid, connecting, closed or unavailable branches),
     * so the flag handling in that callback must work when it runs before this method returns.
     */
    public final void startConnection() {
        // When already connected, only prices are refreshed. Owned purchases are not queried again
        // on this path.
        if (isConnected) {
            querySkuDetails();
            Logger.log(Log.INFO, "VipDialog", "startConnection isConnected == true return");
            return;
        }
        if (isConnecting) {
            Logger.log(Log.INFO, "VipDialog", "startConnection isConnecting == true return");
            return;
        }
        // Set before the client exists, so any call made during setup takes the early return
        // above.
        isConnecting = true;

        if (billingClient == null) {
            Context context = getContext();
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (purchaseListener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            // The null Context argument and listener are passed as they stand. The client is built
            // only once per billingClient lifetime.
            billingClient = new BillingClientImpl(null, context, purchaseListener);
        }

        Logger.log(Log.INFO, "VipDialog", "billing startConnection");
        BillingClientStateListener stateListener = new BillingClientStateListener() {

            // Logs and tracks every setup result. Only a result of 0 marks the dialog connected
            // and starts both queries; any other value leaves isConnected unchanged and schedules
            // no retry.
            @Override
            public void b(BillingResult billingResult) {
                Logger.log(Log.INFO, "VipDialog", "startConnecttionGooglePlay onBillingSetupFinished code:" + billingResult.a + ", message:" + billingResult.b);
                HashMap<String, String> sameArg = new HashMap<>();
                sameArg.put("rpsCode", String.valueOf(billingResult.a));
                Analytics.trackEventWithParams("vip_dialog_connect_billing", sameArg);
                if (billingResult.a == 0) {
                    isConnected = true;
                    tryCount = 0;
                    querySkuDetails();
                    // Purchases the account already owns restore VIP.
                    queryPurchases();
                }
                // Cleared for every result, including non-zero ones, so a later show or retry can
                // attempt setup again.
                isConnecting = false;
            }

            // Runs the disconnect handling. It drops both flags, and unless the dialog was
            // dismissed it increments tryCount and reposts the retry after tryCount * 3000 ms. For
            // example, a second disconnect in a row waits 6000 ms.
            @Override
            public void a() {
                isConnecting = false;
                if (!dismissed) {
                    isConnected = false;
                    Logger.log(Log.INFO, "VipDialog", "tryConnection " + tryCount);
                    tryCount++;
                    AppContext.handler.removeCallbacks(tryStartConnectTask);
                    AppContext.handler.postDelayed(tryStartConnectTask, tryCount * 3000);
                }
            }
        };

        // The cast holds because billingClient is only ever assigned a BillingClientImpl.
        BillingClientImpl client = (BillingClientImpl) billingClient;
        // When client.a() is true, setup is skipped and the listener runs at once with s.k.
        if (client.a()) {
            zza.zza("BillingClient", "Service connection is valid. No need to re-initialize.");
            stateListener.b(s.k);
        } else {
            // The state field a is set to 1 just below before binding, to 0 when binding fails and
            // to 3 by endConnection. Its value picks the branch here.
            int state = client.a;
            if (state == 1) {
                zza.zzb("BillingClient", "Client is already in the process of connecting to billing service.");
                stateListener.b(s.d);
            } else if (state == 3) {
                zza.zzb("BillingClient",
                        "Client was already closed and can't be reused. Please create another instance.");
                stateListener.b(s.l);
            } else {
                // Marked as connecting before any binding work, so a reentrant check of the state
                // sees 1.
                client.a = 1;
                // register the receiver for purchase updates once
                w broadcastManager = client.d_4;
                v updatesReceiver = broadcastManager.b;
                Context receiverContext = broadcastManager.a;
                IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                // The b flag on the receiver records its registration, so a later setup on the
                // same client does not register it twice.
                if (!updatesReceiver.b) {
                    receiverContext.registerReceiver(updatesReceiver.c.b, filter);
                    updatesReceiver.b = true;
                }
                zza.zza("BillingClient", "Starting in-app billing setup.");
                // The connection object that receives the bind is stored on the client;
                // endConnection later marks and unbinds this same object.
                client.h = new r(client, stateListener);
                // bind the Play Store billing service
                Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                intent.setPackage("com.android.vending");
                // Only the first resolved service is considered. It must belong to
                // com.android.vending and have a class name, otherwise the code falls through to
                // the unavailable result.
                List<ResolveInfo> services = client.f.getPackageManager().queryIntentServices(intent, 0);
                if (services != null && !services.isEmpty()) {
                    ServiceInfo serviceInfo = services.get(0).serviceInfo;
                    if (serviceInfo != null) {
                        String packageName = serviceInfo.packageName;
                        String className = serviceInfo.name;
                        if ("com.android.vending".equals(packageName) && className != null) {
                            ComponentName componentName = new ComponentName(packageName, className);
                            Intent serviceIntent = new Intent(intent);
                            serviceIntent.setComponent(componentName);
                            serviceIntent.putExtra("playBillingLibraryVersion", client.b);
                            // The flag value 1 is Context.BIND_AUTO_CREATE. On success the method
                            // returns without calling stateListener here, because the listener now
                            // sits inside client.h.
                            if (client.f.bindService(serviceIntent, client.h, 1)) {
                                zza.zza("BillingClient", "Service was bonded successfully.");
                                return;
                            }
                            zza.zzb("BillingClient", "Connection to Billing service is blocked.");
                        } else {
                            zza.zzb("BillingClient", "The device doesn't have valid Play Store.");
                        }
                    }
                }
                // Every failed path ends here. The state goes back to 0 so a later call can try
                // binding again, and s.c is reported; because the callback retries only on
                // disconnect, no retry follows.
                client.a = 0;
                zza.zza("BillingClient", "Billing service unavailable on device.");
                stateListener.b(s.c);
            }
        }
    }

    /**
     * Drops the listener first, so later status updates report non-VIP, and cancels any queued
     * retry. The client is torn down only when client.a() is true; in every case the reference is
     * cleared afterwards.
     */
    public void endConnection() {
        listener = null;
        isConnected = false;
        AppContext.handler.removeCallbacks(tryStartConnectTask);
        if (billingClient != null && billingClient.a()) {
            BillingClientImpl client = (BillingClientImpl) billingClient;
            try {
                client.d_4.a();
                r connection = client.h;
                if (connection != null) {
                    // The connection's b and c fields are changed together under its lock object
                    // a.
                    synchronized (connection.a) {
                        connection.c = null;
                        connection.b = true;
                    }
                }
                if (client.h != null && client.g != null) {
                    zza.zza("BillingClient", "Unbinding from service.");
                    client.f.unbindService(client.h);
                    client.h = null;
                }
                client.g = null;
                ExecutorService executor = client.r;
                if (executor != null) {
                    // shutdownNow interrupts running tasks and discards queued ones, and the
                    // executor reference is cleared.
                    executor.shutdownNow();
                    client.r = null;
                }
            } catch (Exception e) {
                String message = String.valueOf(e);
                zza.zzb("BillingClient",
                        new StringBuilder(message.length() + 48).append("There was an exception while ending connection: ")
                        .append(message).toString());
            } finally {
                // The finally block marks the client closed with state 3 even if teardown threw.
                client.a = 3;
            }
        }
        // Clearing the reference means the next startConnection builds a new client rather than
        // reaching the closed-state branch with this one.
        billingClient = null;
    }

    /**
     * Sends two independent queries, "inapp" for the one-time item and "subs" for both
     * subscriptions. Their callbacks can arrive in either order, and each one updates labels only
     * for a result of 0 with a non-null list. A failure is silent, so the labels keep their layout
     * text and the map has no entry for those ids.
     */
    public final void querySkuDetails() {
        if (billingClient == null || !billingClient.a()) {
            return;
        }

        // 查询永久付费
        List<String> foreverSkuList = new ArrayList();
        foreverSkuList.add("pub_forever");
        SkuDetailsParams skuDetailsParams = new SkuDetailsParams();
        skuDetailsParams.a = "inapp";
        skuDetailsParams.b = new ArrayList<>(foreverSkuList);

        billingClient.c(skuDetailsParams, (billingResult, skuDetailsList) -> {
            if (billingResult.a == 0 && skuDetailsList != null) {
                updatePrices(skuDetailsList);
            }
        });

        // 查询 月、年订阅
        List<String> subList = new ArrayList();
        subList.add("sub_m1");
        subList.add("sub_y1");

        SkuDetailsParams subParams = new SkuDetailsParams();
        subParams.a = "subs";
        subParams.b = new ArrayList<>(subList);

        billingClient.c(subParams, (billingResult, skuDetailsList) -> {
            if (billingResult.a == 0 && skuDetailsList != null) {
                updatePrices(skuDetailsList);
            }
        });
    }

    /**
     * Stores every returned detail, including ids not handled below, then formats the value of a()
     * into the label that matches the id. A detail with an unknown id is stored but changes no
     * label.
     */
    public final void updatePrices(List<SkuDetails> skuDetailsList) {
        if (skuDetailsList == null) return;
        for (SkuDetails skuDetails : skuDetailsList) {
            skuDetailsMap.put(skuDetails.b(), skuDetails);
            if (MediaUtils.isSame(skuDetails.b(), "pub_forever")) {
                String text = String.format(AppContext.context.getString(R.string.format_subscribe_permanently_text), skuDetails.a());
                foreverText.setText(text);
            } else if (MediaUtils.isSame(skuDetails.b(), "sub_m1")) {
                String text = String.format(AppContext.context.getString(R.string.format_subscribe_mon_text), skuDetails.a());
                monthlyText.setText(text);
            } else if (MediaUtils.isSame(skuDetails.b(), "sub_y1")) {
                String text = String.format(AppContext.context.getString(R.string.format_subscribe_year_text), skuDetails.a());
                yearlyText.setText(text);
            }
        }
    }

    /**
     * Looks up the cached detail, wraps it in a one-item list, builds BillingFlowParams and runs
     * the labelled launch block. The block either ends with a failure result or starts
     * ProxyBillingActivity and ends with s.k. Afterwards the result is tracked, any non-zero value
     * shows a toast, and -1 forces a reconnect.
     */
    public final void launchBillingFlow(String sku) {
        SkuDetails skuDetails = skuDetailsMap.get(sku);
        if (skuDetails == null) {
            MediaUtils.showToast(R.string.pay_fail_tips);
            return;
        }
        // Returns with no toast and no analytics when there is no Activity to launch from.
        if (listener == null || listener.getActivity() == null) return;
        pendingSku = sku;

        // The list always holds exactly one detail, so the same-type and same-package checks below
        // are satisfied.
        ArrayList<SkuDetails> skuDetailsList = new ArrayList<>();
        skuDetailsList.add(skuDetails);
        if (skuDetailsList.isEmpty()) {
            throw new IllegalArgumentException("SkuDetails must be provided.");
        }
        for (SkuDetails item : skuDetailsList) {
            if (item == null) {
                throw new IllegalArgumentException("SKU cannot be null.");
            }
        }
        if (skuDetailsList.size() > 1) {
            SkuDetails first = skuDetailsList.get(0);
            String type = first.c();
            for (SkuDetails item : skuDetailsList) {
                if (!type.equals(item.c())) {
                    throw new IllegalArgumentException("SKUs should have the same type.");
                }
            }
            String packageName = first.d();
            for (SkuDetails item : skuDetailsList) {
                if (!packageName.equals(item.d())) {
                    throw new IllegalArgumentException("All SKUs must have the same package name.");
                }
            }
        }
        BillingFlowParams billingFlowParams = new BillingFlowParams();
        // Flag a becomes true when the detail's d() value is non-empty. Every other field takes a
        // fixed null, 0 or false value.
        billingFlowParams.a = !skuDetailsList.get(0).d().isEmpty();
        billingFlowParams.b = null;
        billingFlowParams.e = null;
        billingFlowParams.c = null;
        billingFlowParams.d = null;
        billingFlowParams.f = 0;
        billingFlowParams.g = skuDetailsList;
        billingFlowParams.h = false;

        Activity activity = listener.getActivity();
        BillingClientImpl client = (BillingClientImpl) billingClient;
        BillingResult billingResult;
        // failures are also reported to the purchases-updated listener
        launch:
        {
            if (!client.a()) {
                billingResult = s.l;
                client.d_4.b.a.a(billingResult, null);
            } else {
                ArrayList<SkuDetails> flowSkuDetails = new ArrayList<>();
                flowSkuDetails.addAll(billingFlowParams.g);
                SkuDetails firstDetails = flowSkuDetails.get(0);
                String skuType = firstDetails.c();
                // A subscription item needs client.i; without it the launch fails with s.n.
                if (skuType.equals("subs") && !client.i) {
                    zza.zzb("BillingClient", "Current client doesn't support subscriptions.");
                    billingResult = s.n;
                    client.d_4.b.a.a(billingResult, null);
                } else {
                    String oldSku = billingFlowParams.c;
                    if (oldSku != null && !client.j) {
                        zza.zzb("BillingClient", "Current client doesn't support subscriptions update.");
                        billingResult = s.o;
                        client.d_4.b.a.a(billingResult, null);
                    } else if ((billingFlowParams.h || billingFlowParams.b != null || billingFlowParams.e != null
                            || billingFlowParams.f != 0 || billingFlowParams.a) && !client.l) {
                        zza.zzb("BillingClient", "Current client doesn't support extra params for buy intent.");
                        billingResult = s.g;
                        client.d_4.b.a.a(billingResult, null);
                    } else if (flowSkuDetails.size() > 1 && !client.o) {
                        zza.zzb("BillingClient", "Current client doesn't support multi-item purchases.");
                        billingResult = s.p;
                        client.d_4.b.a.a(billingResult, null);
                    } else {
                        // Joins the text of each detail with ", ". With one item it is just that
                        // item's text, and it is used only in log messages.
                        String skuList = "";
                        for (int index = 0; index < flowSkuDetails.size(); index++) {
                            String prefix = String.valueOf(skuList);
                            String item = String.valueOf(flowSkuDetails.get(index));
                            skuList = new StringBuilder(prefix.length() + item.length()).append(prefix).append(item).toString();
                            if (index < flowSkuDetails.size() - 1) {
                                skuList = String.valueOf(skuList).concat(", ");
                            }
                        }
                        zza.zza("BillingClient",
                                new StringBuilder(String.valueOf(skuList).length() + 41 + skuType.length())
                                .append("Constructing buy intent for ").append(skuList)
                                .append(", item type: ").append(skuType).toString());
                        Future future;
                        // When client.l is set, an extras Bundle is built and the e0 task is used.
                        // Otherwise f0 or k_2 is chosen by whether an old id is present.
                        if (client.l) {
                            Bundle extras = zza.zzg(billingFlowParams, client.m, client.q, client.b);
                            ArrayList<String> skuDetailsTokens = new ArrayList<>();
                            ArrayList<String> offerIdTokens = new ArrayList<>();
                            ArrayList<String> offerIds = new ArrayList<>();
                            ArrayList<Integer> offerTypes = new ArrayList<>();
                            boolean hasOfferIdToken = false;
                            boolean hasOfferId = false;
                            boolean hasOfferType = false;
                            // offerIdTokens, offerIds and offerTypes each get one entry per item,
                            // so their indexes line up with flowSkuDetails. skuDetailsTokens gets
                            // an entry only when the token is non-empty.
                            for (SkuDetails item : flowSkuDetails) {
                                if (!item.b.optString("skuDetailsToken").isEmpty()) {
                                    skuDetailsTokens.add(item.b.optString("skuDetailsToken"));
                                }
                                String offerIdToken = "";
                                try {
                                    // The offer id token is read from item.a parsed as JSON. A
                                    // parse failure leaves it empty, which then does not count
                                    // toward hasOfferIdToken.
                                    offerIdToken = new JSONObject(item.a).optString("offer_id_token");
                                } catch (JSONException e) {
                                    // the offer id token stays empty
                                }
                                String offerId = item.b.optString("offer_id");
                                int offerType = item.b.optInt("offer_type");
                                offerIdTokens.add(offerIdToken);
                                hasOfferIdToken |= !TextUtils.isEmpty(offerIdToken);
                                offerIds.add(offerId);
                                hasOfferId |= !TextUtils.isEmpty(offerId);
                                offerTypes.add(offerType);
                                hasOfferType |= offerType != 0;
                            }
                            if (!skuDetailsTokens.isEmpty()) {
                                extras.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                            }
                            // A non-empty offer id token needs client.o. Without it the launch
                            // stops with s.h before any task is submitted.
                            if (hasOfferIdToken) {
                                if (!client.o) {
                                    billingResult = s.h;
                                    client.d_4.b.a.a(billingResult, null);
                                    break launch;
                                }
                                extras.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                            }
                            if (hasOfferId) {
                                extras.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
                            }
                            if (hasOfferType) {
                                extras.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
                            }
                            boolean hasSkuPackageName;
                            if (!TextUtils.isEmpty(firstDetails.d())) {
                                extras.putString("skuPackageName", firstDetails.d());
                                hasSkuPackageName = true;
                            } else {
                                hasSkuPackageName = false;
                            }
                            if (!TextUtils.isEmpty(null)) {
                                extras.putString("accountName", null);
                            }
                            if (flowSkuDetails.size() > 1) {
                                ArrayList<String> additionalSkus = new ArrayList<>(flowSkuDetails.size() - 1);
                                for (int index = 1; index < flowSkuDetails.size(); index++) {
                                    additionalSkus.add(flowSkuDetails.get(index).b());
                                }
                                extras.putStringArrayList("additionalSkus", additionalSkus);
                            }
                            // A PROXY_PACKAGE extra on the Activity's launching intent is
                            // forwarded along with that package's version name, or with "package
                            // not found" when the package is not installed.
                            if (!TextUtils.isEmpty(activity.getIntent().getStringExtra("PROXY_PACKAGE"))) {
                                String proxyPackage = activity.getIntent().getStringExtra("PROXY_PACKAGE");
                                extras.putString("proxyPackage", proxyPackage);
                                try {
                                    extras.putString("proxyPackageVersion",
                                            client.e.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                } catch (PackageManager.NameNotFoundException e) {
                                    extras.putString("proxyPackageVersion", "package not found");
                                }
                            }
                            // The first true condition picks the value. client.p with a package
                            // name gives 15, otherwise client.m gives 9, otherwise flag h gives 7,
                            // else 6. Because h is false here, a client without p or m gets 6.
                            int apiVersion = client.p && hasSkuPackageName ? 15 : client.m ? 9 : billingFlowParams.h ? 7 : 6;
                            // The task is submitted through client.f with a 5000 ms timeout
                            // argument. The Future is awaited just below.
                            future = client.f(new e0(client, apiVersion, firstDetails, skuType, billingFlowParams, extras), 5000L, null);
                        } else {
                            future = oldSku != null ? client.f(new f0(client, billingFlowParams, firstDetails), 5000L, null)
                                    : client.f(new k_2(client, firstDetails, skuType), 5000L, null);
                        }
                        try {
                            // This blocks the calling thread, which for a tap is the UI thread,
                            // for up to 5000 ms while the buy intent is fetched.
                            Bundle buyIntentBundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                            int responseCode = zza.zzd(buyIntentBundle, "BillingClient");
                            String debugMessage = zza.zze(buyIntentBundle, "BillingClient");
                            // A non-zero value read from the bundle becomes a new BillingResult
                            // carrying that value and the bundle's message, and the launch stops
                            // there.
                            if (responseCode != 0) {
                                zza.zzb("BillingClient",
                                        new StringBuilder(52).append("Unable to buy item, Error response code: ")
                                        .append(responseCode).toString());
                                billingResult = new BillingResult();
                                billingResult.a = responseCode;
                                billingResult.b = debugMessage;
                                client.d_4.b.a.a(billingResult, null);
                                break launch;
                            }
                            // The pending intent from the bundle's BUY_INTENT entry is handed to
                            // ProxyBillingActivity. This method does not handle the purchase
                            // outcome.
                            Intent intent = new Intent(activity, ProxyBillingActivity.class);
                            intent.putExtra("BUY_INTENT", (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT"));
                            activity.startActivity(intent);
                        } catch (TimeoutException | CancellationException e) {
                            zza.zzb("BillingClient",
                                    new StringBuilder(String.valueOf(skuList).length() + 68)
                                    .append("Time out while launching billing flow: ; for sku: ").append(skuList)
                                    .append("; try to reconnect").toString());
                            billingResult = s.m;
                            client.d_4.b.a.a(billingResult, null);
                            break launch;
                        } catch (Exception e) {
                            zza.zzb("BillingClient",
                                    new StringBuilder(String.valueOf(skuList).length() + 69)
                                    .append("Exception while launching billing flow: ; for sku: ").append(skuList)
                                    .append("; try to reconnect").toString());
                            billingResult = s.l;
                            client.d_4.b.a.a(billingResult, null);
                            break launch;
                        }
                        // s.k is assigned only after startActivity has returned without an
                        // exception.
                        billingResult = s.k;
                    }
                }
            }
        }

        // Tracked for every launch that got past the lookup and Activity checks, successful or
        // not, with the item id and the result value.
        HashMap<String, String> params = new HashMap<>();
        params.put("sku", skuDetails.b());
        params.put("rpsCode", String.valueOf(billingResult.a));
        Analytics.trackEventWithParams("vip_dialog_start_billing", params);
        if (billingResult.a != 0) {
            MediaUtils.showToast(R.string.pay_fail_tips);
            Logger.log(Log.ERROR, "VipDialog", "launchBillingFlow error:" + billingResult.a + ", " + billingResult.b);
            // -1: the billing service is disconnected
            if (billingResult.a == -1) {
                isConnected = false;
                startConnection();
            }
        }
    }

    /**
     * Synchronously reads owned "inapp" and then "subs" purchases. If either read fails, it
     * returns without reporting anything, so the VIP state is left unchanged. Otherwise it reports
     * VIP true when at least one of the three known ids has a() equal to 1, and false when none
     * does, so a lapsed purchase can also turn VIP off.
     */
    public final void queryPurchases() {
        if (billingClient != null && billingClient.a()) {
            List<Purchase> purchases = null;
            boolean isVip = false;

            if (billingClient != null && billingClient.a()) {
                List<Purchase> purchaseList = new ArrayList<>();

                Purchase.PurchasesResult result = billingClient.b("inapp");
                if (result.b.a == 0 && result.a != null) {
                    for (Purchase purchase : result.a) {
                        Logger.log(Log.INFO, "VipDialog", "queryPurchases inapp: sku:" + purchase.b() + ", state:" + purchase.a() + ", purchaseTime:" + purchase.c.optLong("purchaseTime"));
                    }
                    purchaseList.addAll(result.a);
                } else {
                    return;
                }

                result = billingClient.b("subs");
                if (result.b.a == 0 && result.a != null) {
                    for (Purchase purchase : result.a) {
                        Logger.log(Log.INFO, "VipDialog", "queryPurchases subs: sku:" + purchase.b() + ", state:" + purchase.a() + ", purchaseTime:" + purchase.c.optLong("purchaseTime"));
                    }
                    purchaseList.addAll(result.a);
                } else {
                    return;
                }
                purchases = purchaseList;
            }

            if (purchases == null) return;

            for (Purchase purchase : purchases) {
                // Example: a "sub_m1" purchase with a() of 1 and "acknowledged" false is
                // acknowledged and makes the user VIP. A "pub_forever" purchase with a() of 2 does
                // neither.
                if (MediaUtils.isSame(purchase.b(), "sub_y1")
                        || MediaUtils.isSame(purchase.b(), "sub_m1")
                        || MediaUtils.isSame(purchase.b(), "pub_forever")) {
                    // 已购买但未 acknowledge 的需要 acknowledge
                    if (purchase.a() == 1) {
                        // A missing "acknowledged" key defaults to true, so such purchases are
                        // treated as already acknowledged and are not sent again.
                        if (!purchase.c.optBoolean("acknowledged", true)) {
                            acknowledgePurchase(purchase);
                        }
                        isVip = true;
                    }
                }
            }

            Logger.log(Log.INFO, "VipDialog", "updateVipStatus:" + isVip);
            // The listener hears the new state before updateVipStatus reads isVip() back from it,
            // so the display reflects the value just reported.
            if (listener != null) {
                listener.onVipChanged(isVip);
            }
            updateVipStatus();
        }
    }

    /**
     * Reads the listener's state at call time, false when there is no listener, and posts it to
     * the main handler together with this dialog.
     */
    public final void updateVipStatus() {
        boolean isVip = listener != null && listener.isVip();
        AppContext.handler.post(new VipStatusRunnable(this, isVip));
    }

    /**
     * Uses the "token" field, falling back to "purchaseToken". Every outcome goes to
     * ConsumeCallback.INSTANCE: s.l when not connected, s.i for an empty token, s.b without
     * client.m, and client.d() when client.f returns null for the a0 task.
     */
    public final void acknowledgePurchase(Purchase purchase) {
        JSONObject jo = purchase.c;
        String token = jo.optString("token", jo.optString("purchaseToken"));
        if (token == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }
        AcknowledgePurchaseParams acknowledgeParams = new AcknowledgePurchaseParams();
        acknowledgeParams.a = token;
        BillingClientImpl client = (BillingClientImpl) billingClient;
        ConsumeCallback callback = ConsumeCallback.INSTANCE;
        if (!client.a()) {
            callback.a(s.l);
        } else if (TextUtils.isEmpty(acknowledgeParams.a)) {
            zza.zzb("BillingClient", "Please provide a valid purchase token.");
            callback.a(s.i);
        } else if (!client.m) {
            callback.a(s.b);
        } else if (client.f(new a0(client, acknowledgeParams, callback), 30000L, new b0(callback)) == null) {
            callback.a(client.d());
        }
    }

    /**
     * The lint suppression permits R.id constants as switch cases. Each option button starts the
     * flow for a fixed id, and the cancel button dismisses the dialog.
     */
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

    /**
     * The flag is set after the dialog closes and only stops disconnect retries. The connection
     * itself stays open until endConnection is called.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        dismissed = true;
    }

    @Override
    public void show() {
        super.show();
        startConnection();
        Analytics.trackEvent("vip_dialog_show", null);
    }

    /**
     * Implemented by the host. getActivity supplies the purchase context, isVip is read by
     * updateVipStatus, and onVipChanged receives the result of queryPurchases.
     */
    public interface VipStatusListener {

        void onVipChanged(boolean status);

        boolean isVip();

        Activity getActivity();
    }
}
