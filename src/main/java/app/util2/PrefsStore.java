/*
 * Static helpers over a single SharedPreferences file named "default_sp", opened lazily from
 * AppContext.context on first use. Every getter and setter goes through getPrefs, so that context
 * must be set before any call. Writes use apply, which updates memory at once and saves to disk in
 * the background.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import app.base.AppContext;

public class PrefsStore {

    public static volatile SharedPreferences prefs;

    /**
     * The only getter that catches exceptions: any failure, including a missing context, gives
     * defValue. The others let exceptions through.
     */
    public static boolean getBoolean2(String key, boolean defValue) {
        boolean value = defValue;
        try {
            value = getPrefs().getBoolean(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static int getInt2(String key, int defValue) {
        final SharedPreferences prefs = getPrefs();
        return prefs.getInt(key, defValue);
    }

    /**
     * Synchronized so concurrent first calls open the file once; the field is volatile so other
     * threads see the stored instance.
     */
    public synchronized static SharedPreferences getPrefs() {
        if (prefs==null){
            prefs = AppContext.context.getSharedPreferences("default_sp", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static String getString2(String key, String defValue) {
        final SharedPreferences prefs = getPrefs();
        return prefs.getString(key, defValue);
    }

    public static void putBoolean2(String key, boolean value) {
        final Editor editor = getPrefs().edit();
        editor.putBoolean(key, value);
        // apply returns no success flag, so a failed disk write is not reported to the caller.
        editor.apply();
    }

    public static void putInt2(String key, int value) {
        final Editor editor = getPrefs().edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /** {@link #putBoolean2} and {@link #putInt2} under the names other callers use. */
    public static void putBoolean(String key, boolean value) {
        putBoolean2(key, value);
    }

    public static void putInt(String key, int value) {
        putInt2(key, value);
    }

    public static void putString2(String key, String value) {
        final Editor editor = getPrefs().edit();
        editor.putString(key, value);
        editor.apply();
    }
}
