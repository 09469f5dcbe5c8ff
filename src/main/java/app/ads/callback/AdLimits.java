/*
 * Builds one AdUnitConfig for each ad format on each of four networks in a static block, and keeps
 * a remaining-count per network. isAvailable and consume read and lower that count only while
 * limitsEnabled is true; otherwise every network is reported available and nothing is counted. For
 * example, with limitsEnabled true and admobCount at 1, isAvailable("admob") is true,
 * consume("admob") drops the count to 0, and isAvailable("admob") then returns false. The load
 * click handlers pick their units from these fields, and ShowCountsClick and SaveCountsClick show
 * and edit the counters.
 */
package app.ads.callback;

import com.common.mad.ads.config.AdUnitConfig;

import app.util.MediaUtils;

public class AdLimits {
    public static final AdUnitConfig appOpenAdmobUnit;
    public static final AdUnitConfig bannerAdmobUnit;
    public static final AdUnitConfig bannerApplovinUnit;
    public static final AdUnitConfig bannerFacebookUnit;
    public static final AdUnitConfig bannerStartappUnit;
    /**
     * Each counter starts at 100, so with limits on a network can be consumed 100 times before
     * isAvailable turns false for it.
     */
    public static int admobCount = 100;
    public static int applovinCount = 100;
    /**
     * Defaults to false; while false, isAvailable returns true for any type and consume changes
     * nothing.
     */
    public static boolean limitsEnabled;
    public static final AdUnitConfig interstitialApplovinUnit;
    public static final AdUnitConfig interstitialAdmobUnit;
    public static final AdUnitConfig interstitialFacebookUnit;
    public static final AdUnitConfig interstitialStartappUnit;
    public static int facebookCount = 100;
    public static final AdUnitConfig nativeApplovinUnit;
    public static final AdUnitConfig nativeAdmobUnit;
    public static final AdUnitConfig nativeFacebookUnit;
    public static final AdUnitConfig nativeStartappUnit;
    public static final AdUnitConfig rewardedAdmobUnit;
    public static final AdUnitConfig rewardedApplovinUnit;
    public static final AdUnitConfig rewardedFacebookUnit;
    public static final AdUnitConfig rewardedStartappUnit;
    public static int startappCount = 100;


    static {
        // admob
        Boolean enabled = true;
        // Every unit below is built with the same enabled value, and the fields are final, so the
        // unit objects are fixed once the class is initialized.
        bannerAdmobUnit = new AdUnitConfig(enabled, "admob", "ca-app-pub-3940256099942544/6300978111");
        interstitialAdmobUnit = new AdUnitConfig(enabled, "admob", "ca-app-pub-3940256099942544/1033173712");
        nativeAdmobUnit = new AdUnitConfig(enabled, "admob", "ca-app-pub-3940256099942544/2247696110");
        rewardedAdmobUnit = new AdUnitConfig(enabled, "admob", "ca-app-pub-3940256099942544/5224354917");

        appOpenAdmobUnit = new AdUnitConfig(enabled, "admob", "ca-app-pub-3940256099942544/3419835294");

        // facebook
        bannerFacebookUnit = new AdUnitConfig(enabled, "facebook", "YOUR_FACEBOOK_BANNER_PLACEMENT_ID");
        interstitialFacebookUnit = new AdUnitConfig(enabled, "facebook", "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
        nativeFacebookUnit = new AdUnitConfig(enabled, "facebook", "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID");
        rewardedFacebookUnit = new AdUnitConfig(enabled, "facebook", "");

        // applovin
        bannerApplovinUnit = new AdUnitConfig(enabled, "applovin", "YOUR_APPLOVIN_BANNER_AD_UNIT_ID");
        interstitialApplovinUnit = new AdUnitConfig(enabled, "applovin", "YOUR_APPLOVIN_INTERSTITIAL_AD_UNIT_ID");
        nativeApplovinUnit = new AdUnitConfig(enabled, "applovin", "YOUR_APPLOVIN_NATIVE_AD_UNIT_ID");
        rewardedApplovinUnit = new AdUnitConfig(enabled, "applovin", "YOUR_APPLOVIN_REWARDED_AD_UNIT_ID");

        // startapp
        bannerStartappUnit = new AdUnitConfig(enabled, "startapp", "123");
        interstitialStartappUnit = new AdUnitConfig(enabled, "startapp", "123");
        nativeStartappUnit = new AdUnitConfig(enabled, "startapp", "123");
        rewardedStartappUnit = new AdUnitConfig(enabled, "startapp", "");
    }

    /**
     * Network names are compared through MediaUtils.matches; a type that matches none of the four
     * networks is reported available.
     */
    public static boolean isAvailable(String sdkType) {
        if (!limitsEnabled) {
            return true;
        }
        if (MediaUtils.matches(sdkType, "admob")) {
            if (admobCount <= 0) {
                return false;
            }
            return true;
        } else if (MediaUtils.matches(sdkType, "facebook")) {
            if (facebookCount <= 0) {
                return false;
            }
            return true;
        } else if (MediaUtils.matches(sdkType, "startapp")) {
            if (startappCount <= 0) {
                return false;
            }
            return true;
        } else if (!MediaUtils.matches(sdkType, "applovin") || applovinCount > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Nothing stops a counter from going below zero when consume is called at 0; isAvailable tests
     * <= 0, so a count of -1 still reads as unavailable. An unknown type lowers no counter.
     */
    public static void consume(String sdkType) {
        if (limitsEnabled) {
            if (MediaUtils.matches(sdkType, "admob")) {
                admobCount--;
            } else if (MediaUtils.matches(sdkType, "facebook")) {
                facebookCount--;
            } else if (MediaUtils.matches(sdkType, "startapp")) {
                startappCount--;
            } else if (MediaUtils.matches(sdkType, "applovin")) {
                applovinCount--;
            }
        }
    }
}
