/*
 * Builds the single Retrofit instance used by the API layer: an OkHttp client with fixed timeouts
 * and two interceptors, a Gson converter and an RxJava 2 call adapter. InstanceHolder creates it
 * once, on first access, and JVM class initialization makes that creation thread safe.
 */
package app.post.api;

import com.dalnera.story.video.downloader.instasaver.net.ServerSetting;
import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    public final Retrofit retrofit;

    private RetrofitClient() {
        //日志拦截器
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // Level NONE makes this interceptor log nothing; raising the level turns on request and
        // response logging.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        ApiInterceptor apiInterceptor = ApiInterceptor.INSTANCE;


        // Application interceptors run in the order they are added, so logging sees each request
        // before ApiInterceptor handles it.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(httpLoggingInterceptor)
                .addInterceptor(apiInterceptor)
                .build();

        retrofit = new Retrofit.Builder()
                .baseUrl(ServerSetting.rewrite("https://api2.bmob.cn/"))
                .client(okHttpClient)
                //GsonConverterFactory
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                //RxJava
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static class InstanceHolder {
        public static final RetrofitClient instance;

        static {
            instance = new RetrofitClient();
        }
    }
}
