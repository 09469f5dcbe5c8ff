/*
 * Shared consumer that logs each rate-message result at info level (4); the value must be an
 * ApiResponse because it is cast.
 */
package app.rate;

import app.log.Logger;
import app.post.api.ApiResponse;

public final class RateLogger implements io.reactivex.functions.Consumer<Object> {
    public static final RateLogger INSTANCE = new RateLogger();

    @Override
    public final void accept(Object obj) {
        Logger.log(4, "RateHelper", "send rate message:" + ((ApiResponse) obj));
    }
}
