/*
 * Main screen: three tab fragments in a ViewPager, switched by the bottom navigation, plus an
 * interstitial ad, an exit dialog, a VIP purchase dialog and an app-recommendation strip. onCreate
 * reads remote config for the interstitial ad space and the recommendation list. processIntent,
 * run from onCreate and onNewIntent, keeps a supported "url" extra in pendingUrl, and
 * openPendingUrl later opens it or checks the clipboard. onResume reactivates the current tab,
 * reconnects the VIP dialog, and either goes through the app-open ad logic or, for VIP users,
 * calls openPendingUrl directly.
 */
package com.dalnera.story.video.downloader.instasaver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.android.facebook.ads;
import com.common.app_recommend.AppRecommendInfo;
import com.common.app_recommend.AppRecommendView;
import com.common.mad.ads.config.AdConfig;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.dalnera.story.video.downloader.instasaver.ui.history.HistoryFragment;
import com.dalnera.story.video.downloader.instasaver.ui.home.HomeFragment;
import com.dalnera.story.video.downloader.instasaver.ui.setting.SettingFragment;

import app.post.popup.ClipboardCheckTask;
import app.post.popup.ForcedClipUrlRunnable;
import app.post.popup.Loadable;
import app.post.popup.MainActivityCallback;
import app.post.popup.MainNavigationCallback;
import app.post.popup.MainPageChangeListener;
import app.post.popup.TabPage;
import app.exitdialog.ExitAndRateDialog;
import app.home.callback.ParserViewModel;
import app.vip.dialog.VipDialog;
import app.vip.dialog.VipViewModel;
import com.alibaba.fastjson.JSON;
import app.ads.callback.AdManager;
import app.ads.callback.AppOpenManager;
import app.ads.callback.InterstitialManager;
import ads.adapter.base.AppOpenAdapterBase;
import ads.adapter.base.InterstitialAdapter;
import ads.adapter.admob.AdmobAppOpenAdapter;
import app.util.MediaUtils;
import app.remoteconfig.RemoteConfig;
import app.base.Analytics;
import app.base.AppContext;
import app.log.Logger;
import app.ui.fragment.FragmentListAdapter;
import app.util2.PrefsStore;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements Loadable {

    public static final int NONE = 0;

    // Interstitial ads
    public InterstitialManager  interstitialAd;

    // UI Elements
    public BottomNavigationView bottomNav;
    public ViewPager  viewPager;

    public FragmentListAdapter  pagerAdapter;

    public HomeFragment  homeFragment = new HomeFragment();
    public HistoryFragment  historyFragment = new HistoryFragment();
    public SettingFragment  settingFragment = new SettingFragment();

    /**
     * -1 means no tab yet; onCreate sets it to 0, and onResume only touches the tab when it is not
     * -1.
     */
    public int  currentTab = -1;
    /**
     * A supported URL from the launching intent, waiting for openPendingUrl to use and clear it.
     */
    public String  pendingUrl;
    public String  lastUrl;
    public ParserViewModel  viewModel;
    public VipDialog vipDialog = null;
    public VipViewModel vipViewModel = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ads.get(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Initialize UI components
        this.bottomNav = this.findViewById(R.id.nav_view);
        this.appRecommendView = this.findViewById(R.id.app_recommend_view);
        this.viewPager = this.findViewById(R.id.vp_pager);

        // Set up Bottom Navigation item selection listener
        this.bottomNav.setOnNavigationItemSelectedListener(this.navItemListener);

        // Created before processIntent runs, because processIntent uses it to check URLs.
        this.viewModel = new ViewModelProvider(this).get(ParserViewModel.class);

        this.exitController = new ExitAndRateDialog();
        this.exitController.listener = new ExitDialogHandler(this);

        // The hosts are wired before the fragments are handed to the pager adapter.
        this.homeFragment.host = this;
        this.historyFragment.activityCallback = this;
        this.settingFragment.host = this;

        // The order of this list fixes the page indices, 0 home, 1 history, 2 settings, which the
        // navigation switch and onBackPressed rely on.
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(this.homeFragment);
        fragments.add(this.historyFragment);
        fragments.add(this.settingFragment);
        this.pagerAdapter = new FragmentListAdapter(this.getSupportFragmentManager(), fragments);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.addOnPageChangeListener(new MainPageChangeListener(this));

        this.currentTab = 0;
        this.processIntent();

        // Interstitial Ad
        this.interstitialAd = new InterstitialManager(this);
        RemoteConfig remoteConfig = RemoteConfig.Holder.INSTANCE;
        // The default AdConfig has no spaces, so when the key is missing getAdSpace below returns
        // null.
        AdConfig adConfig = remoteConfig.getObject("adConfig", new AdConfig(), AdConfig.class);
        this.interstitialAd.setAdSpace(adConfig.getAdSpace("home_interstitial_ad"));
        this.interstitialAd.listener = new MainNavigationCallback(this);
        this.interstitialAd.loadAd();

        // The provider is built on the application object, so the VIP state is shared beyond this
        // activity.
        this.vipViewModel = new ViewModelProvider((MyApp) this.getApplication()).get(VipViewModel.class);
        this.vipDialog = new VipDialog(this, new VipDialog.VipStatusListener() {
            @Override
            public void onVipChanged(boolean isVip) {
                // A change updates the live value and also stores it under "is_vip".
                vipViewModel.vipState.setValue(isVip);
                PrefsStore.putBoolean2("is_vip", isVip);
            }

            @Override
            public boolean isVip() {
                return vipViewModel.isVip();
            }

            @Override
            public Activity getActivity() {
                return MainActivity.this;
            }
        });

        // An empty list stays in place when the key is missing, when parsing throws, or when
        // parsing gives null.
        List<AppRecommendInfo> appRecommendInfos = new ArrayList<>();
        String appRecommendJson = remoteConfig.getString("app_recommend_list", null);
        if (!MediaUtils.isEmpty(appRecommendJson)) {
            try {
                List<AppRecommendInfo> parsedInfos = JSON.parseArray(appRecommendJson, AppRecommendInfo.class);
                if (parsedInfos != null) {
                    appRecommendInfos = parsedInfos;
                }
            } catch (Exception e) {
                Logger.error("RemoteConfig", "getObjectList error", e);
            }
        }
        this.appRecommendView.setAppRecommendInfoList(appRecommendInfos);
        // The strip is added as a lifecycle observer so it can follow this activity's lifecycle.
        this.getLifecycle().addObserver(this.appRecommendView);
        this.appRecommendView.setListener(new RecommendCallback());
    }

    /** The app-recommendation strip's listener; its open and close clicks log and act in app.recommend. */
    public static class RecommendCallback implements AppRecommendView.RecommendListener {
    }

    /** The exit dialog's listener: exit and rate act on this activity. */
    public static class ExitDialogHandler implements ExitAndRateDialog.ExitDialogListener {
        public final MainActivity activity;

        public ExitDialogHandler(MainActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Handles the selection logic for the Bottom Navigation items.
     */
    public final BottomNavigationView.OnNavigationItemSelectedListener navItemListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Get the ID of the selected item
            int id = item.getItemId();
            // Stays -1 for an unknown item, and the selection is then refused.
            int index = -1;
            switch (id) {
                case R.id.navigation_home:
                    index = 0;
                    break;
                case R.id.navigation_history:
                    index = 1;
                    break;
                case R.id.navigation_setting:
                    index = 2;
                    break;
            }
            if (-1 == index) {
                return false;
            }
            // Reselecting the current tab returns false and changes nothing.
            if (currentTab == index) {
                return false;
            }
            // Switches the page first, then gives the options menu to the new tab only.
            viewPager.setCurrentItem(index);
            updateFragmentMenus(index);
            MainActivity.this.invalidateOptionsMenu();

            return true;
        }
    };

    @Override
    public void onBackPressed() {
        TabPage fragment = null;
        // Picks the fragment that matches the selected navigation item. When that page reports
        // isActive, the back press stops there.
        switch(this.bottomNav.getSelectedItemId()) {
            case R.id.navigation_home:
                fragment = this.homeFragment;
                break;
            case R.id.navigation_history:
                fragment = this.historyFragment;
                break;
            case R.id.navigation_setting:
                fragment = this.settingFragment;
                break;
        }
        if (null != fragment && fragment.isActive()) {
            return;
        }
        // VIP users, and any case where the exit dialog's ad view has not loaded, go back as
        // usual. Otherwise the dialog is shown, and the isAdded check keeps it from being added
        // twice.
        if (this.vipViewModel.isVip() || !this.exitController.adView.loaded) {
            getOnBackPressedDispatcher().onBackPressed();
        } else {
            if (!this.exitController.isAdded()) {
                this.exitController.show(this.getSupportFragmentManager(), "ExitAndRateTipsDialog");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismissed and disconnected here, paired with the startConnection call in onResume; the
        // field is cleared so later checks skip it.
        if (null != this.vipDialog) {
            this.vipDialog.dismiss();
            this.vipDialog.endConnection();
            this.vipDialog = null;
        }
    }

    public AppRecommendView appRecommendView;
    public ExitAndRateDialog exitController;
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that processIntent reads the new "url" extra.
        this.setIntent(intent);
        this.processIntent();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (this.currentTab != -1) {
            // Marks the current tab's fragment active and gives it the options menu again on every
            // resume.
            TabPage tabPageFragment = (TabPage) this.pagerAdapter.getFragment(this.currentTab);
            tabPageFragment.setActive(true);
            this.updateFragmentMenus(this.currentTab);
        }

        if (null != vipDialog) {
            vipDialog.startConnection();
        }

        // 展示开屏广告
        if (!vipViewModel.isVip()) {
            // The app-open path only runs for users who are not VIP.
            AdManager adManager = AdManager.Holder.INSTANCE;
            MainActivityCallback callback = new MainActivityCallback(this);
            // isShowing is cleared on first use, so the app-open ad is tried at most once per
            // request. In every case where nothing is shown, onFinish runs directly.
            if (!adManager.isShowing) {
                callback.onFinish();
            } else {
                adManager.isShowing = false;
                AppOpenManager appOpenManager = adManager.appOpenManager;
                if (appOpenManager == null) {
                    callback.onFinish();
                } else {
                    AppOpenAdapterBase appOpenAdapter = appOpenManager.adapter;
                    // The adapter is cast to AdmobAppOpenAdapter to read its showing and loading
                    // flags; an ad already on screen just finishes.
                    if (appOpenAdapter != null && ((AdmobAppOpenAdapter) appOpenAdapter).showing) {
                        callback.onFinish();
                    } else {
                        // Not loaded: a load is started unless one is running, and the callback
                        // finishes at once. When a load is already running, the code falls through
                        // to show.
                        if (appOpenAdapter == null || !appOpenAdapter.isLoaded()) {
                            // Not ready: start loading unless a load is already running
                            AppOpenManager currentManager = adManager.appOpenManager;
                            AppOpenAdapterBase currentAdapter = currentManager.adapter;
                            if (currentAdapter == null || !((AdmobAppOpenAdapter) currentAdapter).loading) {
                                currentManager.loadAd();
                                callback.onFinish();
                                return;
                            }
                        }
                        // The callback is stored on the shared AdManager before show, so it can be
                        // reached once the ad flow ends.
                        adManager.callback = callback;
                        adManager.appOpenManager.show(this);
                    }
                }
            }
        } else {
            this.openPendingUrl();
        }
    }

    public final void openPendingUrl() {
        // A supported URL switches to the home tab, and pendingUrl is cleared before posting, so a
        // later call cannot open it again.
        if (this.viewModel.isSupportedUrl(this.pendingUrl)) {
            this.viewPager.setCurrentItem(0);
            String url = this.pendingUrl;
            this.pendingUrl = null;
            AppContext.mainHandler.post(new ForcedClipUrlRunnable(this, url));
        } else {
            // With no usable pending URL, a clipboard check is posted to the window's decor view.
            this.getWindow().getDecorView().post(new ClipboardCheckTask(this));
        }
    }

    public final void processIntent() {
        // Cleared first, so a new intent without a supported URL drops any old one.
        this.pendingUrl = null;

        // Process intent that has been received if it's not null
        if (this.getIntent() == null) return;

        String url = this.getIntent().getStringExtra("url");
        Logger.log(Log.INFO, "MainActivity", "processIntent url:" + url);
        if (this.viewModel.isSupportedUrl(url)) {
            this.pendingUrl = url;
        }
    }

    public void showInterstitial() {
        // Show the ad if it's ready
        if (null == this.interstitialAd) {
            return;
        }

        InterstitialAdapter adapter = this.interstitialAd.mAdapter;
        // Shows only an ad that is loaded and not stale. Otherwise it starts a new load, unless
        // the adapter reports that one is already loading.
        if ((adapter != null && adapter.isLoaded()) && !this.interstitialAd.isAdStale()) {
            this.interstitialAd.show();
        } else {
            InterstitialAdapter currentAdapter = this.interstitialAd.mAdapter;
            if (currentAdapter == null || !currentAdapter.isLoading()) {
                this.interstitialAd.loadAd();
            }
        }
    }

    public final void updateFragmentMenus(int focusTab) {
        // Enable options menu for selected fragment
        for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
            // Only the focused index gets an options menu; for example focusTab 1 enables the menu
            // of history only.
            this.pagerAdapter.getFragment(i).setHasOptionsMenu(i == focusTab);
        }
        this.invalidateOptionsMenu();
    }

    public void showVipDialog() {
        if (null != vipDialog) {
            vipDialog.show();
        }
    }
}
