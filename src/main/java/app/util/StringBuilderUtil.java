/*
 * Static shortcuts for building strings and a one-entry map, plus a pass-through hook for Glide
 * request options. Each StringBuilder method appends in argument order and returns the builder it
 * was given or made, so calls can be chained; concat turns the result into a String at the end.
 */
package app.util;

import com.bumptech.glide.RequestBuilder;

import java.util.HashMap;

/** String and Glide helpers shared by their callers. */
public final class StringBuilderUtil {
    private StringBuilderUtil() {
    }

    public static StringBuilder newBuilder(String s) {
        return new StringBuilder(s);
    }

    public static StringBuilder joinToBuilder(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c);
    }

    public static StringBuilder appendAll(StringBuilder sb, String... parts) {
        for (String p : parts) {
            sb.append(p);
        }
        return sb;
    }

    public static String concat(StringBuilder sb, String a, String b, String c) {
        return sb.append(a).append(b).append(c).toString();
    }

    public static HashMap<String, String> newMap(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        // A new mutable HashMap on each call, so callers may add more entries to it.
        map.put(key, value);
        return map;
    }

    /** The common request options: none are set, so the request is passed on. */
    public static <T> RequestBuilder<T> applyOptions(RequestBuilder<T> builder) {
        return builder;
    }
}
