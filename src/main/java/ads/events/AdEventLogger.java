/*
 * Sends ad lifecycle analytics events through MediaUtils.logEvent, with one static method per
 * stage: load start, loaded, load failed, impression, failed impression and close. Each method
 * builds a fresh map holding the ad type and the unit's type as source, then appends the ad type
 * to a fixed event prefix. The logClose, logShow and logShowFailed wrappers forward to the close
 * and impression methods, so a show is recorded as an impression event.
 */
package ads.events;

import com.common.mad.ads.config.AdUnitConfig;

import app.ads.callback.AdError2;
import app.util.MediaUtils;

import java.util.HashMap;

public class AdEventLogger {
    public static void logLoadStarted(String adType, AdUnitConfig adUnit) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", adType);
        // A null unit is logged with the literal string "null" as its source instead of failing,
        // and every method here does the same.
        params.put("source", adUnit == null ? "null" : adUnit.type);
        // For adType "banner", the event name is "mad_ad_load_banner"; the type is also repeated
        // in the params.
        MediaUtils.logEvent("mad_ad_load_" + adType,params);

    }

    public static void logLoaded(String adType, AdUnitConfig adUnit) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", adType);
        params.put("source", adUnit == null ? "null" : adUnit.type);
        MediaUtils.logEvent("mad_ad_loaded_" + adType,params);
    }

    public static void logLoadFailed(String adType, AdUnitConfig adUnit, AdError2 error) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", adType);
        params.put("source", adUnit == null ? "null" : adUnit.type);
        // error must be non-null, since name() is called on it before the event is sent.
        params.put("error", error.name());
        MediaUtils.logEvent("mad_ad_load_fial_" + adType,params);
    }

    public static void logImpression(String adType, AdUnitConfig adUnit) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", adType);
        params.put("source", adUnit == null ? "null" : adUnit.type);
        MediaUtils.logEvent("mad_ad_impression_" + adType,params);
    }

    public static void logImpressionFailed(String adType, AdUnitConfig adUnit) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", adType);
        params.put("source", adUnit == null ? "null" : adUnit.type);
        MediaUtils.logEvent("mad_ad_failed_to_impression_" + adType,params);
    }


    public static void logAdClosed(String adType, AdUnitConfig adUnit) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", adType);
        params.put("source", adUnit == null ? "null" : adUnit.type);
        MediaUtils.logEvent("mad_ad_close_" + adType,params);
    }

    /** The names the full-screen adapters log a close, a show and a failed show under. */
    public static void logClose(String adType, AdUnitConfig adUnit) {
        logAdClosed(adType, adUnit);
    }

    /**
     * Shows are logged under the impression event name, not under a separate show event.
     */
    public static void logShow(String adType, AdUnitConfig adUnit) {
        logImpression(adType, adUnit);
    }

    public static void logShowFailed(String adType, AdUnitConfig adUnit) {
        logImpressionFailed(adType, adUnit);
    }
}
