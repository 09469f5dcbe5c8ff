/*
 * Drives the main activity through its tabs, options menus, ads, VIP dialog, back and exit flow,
 * app recommendation and rate dialogs, with a StandInServer for each test. Before each test, setUp
 * resets the cached prefs, test purchases, VIP state and the ad manager's loading flag, so each
 * test starts alike. After each test the server stops and the prefs cache is cleared again. Shared
 * helpers idle the looper for a span of uptime, rebuild the options menu to read its visible
 * items, slice the analytics event log from a saved count, and read the store URL out of a started
 * chooser. Tests that check events take eventCount before acting, so earlier events never mix in.
 */
package com.dalnera.story.video.downloader.instasaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.BillingService;
import com.android.billingclient.api.Purchase;
import com.dalnera.story.video.downloader.instasaver.rate.RateConfig;
import com.google.firebase.analytics.FirebaseAnalytics;

import com.google.firebase.storage.FirebaseStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import ads.adapter.admob.AdmobAppOpenAdapter;
import app.ads.callback.AdManager;
import app.ads.callback.AdapterRegistry;
import app.home.callback.ParserViewModel.ParseStep;
import app.rateme.RateDialogCallback;
import app.rateme.RateDialog;
import app.remoteconfig.RemoteConfig;
import app.util2.PrefsStore;
import app.vip.dialog.VipDialog;
import app.vip.dialog.VipViewModel;
import server.StandInServer;

/** The main screen: tabs, menus, ads, VIP, back/exit, app recommendation and the rate dialogs. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
        // A fresh process: no cached prefs, no purchase, not VIP, app-open loader not yet set up.
        PrefsStore.prefs = null;
        BillingService.clearTestPurchases();
        // The reset goes through a new VipViewModel's vipState, the same field the VIP test sets
        // back to false at its end.
        new VipViewModel().vipState.setValue(false);
        AdManager.InstanceHolder.INSTANCE.isLoading = false;
    }

    @After
    public void tearDown() {
        server.stop();
        PrefsStore.prefs = null;
    }

    /**
     * The predicate turns true only once uptime reaches the call's uptime plus ms. The looper
     * therefore idles for ms of uptime, bounded by idleUntil's 10000 limit.
     */
    static void idle(long ms) {
        long end = SystemClock.uptimeMillis() + ms;
        AppHarness.idleUntil(() -> SystemClock.uptimeMillis() >= end, 10000);
    }

    /** The ids of the visible options-menu items, as the activity builds its menu now. */
    static List<Integer> menu(Activity activity) {
        // A new RoboMenu is filled on every call, so the ids follow the menu the activity builds
        // for its current tab. Hidden items are dropped, so an empty list means no visible item.
        Menu menu = new RoboMenu(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) ids.add(menu.getItem(i).getItemId());
        }
        return ids;
    }

    /** The names of the analytics events logged since {@code from}. */
    static List<String> eventsSince(int from) {
        List<String> names = new ArrayList<>();
        // subList from the saved count to the current size keeps only the newer events; from 12
        // with 15 events it yields events 12, 13 and 14. Each entry's first field is taken as the
        // name.
        FirebaseAnalytics.getInstance(null).events.subList(from, FirebaseAnalytics.getInstance(null).events.size()).forEach(e -> names.add(e.first));
        return names;
    }

    static int eventCount() {
        return FirebaseAnalytics.getInstance(null).events.size();
    }

    /** The store page the app asked the system to open (through a chooser). */
    static String storePage(Activity from) {
        // The app starts a chooser, so the store intent sits in its EXTRA_INTENT.
        // getNextStartedActivity consumes that start, so a second call sees the following one.
        Intent chooser = shadowOf(from).getNextStartedActivity();
        assertNotNull(chooser);
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString();
    }

    /**
     * The package name is appended to this prefix to compare whole store URLs.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=";

    @Test
    public void tabsMenusAdNetworksAndInterstitial() {
        MainActivity main = AppHarness.start(null);
        // Exactly these two ad network adapters are registered once the main screen is up.
        assertEquals(new HashSet<>(Arrays.asList("admob", "startapp")), AdapterRegistry.adapters.keySet());
        assertEquals(Arrays.asList(R.id.vip, R.id.goto_ins, R.id.help), menu(main));

        // Selecting history in the bottom nav moves the pager to page 1, and the menu and title
        // follow.
        main.bottomNav.setSelectedItemId(R.id.navigation_history);
        assertEquals(1, main.viewPager.getCurrentItem());
        assertEquals(Arrays.asList(R.id.vip, R.id.menu_edit), menu(main));
        assertEquals(main.getString(R.string.title_history), main.getSupportActionBar().getTitle().toString());

        // Paging also moves the bottom nav selection, so the two stay in step both ways. The
        // settings tab on page 2 shows no menu item.
        main.viewPager.setCurrentItem(2);
        assertEquals(R.id.navigation_setting, main.bottomNav.getSelectedItemId());
        assertTrue(menu(main).isEmpty());
        main.viewPager.setCurrentItem(0);
        assertEquals(R.id.navigation_home, main.bottomNav.getSelectedItemId());
        assertEquals(Arrays.asList(R.id.vip, R.id.goto_ins, R.id.help), menu(main));

        // Back from a post after two downloads: the loaded interstitial shows, and the next loads.
        idle(500);
        // The half-second idle gives the interstitial time to load before its readiness is
        // checked.
        assertTrue(main.interstitialAd.mAdapter.isReady());
        // spider_count is the stored download count, so 2 makes two downloads on record.
        PrefsStore.putInt2("spider_count", 2);
        int from = eventCount();
        // Request code 1 with RESULT_OK and no data is the result history gets when the post
        // screen closes.
        main.historyFragment.onActivityResult(1, Activity.RESULT_OK, null); // the post screen closed
        idle(500);
        List<String> events = eventsSince(from);
        assertTrue(events.toString(), events.indexOf("mad_ad_impression_interstitial") >= 0);
        // Comparing lastIndexOf of the load with the first impression checks that a new load was
        // logged after the ad showed, not only the load before it.
        assertTrue(events.toString(), events.lastIndexOf("mad_ad_loaded_interstitial") > events.indexOf("mad_ad_impression_interstitial"));
    }

    @Test
    public void appOpenAdShowsWhenTheAppReturnsToTheForeground() {
        // The splash is built with a controller rather than AppHarness so the test can drive its
        // lifecycle by hand. The wait stores the intent it starts in next[0], and the main
        // activity is built from that same intent.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, AppHarness.entry(null)).setup();
        Intent[] next = new Intent[1];
        assertTrue(AppHarness.idleUntil(() -> (next[0] = shadowOf(splash.get()).getNextStartedActivity()) != null, 10000));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        // Destroying the splash leaves only the main activity, so its stop and restart take the
        // app to the background and back.
        splash.pause().stop().destroy();
        idle(500);
        int from = eventCount();
        main.pause().stop();
        main.restart().resume();
        // Three seconds of idle leave room for the app-open ad to load and show after the return.
        idle(3000);
        List<String> events = eventsSince(from);
        assertTrue(events.toString(), events.indexOf("mad_ad_impression_appopen") >= 0);
        // Opening the ad starts the next load (which detaches the shown ad, so its close is not logged).
        assertTrue(events.toString(), events.lastIndexOf("mad_ad_loaded_appopen") > events.indexOf("mad_ad_impression_appopen"));
        // The adapter's showing flag is false after the next load starts, even though the shown
        // ad's close was not logged.
        assertFalse(((AdmobAppOpenAdapter) AdManager.InstanceHolder.INSTANCE.appOpenManager.adapter).showing);
        main.pause().stop().destroy();
    }

    @Test
    public void vipDialogFromTheHomeMenuAndARestoredPurchase() {
        MainActivity main = AppHarness.start(null);
        // The tap goes through the vip menu item, and the dialog is read from the field the
        // activity keeps.
        shadowOf(main).clickMenuItem(R.id.vip);
        idle(200);
        VipDialog dialog = main.vipDialog;
        assertTrue(dialog.isShowing());
        // The labels pair each period with the price the billing products report. Without the
        // billing service, the next test shows them empty.
        assertEquals("Monthly $2.99", dialog.monthlyText.getText().toString());
        assertEquals("Yearly $9.99", dialog.yearlyText.getText().toString());
        assertEquals("Forever $19.99", dialog.foreverText.getText().toString());
        // With no purchase completing, the plan tap ends in the pay-fail toast and leaves VIP off.
        dialog.monthlyText.performClick();
        idle(200);
        assertEquals(main.getString(R.string.pay_fail_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(main.vipViewModel.isVip());

        // The account owns a purchase: the next start restores VIP, and every screen reads it.
        Purchase owned = BillingService.addTestPurchase("pub_forever", "inapp", false);
        main = AppHarness.start(null);
        idle(200);
        assertTrue(main.vipViewModel.isVip());
        // The restored purchase is also acknowledged: the acknowledged flag in its c JSON turns
        // true.
        assertTrue(owned.c.optBoolean("acknowledged"));
        main.viewPager.setCurrentItem(2);
        // All three fragments' models report VIP after paging to the settings tab.
        assertTrue(main.homeFragment.vipViewModel.isVip() && main.historyFragment.userViewModel.isVip() && main.settingFragment.accountViewModel.isVip());
        assertEquals(View.VISIBLE, main.vipDialog.vipText.getVisibility());
        // VIP: no exit dialog; back leaves the app.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        // VIP state outlives the test, so it is set back here as well as in setUp.
        main.vipViewModel.vipState.setValue(false);
    }

    @Test
    public void vipDialogWithoutThePlayStoreBillingServiceShowsNoPrices() {
        MainActivity first = AppHarness.start(null);
        // The first activity only serves as context. The billing service is removed from the
        // package manager before a new MainActivity is launched, so that activity's setup finds no
        // service.
        shadowOf(first.getPackageManager()).removeService(new ComponentName("com.android.vending", BillingService.class.getName()));
        MainActivity main = (MainActivity) AppHarness.launch(new Intent(first, MainActivity.class));
        shadowOf(main).clickMenuItem(R.id.vip);
        idle(200);
        assertTrue(main.vipDialog.isShowing());
        // Joining the three labels checks at once that none of them got a price.
        assertEquals("", main.vipDialog.monthlyText.getText().toString() + main.vipDialog.yearlyText.getText() + main.vipDialog.foreverText.getText());
        main.vipDialog.foreverText.performClick();
        assertEquals(main.getString(R.string.pay_fail_tips), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backLeavesSelectModeThenOffersExitAndRate() {
        // The first start downloads the post, so history has an item to select when the second
        // start opens the history tab.
        server.addPost("MAINBK1", "alice", "back", false);
        MainActivity first = AppHarness.start("https://www.instagram.com/p/MAINBK1/");
        assertTrue(AppHarness.idleUntil(() -> first.viewModel.stateLiveData.getValue() != null && first.viewModel.stateLiveData.getValue().step == ParseStep.DownloadSuccessed, 15000));
        MainActivity main = AppHarness.start(null);
        main.bottomNav.setSelectedItemId(R.id.navigation_history);
        assertTrue(AppHarness.idleUntil(() -> !main.historyFragment.adapter.items.isEmpty(), 5000));
        shadowOf(main).clickMenuItem(R.id.menu_edit);
        assertTrue(main.historyFragment.isEditMode);

        // In edit mode, back only leaves edit mode and adds no exit dialog.
        main.onBackPressed();
        assertFalse(main.historyFragment.isEditMode);
        assertFalse(main.exitController.isAdded());

        // The exit ad must be loaded before back is pressed, because the dialog is then checked to
        // hold that exact ad view.
        assertTrue(AppHarness.idleUntil(() -> main.exitController.adView.loaded, 5000));
        View view = backToExitDialog(main);
        assertEquals("Do you like " + main.getString(R.string.app_name) + "? Rate us before you go.", ((TextView) view.findViewById(R.id.tv_exit_tips)).getText().toString());
        assertEquals(main.exitController.adView, ((ViewGroup) view.findViewById(R.id.fl_ad_container)).getChildAt(0));
        // Close removes the dialog but keeps the activity running, so later back presses open the
        // dialog again.
        view.findViewById(R.id.iv_close).performClick();
        idle(100);
        assertFalse(main.exitController.isAdded());
        assertFalse(main.isFinishing());

        // Rate now opens the store page for the app's own package without finishing the activity.
        backToExitDialog(main).findViewById(R.id.tv_rate_now).performClick();
        assertEquals(STORE + main.getPackageName(), storePage(main));
        assertFalse(main.isFinishing());

        backToExitDialog(main).findViewById(R.id.tv_exit_app).performClick();
        assertTrue(main.isFinishing());
    }

    /**
     * Idles, presses back, and idles half a second for the exit fragment to be added. It then
     * asserts that the fragment is added and returns its view for the caller to tap.
     */
    static View backToExitDialog(MainActivity main) {
        idle(100);
        main.onBackPressed();
        idle(500);
        assertTrue(main.exitController.isAdded());
        return main.exitController.getView();
    }

    @Test
    public void appRecommendationOpensTheStoreAndCloseHidesItForADay() throws Exception {
        // Its icon is in Firebase Storage: a 7x3 image.
        File storage = Files.createTempDirectory("storage").toFile();
        FirebaseStorage.getInstance().root = storage;
        new File(storage, "icons").mkdir();
        ImageIO.write(new BufferedImage(7, 3, BufferedImage.TYPE_INT_RGB), "png", new File(storage, "icons/photo.png"));
        String list = "[{\"title\":\"Photo Editor\",\"packageName\":\"com.example.photo\",\"icon\":\"gs://bucket/icons/photo.png\"}]";
        RemoteConfig config = RemoteConfig.InstanceHolder.instance;
        Map<String, Object> defaults = new HashMap<>();
        // The current remote-config values are copied into the defaults first, so setting defaults
        // with the list added keeps the rest. The list also goes into the config's own string
        // defaults.
        config.firebaseConfig.getAll().forEach((k, v) -> defaults.put(k, v.asString()));
        defaults.put("app_recommend_list", list);
        config.firebaseConfig.setDefaultsAsync(defaults);
        config.stringDefaults.put("app_recommend_list", list);

        MainActivity main = AppHarness.start(null);
        assertEquals(View.VISIBLE, main.appRecommendView.getVisibility());
        assertEquals("Photo Editor", main.appRecommendView.titleView.getText().toString());
        ImageView icon = main.appRecommendView.iconView;
        // The width must exceed twice the height, and 7 > 2*3 = 6. The check therefore passes only
        // once a drawable shaped like the 7x3 icon is set.
        assertTrue(AppHarness.idleUntil(() -> icon.getDrawable() != null && icon.getDrawable().getIntrinsicWidth() > 2 * icon.getDrawable().getIntrinsicHeight(), 10000));
        main.appRecommendView.performClick();
        assertEquals(STORE + "com.example.photo", storePage(main));

        main.appRecommendView.closeView.performClick();
        assertEquals(View.GONE, main.appRecommendView.getVisibility());
        // The pref holds an absolute time in epoch millis. Its distance from now must fall within
        // one day, 86400000 ms, and above 86000000, which allows 400 s since it was written.
        long hidden = PrefsStore.getPrefs().getLong("app_recommend_next_show_time", 0) - System.currentTimeMillis();
        assertTrue(hidden > 86000000L && hidden <= 86400000L);
        // Asking for a random item again right away keeps the view hidden while that time lies
        // ahead.
        main.appRecommendView.showRandomInfo();
        assertEquals(View.GONE, main.appRecommendView.getVisibility());
    }

    @Test
    public void rateDialogHighScoreOpensTheStoreLowScoreSendsFeedback() {
        MainActivity main = AppHarness.start(null);
        RateDialog high = showRateDialog(main);
        // Rate now with no stars picked only shows a tip and keeps the dialog added.
        high.getView().findViewById(R.id.tv_rate_now).performClick();
        assertEquals(main.getString(R.string.please_rate_tips), ShadowToast.getTextOfLatestToast());
        assertTrue(high.isAdded());
        // Five stars open the store page for the app, turn show_ratev2 off and, after a short
        // idle, remove the dialog.
        tapStars(high, 5);
        assertEquals(STORE + main.getPackageName(), storePage(main));
        assertFalse(PrefsStore.getBoolean2("show_ratev2", true));
        idle(100);
        assertFalse(high.isAdded());

        RateDialog low = showRateDialog(main);
        tapStars(low, 2);
        // Two stars start no activity and show a feedback dialog instead.
        assertNull(shadowOf(main).getNextStartedActivity());
        AlertDialog feedback = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(feedback.isShowing());
        ((EditText) feedback.findViewById(R.id.et_rate_message)).setText("too many ads");
        feedback.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(main.getString(R.string.thank_you_rate), ShadowToast.getTextOfLatestToast());
        // The typed text and a score of 2 must reach the server's rate_messages. The wait leaves
        // time for the send to finish.
        assertTrue(AppHarness.idleUntil(() -> server.store.getJSONArray("rate_messages").stream()
                .anyMatch(m -> "too many ads".equals(((JSONObject) m).getString("message")) && ((JSONObject) m).getFloatValue("score") == 2f), 10000));
    }

    /** Shows the rate-me dialog over the main screen as a rater would (nothing in the app does). */
    static RateDialog showRateDialog(MainActivity main) {
        RateConfig config = new RateConfig();
        RateDialog dialog = new RateDialog();
        // The minimum rating comes from RateConfig's rt, and the dismiss callback is a
        // RateDialogCallback on the same config.
        dialog.minRating = config.rt;
        dialog.dismissListener = new RateDialogCallback(main, config);
        dialog.show(main.getSupportFragmentManager(), "RageMeDialog");
        idle(100);
        return dialog;
    }

    /** Taps the star bar at its n-th star, then the rate button. */
    static void tapStars(RateDialog dialog, int stars) {
        View bar = dialog.ratingBar;
        // x is the centre of the n-th of five equal cells. For a 500 px bar and 2 stars,
        // (2-0.5)*500/5 = 150.
        float x = (stars - 0.5f) * bar.getWidth() / 5;
        // A single ACTION_UP at that x and y 1 is enough for the bar to take the rating, as the
        // next line checks.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
        assertEquals(stars, dialog.ratingBar.getRating(), 0.01);
        dialog.getView().findViewById(R.id.tv_rate_now).performClick();
    }
}
