/*
 * Helpers around links and stored values. They read and write prefs through PrefsStore, sort links
 * into PageType values, and normalize and build post links. They also pull hashtags from captions,
 * check activity state and open links or the store. Several methods are alternate names that
 * delegate to one implementation. getPageType and getStoryId both rely on segments, which splits a
 * link's path into its non-empty parts.
 */
package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.base.AppContext;
import app.instagram.fetch.PageType;
import app.util2.PrefsStore;

/** The link, quota-counter and lifecycle helpers. */
public final class UrlUtils {
    /** The Instagram app as the code names it (share target, launch intent). */
    static final String INS_PACKAGE = "com.dalnera.android";
    /** Free batch downloads before the first rewarded ad, where no count is stored yet. */
    static final int DEFAULT_BATCH_FREE_COUNT = 3;
    /**
     * Matches # followed by one or more Unicode letters, digits or underscores, so "#café_1"
     * matches whole and a lone "#" does not.
     */
    private static final Pattern TAG = Pattern.compile("#[\\p{L}\\p{N}_]+");

    private UrlUtils() {
    }

    /** A random id made on first use and kept in prefs. */
    public static synchronized String getUserId() {
        String id = PrefsStore.getString2("user_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            PrefsStore.putString2("user_id", id);
        }
        return id;
    }

    public static int getBatchFreeCount() {
        // With nothing stored, the count is DEFAULT_BATCH_FREE_COUNT, which is 3.
        return PrefsStore.getInt2("batch_free_count", DEFAULT_BATCH_FREE_COUNT);
    }

    public static int getSpiderCount() {
        return PrefsStore.getInt2("spider_count", 0);
    }

    /** {@link #getSpiderCount} under the names other callers use. */
    public static int getActionCount() {
        return getSpiderCount();
    }

    public static int getAdTriggerCount() {
        return getSpiderCount();
    }

    /** Nothing sets the flag true, so an author has the dot until it is cleared. */
    public static boolean shouldShowRedDot(String userName) {
        // The pref key is built per user name, so each author's flag is kept separately.
        return PrefsStore.getBoolean2("show_red_dot_" + userName, true);
    }

    public static boolean hasRedDot(String userName) {
        return shouldShowRedDot(userName);
    }

    /** Keeps the rated flag and opens the store page when rated. */
    public static void setRatedFlag(Activity activity, boolean rated) {
        PrefsStore.putBoolean2("rated", rated);
        if (rated && activity != null) {
            // With a null chooser title, this opens the store page of the app's own package, and
            // only when rated is true.
            MediaUtils.openStore(activity, activity.getPackageName(), null);
        }
    }

    public static boolean isActivityInvalid(Activity activity) {
        // An activity that is finishing or already destroyed counts as invalid, as does null.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /** {@link #isActivityInvalid} under the names other callers use. */
    public static boolean isActivityFinishing(Activity activity) {
        return isActivityInvalid(activity);
    }

    public static boolean shouldSkipAd(Activity activity) {
        return isActivityInvalid(activity);
    }

    public static <T> AutoDisposeConverter<T> bindLifecycle(LifecycleOwner owner) {
        // AutoDispose ends the subscription at the lifecycle event that matches the current one,
        // for example onStop for a subscription made in onStart.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner));
    }

    private static List<String> segments(String url) {
        List<String> list = new ArrayList<>();
        if (url == null) {
            return list;
        }
        String path = Uri.parse(url.trim()).getPath();
        if (path != null) {
            for (String s : path.split("/")) {
                if (!s.isEmpty()) {
                    list.add(s);
                }
            }
        }
        return list;
    }

    /** The last path segment: the story id of a story or highlight link. */
    public static String getStoryId(String url) {
        List<String> seg = segments(url);
        return seg.isEmpty() ? null : seg.get(seg.size() - 1);
    }

    public static PageType getPageType(String url) {
        if (url == null) {
            return PageType.UNKNOW;
        }
        Uri uri = Uri.parse(url.trim());
        String host = uri.getHost();
        // The scheme must be http or https, and the host must be one of the two domains or a
        // subdomain of them. "notinstagram.com" fails because endsWith needs the leading dot.
        if (host == null || !("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))
                || !(host.equals("instagram.com") || host.endsWith(".instagram.com")
                || host.equals("dalnera.com") || host.endsWith(".dalnera.com"))) {
            return PageType.UNKNOW;
        }
        List<String> seg = segments(url);
        if (seg.isEmpty()) {
            // A bare domain link with no path counts as the home page.
            return PageType.HOME_PAGE;
        }
        String first = seg.get(0);
        switch (first) {
            case "p":
                // "/p/abc/" is TIMELINE, but "/p/" with nothing after it is UNKNOW; tv and reel
                // follow the same rule.
                return seg.size() > 1 ? PageType.TIMELINE : PageType.UNKNOW;
            case "tv":
                return seg.size() > 1 ? PageType.TV : PageType.UNKNOW;
            case "reel":
            case "reels":
                return seg.size() > 1 ? PageType.REEL : PageType.UNKNOW;
            case "stories":
                // "/stories/highlights/<id>/" is HIGHLIGHTS_STORIES and "/stories/<user>/..." is
                // STORIES. Both "/stories/" and "/stories/highlights/" are UNKNOW.
                if (seg.size() > 2 && "highlights".equals(seg.get(1))) {
                    return PageType.HIGHLIGHTS_STORIES;
                }
                return seg.size() > 1 && !"highlights".equals(seg.get(1)) ? PageType.STORIES : PageType.UNKNOW;
            case "explore":
            case "accounts":
            case "direct":
                return PageType.UNKNOW;
            default:
                // Any other first segment is taken as a profile, so "/someuser/" gives HOME_PAGE.
                return PageType.HOME_PAGE;
        }
    }

    /** The link without query or fragment, ending in "/". */
    public static String normalizeUrl(String url) {
        if (url == null) {
            return null;
        }
        String s = url.trim();
        int cut = s.indexOf('#');
        if (cut >= 0) {
            s = s.substring(0, cut);
        }
        cut = s.indexOf('?');
        if (cut >= 0) {
            s = s.substring(0, cut);
        }
        return s.endsWith("/") ? s : s + "/";
    }

    public static String toRealUrl(String shortcode) {
        // The shortcode goes in as given, without encoding.
        return "https://www.dalnera.com/p/" + shortcode + "/";
    }

    /** The caption's hashtags joined by spaces; empty when there are none. */
    public static String extractTags(String caption) {
        StringBuilder sb = new StringBuilder();
        if (caption != null) {
            Matcher m = TAG.matcher(caption);
            while (m.find()) {
                // A space is placed only between tags: "Hi #sun and #sea!" gives "#sun #sea".
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(m.group());
            }
        }
        return sb.toString();
    }

    public static String extractCaption(String caption) {
        return extractTags(caption);
    }

    public static boolean isInsInstalled() {
        try {
            AppContext.application.getPackageManager().getPackageInfo(INS_PACKAGE, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isInstagramInstalled() {
        return isInsInstalled();
    }

    /** Opens the link in the Instagram app, or in whatever views it when the app is missing. */
    public static void openWithIns(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(INS_PACKAGE);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            // With no handler in that package, clearing it lets any app that views the link take
            // the intent.
            intent.setPackage(null);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("UrlUtils", "openWithIns", e);
        }
    }

    public static void openInInstagram(Activity activity, String url) {
        openWithIns(activity, url);
    }
}
