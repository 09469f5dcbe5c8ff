/*
 * Wraps one AdMob app-open ad. load() requests it through AdmobAppOpenLoadCallback, which stores
 * the ad and its load time on the public fields. show() attaches AdmobAppOpenContentCallback
 * before displaying the ad, and isAvailable() reads those same fields to decide whether an ad can
 * be shown.
 */
package ads.adapter.admob;

import android.app.Activity;
import android.content.Context;

import ads.adapter.base.AppOpenAdapterBase;
import app.ads.callback.AdLimits;

import com.google.android.gms.ads.AdRequest;

import com.google.android.gms.ads.appopen.AppOpenAd;

public class AdmobAppOpenAdapter extends AppOpenAdapterBase {


    public AppOpenAd appOpenAd;
    public long loadTime;
    public boolean loaded;
    public boolean loading;
    public boolean showing;

    public AdmobAppOpenAdapter(Context context) {
        super(context);
    }

    @Override
    public boolean isAvailable() {
        // An ad counts only while it is loaded and younger than 3 * 60 * 60 * 1000 = 10,800,000
        // ms, which is three hours; an ad loaded at t=0 stops being available at t=10,800,000.
        if (appOpenAd != null && loaded && (loadTime + 3 * 60 * 60 * 1000) > System.currentTimeMillis()) {
            return true;
        }
        return false;
    }

    @Override
    public void load() {
        loading = true;
        // When limits are on, the fixed test unit replaces this adapter's own config.
        String adUnitId = (AdLimits.limitsEnabled ? AdLimits.appOpenAdmobUnit : config).adUnitId;
        AppOpenAd.load(context, adUnitId, new AdRequest.Builder().build(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AdmobAppOpenLoadCallback(this));
    }

    @Override
    public void show(Activity activity) {
        // With no ad stored, the call returns without showing anything and without calling any
        // callback.
        if (appOpenAd == null) return;
        appOpenAd.setFullScreenContentCallback(new AdmobAppOpenContentCallback(this));
        appOpenAd.show(activity);
    }

}
