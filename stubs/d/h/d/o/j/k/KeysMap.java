// Stand-in for Crashlytics' KeysMap (not served here): sanitizeString trims a value and cuts it to
// the longest length allowed.
package d.h.d.o.j.k;

public final class KeysMap {
    private KeysMap() {
    }

    public static String sanitizeString(String value, int maxLength) {
        if (value == null) {
            return null;
        }
        String trimmed = value.trim();
        return trimmed.length() > maxLength ? trimmed.substring(0, maxLength) : trimmed;
    }
}
