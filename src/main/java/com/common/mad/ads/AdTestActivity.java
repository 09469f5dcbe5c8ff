/*
 * Builds a developer ad screen from activity_ad_test: onCreate looks up the network check boxes,
 * the count fields and the root layout, then gives each button its own click-handler object built
 * with this activity. Those handlers live in other classes, so they reach the screen through the
 * public fields here: the ticked networks, the count texts, llRoot, and the banner, native,
 * ad-space and manager fields, none of which onCreate sets.
 */
package com.common.mad.ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.common.mad.ads.config.AdSpace;
import com.dalnera.story.video.downloader.instasaver.R;

import ads.adapter.base.NativeAdapterBase;
import app.ads.callback.DestroyBannerClick;
import app.ads.callback.DestroyNativeClick;
import app.ads.callback.InterstitialManager;
import app.ads.callback.LoadBannerClick;
import app.ads.callback.LoadInterstitialClick;
import app.ads.callback.LoadNativeClick;
import app.ads.callback.RewardedAdManager;
import app.ads.callback.RewardedLoadClick;
import app.ads.callback.SaveCountsClick;
import app.ads.callback.ShowAppOpenClick;
import app.ads.callback.ShowCountsClick;

/**
 * Developer screen: tick the networks, then load, show or destroy each ad format and edit the
 * per-network quota counters. Nothing in the app starts it.
 */
public class AdTestActivity extends Activity {
    public CheckBox admobCheck, facebookCheck, startAppCheck, applovinCheck;
    public EditText admobCountEdit, facebookCountEdit, startAppCountEdit;
    public ViewGroup llRoot;
    public MadBannerView bannerView;
    public MadNativeView nativeView;
    /**
     * Native size used when a native ad is loaded from this screen; it starts at Medium.
     */
    public NativeAdapterBase.NativeSize nativeAdSize = NativeAdapterBase.NativeSize.Medium;
    public AdSpace bannerAdSpace, nativeAdSpace, interstitialAdSpace, rewardedAdSpace;
    public InterstitialManager appOpenLoader;
    public RewardedAdManager rewardedAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.activity_ad_test);
        admobCheck = findViewById(R.id.cb_admob);
        facebookCheck = findViewById(R.id.cb_facebook);
        startAppCheck = findViewById(R.id.cb_startapp);
        applovinCheck = findViewById(R.id.cb_applovin);
        admobCountEdit = findViewById(R.id.et_admob_count);
        facebookCountEdit = findViewById(R.id.et_facebook_count);
        startAppCountEdit = findViewById(R.id.et_startapp_count);
        llRoot = findViewById(R.id.ll_root);
        // Every handler is built with this activity and reads or writes its public fields when
        // clicked.
        findViewById(R.id.btn_load_banner).setOnClickListener(new LoadBannerClick(this));
        findViewById(R.id.btn_destroy_banner).setOnClickListener(new DestroyBannerClick(this));
        findViewById(R.id.btn_load_native).setOnClickListener(new LoadNativeClick(this));
        findViewById(R.id.btn_destroy_native).setOnClickListener(new DestroyNativeClick(this));
        findViewById(R.id.btn_load_interstitial).setOnClickListener(new LoadInterstitialClick(this));
        findViewById(R.id.btn_show_interstitial).setOnClickListener(new ShowAppOpenClick(this));
        findViewById(R.id.btn_load_rewarded).setOnClickListener(new RewardedLoadClick(this));
        // Only AdMob, Facebook and StartApp have count fields; AppLovin has a check box but no
        // counter input.
        findViewById(R.id.btn_show_counts).setOnClickListener(new ShowCountsClick(this));
        findViewById(R.id.btn_save_counts).setOnClickListener(new SaveCountsClick(this));
    }
}
