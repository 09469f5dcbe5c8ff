// Stand-in for Play Billing's internal helper zza (com.google.android.gms.internal.play_billing; the
// library is not served here): logging, reading the billing service's answer bundles, and the
// extras of a buy intent.
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.BillingFlowParams;

public final class zza {
    public static void zza(String tag, String message) {
        Log.i(tag, message);
    }

    public static void zzb(String tag, String message) {
        Log.w(tag, message);
    }

    /** The response code of an answer (6, an error, when there is none). */
    public static int zzd(Bundle answer, String tag) {
        if (answer == null) {
            zzb(tag, "Unexpected null bundle received!");
            return 6;
        }
        return answer.getInt("RESPONSE_CODE", 6);
    }

    /** The debug message of an answer. */
    public static String zze(Bundle answer, String tag) {
        return answer == null ? "" : answer.getString("DEBUG_MESSAGE", "");
    }

    /** The buy intent's extras from the flow's params. */
    public static Bundle zzg(BillingFlowParams params, boolean acknowledges, boolean sendsVersion, String version) {
        Bundle extras = new Bundle();
        if (sendsVersion) {
            extras.putString("playBillingLibraryVersion", version);
        }
        extras.putBoolean("enablePendingPurchases", acknowledges);
        if (params.b != null) {
            extras.putString("accountId", params.b);
        }
        if (params.e != null) {
            extras.putString("profileId", params.e);
        }
        if (params.c != null) {
            extras.putString("oldSku", params.c);
            extras.putString("oldSkuPurchaseToken", params.d);
            extras.putInt("prorationMode", params.f);
        }
        if (params.h) {
            extras.putBoolean("vr", true);
        }
        return extras;
    }
}
