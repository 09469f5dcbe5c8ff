/*
 * Writes messages to the Android log and, when a sink is set, also hands a formatted copy to
 * i_2.a().b(...). logError builds a multi-line report of the throwable's class, message and stack
 * trace; log filters by priority and prefixes the text with the priority name from str. The static
 * sink and enabled fields are volatile, so a write on one thread is seen by callers on other
 * threads.
 */
package app.log;

import android.util.Log;

import app.remoteconfig.LogListener;
import app.util.MediaUtils;

import d.h.d.o.i_2;

import java.util.Objects;

public class Logger {

    public static volatile LogSink sink;

    public static volatile boolean enabled;

    /**
     * {@linkplain Log#e(String, String, Throwable)}
     */
    public static void logError(String tag, String msg, Throwable thr) {
        // thr must be non-null: Log.e accepts null, but thr.getClass() below would throw
        // NullPointerException.
        Log.e(tag, msg, thr);

        StringBuilder sb = new StringBuilder();
        sb.append("exception name:")
                .append(thr.getClass().getName())
                .append("\nmsg:")
                .append(thr.getMessage())
                .append("\nStackTrace:")
                .append("\n")
                .append(MediaUtils.getStackTraceString(thr));

        if (sink != null) {
            // sink must be a LogListener, otherwise this cast throws ClassCastException before
            // anything is forwarded.
            Objects.requireNonNull((LogListener) sink);
            i_2.a().b(sb.toString());
        }
    }

    /** {@link #logError} under the name other callers use. */
    public static void error(String tag, String msg, Throwable thr) {
        logError(tag, msg, thr);
    }

    /**
     * 与{@link Log}输出结构保持一致
     */
    public static void log(int priority, String tag, String msg) {

        // Example: with enabled false, DEBUG (3) is dropped while WARN (5) is printed; with
        // enabled true every priority passes.
        boolean allow = enabled // 调试模式
                || priority >= Log.INFO; // INFO及以上总是通过

        if (!allow) return;
        Log.println(priority, tag, msg);

        StringBuilder sb = new StringBuilder();
        sb.append(str(priority))
                .append(" ")
                .append(tag)
                .append(" ")
                .append(msg);


        String targetMsg = sb.toString();
        if (sink != null) {
            Objects.requireNonNull((LogListener) sink);
            i_2.a().b(targetMsg);
        }
    }

    private static String str(int priority) {
        String priorityStr = "UNKNOWN";
        switch (priority) {
            case Log.DEBUG:
                priorityStr = "DEBUG";
                break;
            case Log.INFO:
                priorityStr = "INFO";
                break;
            case Log.WARN:
                priorityStr = "WARN";
                break;
            case Log.ERROR:
                priorityStr = "ERROR";
                break;
            case Log.ASSERT:
                priorityStr = "ASSERT";
                break;
            case Log.VERBOSE:
                priorityStr = "VERBOSE";
                break;
            // Values outside the Log constants, such as 8, keep the UNKNOWN label.
            default:
                break;
        }
        return priorityStr;
    }

    public interface LogSink {
    }
}
