package app.post.api;

import d.h.e.i_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import k.k_2;
import k.o;
import k.r.a.g_2;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class RetrofitClient {

    public final o retrofit;

    /**
     * One shared client: request logging is off, and every call passes through ApiInterceptor.
     */
    private RetrofitClient() {
        //日志拦截器
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        ApiInterceptor apiInterceptor = ApiInterceptor.INSTANCE;


        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(httpLoggingInterceptor)
                .addInterceptor(apiInterceptor)
                .build();

        k_2 platform = k_2.a;
        List callAdapterFactoryList = new ArrayList<>();
        List converterFactoryList = new ArrayList<>();
        okhttp3.Call.Factory callFactory = Objects.requireNonNull(okHttpClient, "client == null");
        Executor callbackExecutor;
        boolean validateEagerly = false;
        List callAdapterFactories;
        List converterFactories;
        // A bare host parses to the single path segment "", so the trailing-slash check passes.
        HttpUrl httpUrl = HttpUrl.parse("https://api2.bmob.cn");
        if (httpUrl == null) {
            throw new IllegalArgumentException("Illegal URL: " + "https://api2.bmob.cn");
        } else {
            List<String> pathSegments = httpUrl.pathSegments();
            // Relative endpoint paths only resolve properly when the base ends in a slash.
            if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
                throw new IllegalArgumentException("baseUrl must end in /: " + httpUrl);
            }
        }

        i_2 gson = new i_2();
        //GsonConverterFactory
        converterFactoryList.add(new k.s.a.a_2(gson));
        //RxJava
        callAdapterFactoryList.add(new g_2(null, false));

        callbackExecutor = platform.b();
        callAdapterFactories = new ArrayList<>(callAdapterFactoryList);
        // The platform default adapter is added after the RxJava one, so RxJava return types are
        // matched first.
        callAdapterFactories.add(platform.a(callbackExecutor));
        converterFactories = new ArrayList<>(1 + converterFactoryList.size());
        // The built-in converter goes first so its standard types are handled before Gson.
        converterFactories.add(new k.a_2());
        converterFactories.addAll(converterFactoryList);

        retrofit = new o(
                callFactory,
                httpUrl, Collections.unmodifiableList(converterFactories),
                Collections.unmodifiableList(callAdapterFactories),
                callbackExecutor, validateEagerly
        );
    }

    /**
     * The holder class is loaded lazily and thread-safely, which makes the first access build the
     * one instance.
     */
    public static class InstanceHolder {
        public static final RetrofitClient instance;

        static {
            instance = new RetrofitClient();
        }
    }
}
