package com.common.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Finds links in shared text. */
public final class LinkUtils {
    /**
     * A match stops at whitespace or any character outside the class. A trailing period is kept,
     * since '.' is allowed.
     */
    private static final Pattern URL = Pattern.compile("https?://[A-Za-z0-9\\-._~:/?#\\[\\]@!$&'()*+,;=%]+");

    private LinkUtils() {
    }

    /** The first http(s) link in the text, or null. */
    public static String findUrl(String text) {
        if (text == null) {
            return null;
        }
        Matcher m = URL.matcher(text);
        return m.find() ? m.group() : null;
    }
}
