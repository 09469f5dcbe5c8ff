// Stand-in for Google Play Billing's BillingResult (the library is not served here).
package com.android.billingclient.api;

public class BillingResult {
    /** The response code (0 OK). */
    public int a;
    /** The debug message. */
    public String b;
}
