package ads.adapter.admob;

import android.content.Context;

import ads.adapter.base.AppOpenAdapterBase;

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
        // A loaded ad stays usable for 3 hours: 3*60*60*1000 = 10,800,000 ms after loadTime.
        if (appOpenAd != null && loaded && (loadTime + 3 * 60 * 60 * 1000) > System.currentTimeMillis()) {
            return true;
        }
        return false;
    }

}
