// Stand-in for Play Billing's table of fixed billing results (d.c.a.a.s; the library is not served here).
package d.c.a.a;

import com.android.billingclient.api.BillingResult;

public final class s {
    public static final BillingResult b = a(-2, "Client does not support acknowledging purchases.");
    public static final BillingResult c = a(3, "Billing service unavailable on device.");
    public static final BillingResult d = a(5, "Client is already connecting.");
    public static final BillingResult g = a(-2, "Client does not support extra params for buy intent.");
    public static final BillingResult h = a(-2, "Client does not support offer id tokens.");
    public static final BillingResult i = a(5, "Invalid purchase token.");
    public static final BillingResult k = a(0, "");
    public static final BillingResult l = a(-1, "Service disconnected.");
    public static final BillingResult m = a(-3, "Timeout communicating with service.");
    public static final BillingResult n = a(-2, "Client does not support subscriptions.");
    public static final BillingResult o = a(-2, "Client does not support subscription updates.");
    public static final BillingResult p = a(-2, "Client does not support multi-item purchases.");

    static BillingResult a(int code, String message) {
        BillingResult result = new BillingResult();
        result.a = code;
        result.b = message;
        return result;
    }
}
