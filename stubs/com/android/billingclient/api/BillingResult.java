// Stand-in for Google Play Billing's BillingResult (the library is not served here).
package com.android.billingclient.api;

public class BillingResult {
    private final int code;
    private final String message;

    public BillingResult(int code, String message) { this.code = code; this.message = message; }

    public int getResponseCode() { return code; }

    public String getDebugMessage() { return message; }
}
