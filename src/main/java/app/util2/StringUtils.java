package app.util2;

import com.common.utils.LinkUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class StringUtils {
    private StringUtils() {
    }

    /** The first link in the text, else the trimmed text. */
    public static String cleanUrl(String text) {
        String url = LinkUtils.findUrl(text);
        // Without a link, null stays null and any other text comes back trimmed.
        return url != null ? url : (text == null ? null : text.trim());
    }

    /** UTF-8 form encoding; null gives "". */
    public static String urlEncode(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Not reached in practice, since every Java runtime supports UTF-8; the input would
            // come back unencoded.
            return s;
        }
    }
}
