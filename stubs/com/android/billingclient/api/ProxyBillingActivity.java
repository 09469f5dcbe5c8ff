// Stand-in for Google Play Billing's ProxyBillingActivity, which shows the Play Store's buy screen for
// a buy intent. The stand-in's billing service refuses every buy intent, so nothing starts it.
package com.android.billingclient.api;

import android.app.Activity;

public class ProxyBillingActivity extends Activity {
}
