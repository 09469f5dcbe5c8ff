/*
 * Holds one shared zero-length String array that callers can reuse instead of creating new empty
 * arrays.
 */
package app.util;

public final class Constants {
    public static final String[] EMPTY_STRINGS = new String[0];
}
