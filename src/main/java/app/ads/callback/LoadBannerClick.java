/*
 * Builds a banner AdSpace from the network checkboxes on the test activity and loads it. An
 * existing banner view is given the new space and reloaded; otherwise a new MadBannerView is
 * created with a BannerAttachCallback listener and then loaded.
 */
package app.ads.callback;

import android.view.View;

import com.common.mad.ads.AdTestActivity;
import com.common.mad.ads.MadBannerView;
import com.common.mad.ads.config.AdSpace;
import com.common.mad.ads.config.AdUnitConfig;

import java.util.ArrayList;
import java.util.Objects;

public final class LoadBannerClick implements View.OnClickListener {
    public final AdTestActivity activity;

    public LoadBannerClick(AdTestActivity adTestActivity) {
        this.activity = adTestActivity;
    }

    @Override
    public final void onClick(View view) {
        AdTestActivity adTestActivity = this.activity;
        Objects.requireNonNull(adTestActivity);
        // Units are added in checkbox order (admob, facebook, startapp, applovin), which sets
        // their order in the space; with no box checked, the AdSpace is built from an empty list.
        ArrayList<AdUnitConfig> arrayList = new ArrayList<>();
        if (adTestActivity.admobCheck.isChecked()) {
            arrayList.add(AdLimits.bannerAdmobUnit);
        }
        if (adTestActivity.facebookCheck.isChecked()) {
            arrayList.add(AdLimits.bannerFacebookUnit);
        }
        if (adTestActivity.startAppCheck.isChecked()) {
            arrayList.add(AdLimits.bannerStartappUnit);
        }
        if (adTestActivity.applovinCheck.isChecked()) {
            arrayList.add(AdLimits.bannerApplovinUnit);
        }
        adTestActivity.bannerAdSpace = new AdSpace(arrayList);
        MadBannerView madBannerView = adTestActivity.bannerView;
        // A reused view keeps the listener it was created with; only its space changes before the
        // reload.
        if (madBannerView != null) {
            madBannerView.setAdSpace(adTestActivity.bannerAdSpace);
            adTestActivity.bannerView.reload();
            return;
        }
        // The space and listener are set before the first reload so that load uses them. This
        // method does not add the view to llRoot.
        adTestActivity.bannerView = new MadBannerView(adTestActivity);
        adTestActivity.bannerView.setAdSpace(adTestActivity.bannerAdSpace);
        adTestActivity.bannerView.setAdListener(new BannerAttachCallback(adTestActivity));
        adTestActivity.bannerView.reload();
    }
}
