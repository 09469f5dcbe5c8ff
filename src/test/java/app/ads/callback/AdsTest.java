/*
 * Robolectric tests for the ad managers and views, loading through the AdMob and StartApp adapters
 * registered in setUp and through a network that never answers. setUp points AppContext at the
 * test application, turns quota limits off with both counters at 100, and rebuilds the adapter
 * registry. Each test sets an ad space, attaches a listener that appends to events, loads, and
 * runs the main looper so posted callbacks fire. The static counters and the registry outlive a
 * test, so tearDown resets them. The last test drives the ad test screen's buttons instead of the
 * managers.
 */
package app.ads.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.common.mad.ads.AdTestActivity;
import com.common.mad.ads.MadBannerView;
import com.common.mad.ads.MadNativeView;
import com.common.mad.ads.admob.nativead.TemplateView;
import com.common.mad.ads.config.AdSpace;
import com.common.mad.ads.config.AdUnitConfig;
import com.dalnera.story.video.downloader.instasaver.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.startapp.sdk.adsbase.StartAppAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import ads.adapter.admob.AdmobProvider;
import ads.adapter.base.AdProvider;
import ads.adapter.base.AppOpenAdapterBase;
import ads.adapter.base.BannerAdapterBase;
import ads.adapter.base.NativeAdapterBase;
import ads.adapter.base.RewardedAdapterBase;
import ads.adapter.base.InterstitialAdapter;
import ads.startapp.StartAppInitializer;
import ads.startapp.StartAppNativeAdView;
import app.base.AppContext;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdsTest {
    /**
     * The second argument is the network type that picks the factory from AdapterRegistry;
     * "silent" has a factory only while a test puts SilentFactory there.
     */
    static final AdUnitConfig ADMOB = new AdUnitConfig(true, "admob", "unit-a");
    static final AdUnitConfig STARTAPP = new AdUnitConfig(true, "startapp", "unit-s");
    static final AdUnitConfig SILENT = new AdUnitConfig(true, "silent", "unit-x");

    Activity activity;
    /**
     * JUnit makes a new test instance per test method, so this list starts empty in each test.
     */
    final List<String> events = new ArrayList<>();

    /** The listener a screen sets on a manager, recording what it hears. */
    class Recorder extends AdCallback2 {
        @Override public void onAdLoaded() { events.add("loaded"); }
        /**
         * The error's string form is appended, giving entries such as "failed NO_FILL".
         */
        @Override public void onAdFailedToLoad(AdError2 err) { events.add("failed " + err); }
        @Override public void onAdImpression() { events.add("impression"); }
        @Override public void onAdOpened() { events.add("opened"); }
        @Override public void onAdDismissed() { events.add("dismissed"); }
    }

    @Before
    public void setUp() {
        AppContext.context = AppContext.application = RuntimeEnvironment.getApplication();
        AdLimits.limitsEnabled = false;
        // With limits off and both counters at 100, the quota blocks no load unless a test turns
        // it on.
        AdLimits.admobCount = AdLimits.startappCount = 100;
        // Cleared first so the registry holds only the two factories registered in the loop below.
        AdapterRegistry.adapters.clear();
        // As MyApp.onCreate does it: init each network, then register its factory under its name.
        HashMap<String, String> params = new HashMap<>();
        params.put("start_app_app_id", "app-id");
        for (AdProvider network : Arrays.asList(new AdmobProvider(), new StartAppInitializer())) {
            network.init(AppContext.application, false, params);
            AdapterRegistry.adapters.put(network.getName(), network.getFactory());
        }
        // setup() takes the activity through create, start and resume, so the managers get a
        // running Activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The counters and factories are process-wide: leave them as MyApp sets them for later tests. */
    @After
    public void tearDown() {
        AdLimits.limitsEnabled = false;
        AdLimits.admobCount = AdLimits.startappCount = 100;
        // Only "silent" is dropped; the admob and startapp factories stay registered.
        AdapterRegistry.adapters.remove("silent");
    }

    static AdSpace space(AdUnitConfig... configs) {
        // Wrapped in an ArrayList so the space holds a growable list rather than the fixed-size
        // Arrays.asList view.
        return new AdSpace(new ArrayList<>(Arrays.asList(configs)));
    }

    static void idle() {
        // Runs every main-looper task that is due now without moving the clock; delayed timeouts
        // need idleFor instead.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean logged(String name) {
        // Matches the name against the first element of each event the analytics instance has
        // recorded.
        return FirebaseAnalytics.getInstance(null).events.stream().anyMatch(e -> e.first.equals(name));
    }

    @Test
    public void usedUpQuotaWalksToTheNextUnitConfig() {
        // Trace: with limits on and the AdMob counter at 0, the ADMOB unit is skipped and STARTAPP
        // loads, its counter falls from 100 to 99, and a load-failure event is logged for the
        // skipped unit (name spelled as it stands).
        AdLimits.limitsEnabled = true;
        AdLimits.admobCount = 0;
        InterstitialManager manager = new InterstitialManager(activity);
        manager.setAdSpace(space(ADMOB, STARTAPP));
        manager.listener = new Recorder();
        manager.loadAd();
        idle();
        assertEquals(Arrays.asList("loaded"), events);
        assertEquals("startapp", manager.adUnitConfig.type);
        assertEquals(99, AdLimits.startappCount);
        assertTrue(logged("mad_ad_load_fial_interstitial"));

        // With both counters at 0 no unit is left, so the listener hears one NO_FILL failure.
        AdLimits.startappCount = 0;
        events.clear();
        manager.loadAd();
        idle();
        assertEquals(Arrays.asList("failed NO_FILL"), events);
    }

    @Test
    public void loadAndImpressionTimeouts() {
        // SILENT comes first, so the manager has to time out on it before it tries ADMOB.
        AdapterRegistry.adapters.put("silent", new SilentFactory());
        InterstitialManager manager = new InterstitialManager(activity);
        manager.setAdSpace(space(SILENT, ADMOB));
        manager.listener = new Recorder();
        manager.loadAd();
        // Nothing is reported by 19 seconds, and the ADMOB load is reported by 21, so the load
        // timeout lies between the two and moves on to the next unit instead of failing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertTrue(events.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Arrays.asList("loaded"), events);

        // SILENT alone now: its adapter reports ready though it never loaded, so show runs, and
        // with no answer the manager reports dismissed within 3 seconds; the second load reports
        // nothing in that time.
        manager.setAdSpace(space(SILENT));
        manager.loadAd();
        manager.show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Arrays.asList("loaded", "dismissed"), events);
    }

    /** A network whose interstitial never answers a load or a show. */
    static class SilentFactory implements AdProvider.AdAdapterFactory {
        @Override public InterstitialAdapter createInterstitial(Activity a) {
            return new InterstitialAdapter(a) {
                @Override public void load() {}
                @Override public void show() {}
                // Ready but not loading, so the manager treats it as loaded even though load and
                // show never call back.
                @Override public boolean isReady() { return true; }
                @Override public boolean isLoading() { return false; }
                @Override public void destroy() {}
            };
        }
        @Override public BannerAdapterBase createBanner(Context c) { return null; }
        @Override public NativeAdapterBase createNative(Context c) { return null; }
        @Override public AppOpenAdapterBase createAppOpen(Context c) { return null; }
        @Override public RewardedAdapterBase createRewarded(Context c) { return null; }
    }

    @Test
    public void rewardedAdClosesWithRewardOnlyWhenWatchedToTheEnd() {
        // For each network the first show is not watched to the end and closes with false; after a
        // fresh load the next ad is marked watched to the end and closes with true.
        for (AdUnitConfig unit : Arrays.asList(ADMOB, STARTAPP)) {
            RewardedAdManager manager = new RewardedAdManager(activity);
            manager.setAdSpace(space(unit));
            // A new listener per manager that overrides only onAdClosed and tags entries with the
            // network type.
            manager.listener = new AdCallback() {
                @Override public void onAdClosed(boolean rewarded) { events.add(unit.type + " closed " + rewarded); }
            };
            manager.loadAd(activity);
            idle();
            manager.showAd(activity);
            idle();
            // Loaded again because the ad that was just shown is used up.
            manager.loadAd(activity);
            idle();
            if (unit == ADMOB) RewardedAd.watchNextToEnd();
            else StartAppAd.watchNextToEnd();
            manager.showAd(activity);
            idle();
        }
        assertEquals(Arrays.asList("admob closed false", "admob closed true", "startapp closed false", "startapp closed true"), events);
    }

    @Test
    public void shownInterstitialIsNoLongerReady() {
        InterstitialManager manager = new InterstitialManager(activity);
        manager.setAdSpace(space(ADMOB));
        manager.listener = new Recorder();
        manager.loadAd();
        idle();
        manager.show();
        idle();
        // The full callback order for one shown interstitial; afterwards the adapter is no longer
        // ready, so the same ad cannot be shown twice.
        assertEquals(Arrays.asList("loaded", "impression", "opened", "dismissed"), events);
        assertFalse(manager.mAdapter.isReady());
    }

    @Test
    public void loadingAgainKeepsTheHeldRewardedAdShowable() {
        RewardedAdManager manager = new RewardedAdManager(activity);
        manager.setAdSpace(space(ADMOB));
        manager.loadAd(activity);
        idle();
        // Called straight on the held adapter with no idle, so isReady is checked right after the
        // second load call.
        manager.rewardedAd.load(activity);
        assertTrue(manager.rewardedAd.isReady());
    }

    @Test
    public void bannerAndNativeViewsShowTheLoadedAd() {
        MadBannerView banner = new MadBannerView(activity);
        // No factory is registered under "silent" in this test, and the banner still ends up
        // showing the AdMob view.
        banner.setAdSpace(space(SILENT, ADMOB));
        banner.setAdListener(new Recorder());
        // A banner with an ad space but no loaded ad needs a refresh; after a successful reload it
        // no longer does.
        assertTrue(banner.needsRefresh());
        banner.reload();
        idle();
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertFalse(banner.needsRefresh());

        MadNativeView admobNative = new MadNativeView(activity);
        admobNative.setAdSpace(space(ADMOB));
        admobNative.setAdSize(NativeAdapterBase.NativeSize.Medium);
        admobNative.setAdListener(new Recorder());
        admobNative.loadAd();
        MadNativeView startAppNative = new MadNativeView(activity);
        startAppNative.setAdSpace(space(STARTAPP));
        startAppNative.setAdListener(new Recorder());
        startAppNative.loadAd();
        idle();
        // The AdMob native ad is rendered as a TemplateView first child, and the StartApp one as a
        // StartAppNativeAdView.
        TemplateView template = (TemplateView) admobNative.getChildAt(0);
        assertEquals("Test ad headline", template.headlineView.getText().toString());
        // The view showing the body text is registered as the body, not as the advertiser.
        assertTrue(template.nativeAdView.bodyView == template.bodyView && template.nativeAdView.advertiserView != template.bodyView);
        assertEquals("Install", template.callToActionView.getText().toString());
        StartAppNativeAdView startAppView = (StartAppNativeAdView) startAppNative.getChildAt(0);
        assertEquals("Test ad title", startAppView.title.getText().toString());
        // Three loads were reported, by the banner and the two native views, since all three
        // Recorders share one events list.
        assertEquals(Arrays.asList("loaded", "loaded", "loaded"), events);
    }

    @Test
    public void adTestScreenLoadsAdsAndEditsTheQuotaCounters() {
        AdTestActivity screen = Robolectric.buildActivity(AdTestActivity.class).setup().get();
        screen.findViewById(R.id.btn_load_banner).performClick();
        screen.findViewById(R.id.btn_load_native).performClick();
        screen.findViewById(R.id.btn_load_interstitial).performClick();
        idle();
        // After the loads both the banner and the native view sit in llRoot, and appOpenLoader
        // holds a ready adapter.
        assertTrue(screen.bannerView.getParent() == screen.llRoot && screen.nativeView.getParent() == screen.llRoot);
        assertTrue(screen.appOpenLoader.mAdapter.isReady());
        screen.findViewById(R.id.btn_destroy_banner).performClick();
        assertTrue(screen.bannerView == null);
        // Loading again after a network is unticked uses only the networks ticked now.
        screen.findViewById(R.id.btn_load_rewarded).performClick();
        idle();
        // With AdMob unticked, the next interstitial and rewarded loads both land on StartApp.
        screen.admobCheck.setChecked(false);
        screen.findViewById(R.id.btn_load_interstitial).performClick();
        screen.findViewById(R.id.btn_load_rewarded).performClick();
        idle();
        assertEquals("startapp", screen.appOpenLoader.adUnitConfig.type);
        assertEquals("startapp", screen.rewardedAd.adUnitConfig.type);

        screen.findViewById(R.id.btn_show_counts).performClick();
        // Showing the counts fills the field with the current AdMob counter, which is 100 from
        // setUp.
        assertEquals("100", screen.admobCountEdit.getText().toString());
        screen.admobCountEdit.setText("5");
        screen.findViewById(R.id.btn_save_counts).performClick();
        // Saving parses the field and writes 5 into the shared counter.
        assertEquals(5, AdLimits.admobCount);
        // A cleared field saves nothing, and the screen stays up.
        screen.admobCountEdit.setText("7");
        screen.facebookCountEdit.setText("");
        screen.findViewById(R.id.btn_save_counts).performClick();
        // The 7 is not saved either, because the empty field stops the whole save.
        assertEquals(5, AdLimits.admobCount);
    }
}
