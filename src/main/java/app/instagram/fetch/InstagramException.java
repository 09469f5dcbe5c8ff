/*
 * Checked exception that carries a numeric errorCode beside its message; the constructors without
 * a code set it to -1, and toString prints name, code, message and, when there is a cause, that
 * cause's stack trace.
 */
package app.instagram.fetch;

import app.util.MediaUtils;

public class InstagramException extends Exception {

    /**
     * Codes set in InstagramClient: -1 parse failure, -2 bad HTTP response, -3 status 429, -7
     * status 404, -8 login needed.
     */
    public int errorCode;

    public InstagramException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public InstagramException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public InstagramException(String message) {
        super(message);
        this.errorCode = -1;
    }

    public InstagramException(String message, Throwable cause) {
        super(message, cause);
        this.errorCode = -1;
    }

    @Override
    public String toString() {
        String s = "name:" + InstagramException.class.getSimpleName() + "  code:" + errorCode;
        s += "\nmsg:" + this.getMessage();
        Throwable cause = getCause();
        if (cause != null) {
            s += "\nStackTrace:\n";
            s += MediaUtils.stackTraceOf(cause);
        }
        return s;
    }

}
