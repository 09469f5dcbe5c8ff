package app.post.api;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Objects;

import k.k_2;
import k.n;
import k.o;

/**
 * Builds the single RateApi proxy once, when the class loads.
 */
public class ApiProvider {
    public static final RateApi api;

    static {
        o retrofit = RetrofitClient.InstanceHolder.instance.retrofit;
        Objects.requireNonNull(retrofit);
        // The proxy can only be made for a plain interface that does not extend another.
        if (!RateApi.class.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        if (RateApi.class.getInterfaces().length > 0) {
            throw new IllegalArgumentException("API interfaces must not extend other interfaces.");
        }
        // When eager checking is on, every non-default method is parsed now, so errors appear at
        // startup rather than on first call.
        if (retrofit.g) {
            k_2 platform = k_2.a;
            for (Method method : RateApi.class.getDeclaredMethods()) {
                if (!platform.d(method)) {
                    retrofit.b(method);
                }
            }
        }
        api = (RateApi) Proxy.newProxyInstance(RateApi.class.getClassLoader(), new Class[]{RateApi.class},
                new n(retrofit, RateApi.class));
    }
}
