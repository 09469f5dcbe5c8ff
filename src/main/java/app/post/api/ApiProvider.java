/*
 * Holds one RateApi proxy, built once from the shared Retrofit client.
 */
package app.post.api;

public class ApiProvider {
    public static final RateApi api;

    static {
        api = RetrofitClient.InstanceHolder.instance.retrofit.create(RateApi.class);
    }
}
