/*
 * Time helpers: millisecond readings from System.nanoTime, and a duration formatter that prints
 * hours only when there are any.
 */
package app.util2;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeUtils {

    public static final int DEFAULT_STATE = 0;
    static private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * Pads one-digit values with a leading zero, so 5 becomes "05"; 123 stays "123".
     */
    public static void appendPadded(long n, StringBuilder builder) {
        if (n < 10L) {
            builder.append(0);
        }
        builder.append(n);
    }

    public static int elapsedMillisInt() {
        // The int cast keeps only the low 32 bits, so readings wrap; only the difference between
        // two readings is meaningful.
        return (int) (System.nanoTime() / 1000000L);
    }

    public static long elapsedMillis() {
        return System.nanoTime() / 1000000L;
    }

    public static String formatDuration(long duration) {
        if (duration <= 0L) {
            return "00:00";
        } else {
            // For 3725000 ms this gives seconds 5, minutes 2 and hours 1, printed as "01:02:05";
            // 65000 ms prints "01:05".
            long seconds = duration / 1000L % 60L;
            long minutes = duration / 60L / 1000L % 60L;
            long hours = duration / 60L / 60L / 1000L;
            StringBuilder builder = new StringBuilder();
            if (hours > 0L) {
                appendPadded(hours, builder);
                builder.append(":");
            }

            appendPadded(minutes, builder);
            builder.append(":");
            appendPadded(seconds, builder);
            return builder.toString();
        }
    }
}
