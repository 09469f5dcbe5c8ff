/*
 * Static helpers that wrap platform calls: string checks and comparisons, analytics forwarding,
 * substring and cookie parsing, spans, toasts, inflation, dp conversion, clipboard access,
 * sharing, the store page and copying media into the gallery. Many methods are alternate names
 * that delegate to one implementation, so a change there reaches every alias. The toast, dp and
 * clipboard helpers read AppContext.application, and the gallery path uses AppContext.appName.
 * Whether a file is an image or a video is decided by isVideo from the path alone, for both
 * sharing and saving.
 */
package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import app.base.AppContext;
import app.util2.UnderlineControlledSpan;

/** The one home of the text, view, clipboard, share and gallery helpers. */
public final class MediaUtils {
    private MediaUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return TextUtils.isEmpty(s);
    }

    /** Null or whitespace only. */
    public static boolean isBlank(String s) {
        // trim strips only characters up to U+0020, so a string of non-breaking spaces is not
        // blank.
        return s == null || s.trim().isEmpty();
    }

    public static boolean isEqual(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }

    /** {@link #isEqual} under the names other callers use. */
    public static boolean isSame(CharSequence a, CharSequence b) {
        return isEqual(a, b);
    }

    public static boolean matches(CharSequence a, CharSequence b) {
        return isEqual(a, b);
    }

    public static boolean isSameLink(CharSequence a, CharSequence b) {
        return isEqual(a, b);
    }

    public static void logEvent(String name, Map<String, String> params) {
        app.base.Analytics.logEventWithParams(name, params);
    }

    /** The text between the first {@code start} and the next {@code end}; null when either is missing. */
    public static String between(String src, String start, String end) {
        if (src == null) {
            return null;
        }
        int from = src.indexOf(start);
        if (from < 0) {
            return null;
        }
        from += start.length();
        // The search for end starts after start, so the two cannot overlap. For "a[x]b" with "["
        // and "]", from becomes 2 and to becomes 3, giving "x".
        int to = src.indexOf(end, from);
        return to < 0 ? null : src.substring(from, to);
    }

    public static String getStackTraceString(Throwable tr) {
        return Log.getStackTraceString(tr);
    }

    public static String stackTraceOf(Throwable tr) {
        return getStackTraceString(tr);
    }

    public static boolean isNullOrEmpty(CharSequence s) {
        return isEmpty(s);
    }

    public static boolean areEqual(CharSequence a, CharSequence b) {
        return isEqual(a, b);
    }

    public static void trackEvent(String name, Map<String, String> params) {
        logEvent(name, params);
    }

    /** Null stays null. */
    public static Map<String, String> toMap(JSONObject json) {
        if (json == null) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        for (String key : json.keySet()) {
            // getString gives each value in string form; a key whose value is null maps to null.
            map.put(key, json.getString(key));
        }
        return map;
    }

    /** "a=1; b=2" into a map; a null header gives an empty map. */
    public static Map<String, String> parseCookies(String cookieHeader) {
        Map<String, String> map = new HashMap<>();
        if (cookieHeader == null) {
            return map;
        }
        // "a=1; b=2" splits into "a=1" and " b=2", and names and values are trimmed. A part with
        // no '=' or starting with '=' is skipped. Only the first '=' splits, so "t=x=y" maps t to
        // "x=y". A repeated name keeps its last value.
        for (String part : cookieHeader.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                map.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
            }
        }
        return map;
    }

    public static CharSequence coloredText(String text, int color, boolean underline, ClickableSpan span) {
        SpannableString s = new SpannableString(text);
        // Both spans cover the whole text. The underline flag only takes effect when a click span
        // is given, since it is passed only to UnderlineControlledSpan.
        s.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (span != null) {
            s.setSpan(new UnderlineControlledSpan(span, underline), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }

    public static void showToast(int resId) {
        // The application context lets these toasts be shown without an activity at hand.
        Toast.makeText(AppContext.application, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String text) {
        Toast.makeText(AppContext.application, text, Toast.LENGTH_SHORT).show();
    }

    /** {@link #showToast} under the names other callers use. */
    public static void toast(int resId) {
        showToast(resId);
    }

    public static void toastText(String text) {
        showToast(text);
    }

    public static void showMessage(String text) {
        showToast(text);
    }

    public static View inflate(Context context, int layoutId, ViewGroup parent, boolean attach) {
        return LayoutInflater.from(context).inflate(layoutId, parent, attach);
    }

    public static View inflateLayout(Context context, int layoutId) {
        return inflate(context, layoutId, null, false);
    }

    public static float dp2px(float dp) {
        // Not rounded: 16 dp at density 2.75 gives 44.0 px.
        return dp * AppContext.application.getResources().getDisplayMetrics().density;
    }

    public static float dpToPx(float dp) {
        return dp2px(dp);
    }

    /** The primary clip's text, or null. */
    public static String getClipboardText() {
        ClipboardManager cm = (ClipboardManager) AppContext.application.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm == null ? null : cm.getPrimaryClip();
        // Returns null when there is no clipboard service, no clip, no items, or when the first
        // item has no text. Only the first item is ever read.
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return null;
        }
        return clip.getItemAt(0).getText().toString();
    }

    public static void copyToClipboard(String text) {
        ClipboardManager cm = (ClipboardManager) AppContext.application.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    private static boolean isVideo(String path) {
        // Lowercasing makes ".MP4" count too. A path containing "/video/" also counts, which
        // covers content uris of that form. Anything else is treated as an image.
        String p = path.toLowerCase();
        return p.endsWith(".mp4") || p.contains("/video/");
    }

    /** Sends a file path or content uri to {@code pkg}, or through a chooser when pkg is null. */
    public static void shareFile(Activity activity, String pkg, String pathOrUri) {
        if (activity == null || pathOrUri == null) {
            return;
        }
        Uri uri = pathOrUri.startsWith("content://") ? Uri.parse(pathOrUri) : Uri.fromFile(new File(pathOrUri));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(isVideo(pathOrUri) ? "video/*" : "image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read a content uri it has no permission of its own for.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            if (pkg != null) {
                // With a package set and that app missing, startActivity throws
                // ActivityNotFoundException, which is only logged below. The chooser branch lets
                // the user pick any app that takes the type.
                intent.setPackage(pkg);
                activity.startActivity(intent);
            } else {
                activity.startActivity(Intent.createChooser(intent, null));
            }
        } catch (ActivityNotFoundException e) {
            Log.e("MediaUtils", "shareFile", e);
        }
    }

    public static void shareMedia(Activity activity, String pkg, String pathOrUri) {
        shareFile(activity, pkg, pathOrUri);
    }

    /** The store page of {@code pkg}: market:// when something handles it, else the web page. */
    public static void openStore(Context context, String pkg, String chooserTitle) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + pkg));
        }
        Intent chooser = Intent.createChooser(intent, chooserTitle);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity needs a new task.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            Log.e("MediaUtils", "openStore", e);
        }
    }

    /** Copies the file into the shared gallery (album AppContext.appName); null on failure. */
    public static Uri saveToGallery(String path, Context context) {
        // Requires an existing regular file; a directory or missing path returns null before
        // anything is written.
        if (path == null || context == null || !new File(path).isFile()) {
            return null;
        }
        boolean video = isVideo(path);
        File file = new File(path);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        // The MIME type comes from isVideo, not from the extension, so any non-video file is
        // stored as image/jpeg.
        values.put(MediaStore.MediaColumns.MIME_TYPE, video ? "video/mp4" : "image/jpeg");
        String dir = video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES;
        // API 29 and later place the entry through RELATIVE_PATH, for example Pictures/<appName>.
        // Earlier versions give an absolute DATA path inside the public directory, and the result
        // of mkdirs is not checked.
        if (Build.VERSION.SDK_INT >= 29) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, dir + File.separator + AppContext.appName);
        } else {
            File album = new File(Environment.getExternalStoragePublicDirectory(dir), String.valueOf(AppContext.appName));
            album.mkdirs();
            values.put(MediaStore.MediaColumns.DATA, new File(album, file.getName()).getAbsolutePath());
        }
        ContentResolver resolver = context.getContentResolver();
        Uri uri = null;
        try {
            uri = resolver.insert(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return null;
            }
            // Both streams are closed even on failure. A null output stream leads to an exception
            // at write, which the outer catch handles.
            try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri)) {
                byte[] buf = new byte[8192];
                int n;
                // read returns -1 at the end of the file, so the loop stops on any count below
                // one.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
            return uri;
        } catch (Exception e) {
            Log.e("MediaUtils", "saveToGallery error path:" + path, e);
            if (uri != null) {
                // Removes the row already inserted, so a failed copy leaves no empty gallery
                // entry.
                resolver.delete(uri, null, null);
            }
            return null;
        }
    }
}
