/*
 * Error counterpart of RateLogger: logs the Throwable from sending a rate message with the same
 * tag and prefix.
 */
package app.rate;

import app.log.Logger;

public final class ThrowableRateLogger implements io.reactivex.functions.Consumer<Object> {
    public static final ThrowableRateLogger INSTANCE = new ThrowableRateLogger();

    @Override
    public final void accept(Object obj) {
        Logger.log(4, "RateHelper", "send rate message:" + ((Throwable) obj));
    }
}
