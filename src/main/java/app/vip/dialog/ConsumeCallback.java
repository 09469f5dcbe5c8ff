/*
 * Writes one info log line under the tag VipDialog each time its single listener method a is
 * called, recording the BillingResult's a and b fields. INSTANCE is a shared stateless object, so
 * callers can pass it without creating a new one.
 */
package app.vip.dialog;

import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

import app.log.Logger;

/**
 * Logs the answer to a purchase acknowledgement.
 */
public final class ConsumeCallback implements AcknowledgePurchaseResponseListener {
    public static final ConsumeCallback INSTANCE = new ConsumeCallback();

    @Override
    public void a(BillingResult result) {
        Logger.log(Log.INFO, "VipDialog", "acknowledgePurchase code:" + result.a + ", message:" + result.b);
    }
}
