package app.post.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds Bmob's REST headers to every call of the rate API. The application id and REST key are
 * placeholders: the real values were not part of the recovered sources.
 */
public final class ApiInterceptor implements Interceptor {
    public static final ApiInterceptor INSTANCE = new ApiInterceptor();

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any value of the same name already on the request, so these three
        // always override the caller's.
        Request request = chain.request().newBuilder()
                .header("X-Bmob-Application-Id", "BMOB_APPLICATION_ID")
                .header("X-Bmob-REST-API-Key", "BMOB_REST_API_KEY")
                .header("Content-Type", "application/json")
                .build();
        return chain.proceed(request);
    }
}
