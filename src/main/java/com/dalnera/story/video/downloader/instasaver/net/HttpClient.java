package com.dalnera.story.video.downloader.instasaver.net;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Synchronous GET used by the parser and the Instagram fetch tasks. Redirects are followed and the
 * final URL is kept; it never throws: an I/O error gives status -1 and a null body.
 */
public class HttpClient {
    /**
     * One client is shared by every call, so they share its connection pool. Connecting waits up
     * to 15 s and reading up to 30 s.
     */
    static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * A blank user agent or referer is not sent; headers and cookies may be null. Cookies go in
     * one "Cookie: k=v; k2=v2" header.
     */
    public static HttpResponse get(String url, String userAgent, String referer, Map<String, String> headers, Map<String, String> cookies) {
        HttpResponse res = new HttpResponse();
        res.url = url;
        try {
            // query values (raw GraphQL JSON) are re-encoded as components so any server accepts them
            HttpUrl raw = HttpUrl.get(ServerSetting.rewrite(url));
            // The query is cleared and added back pair by pair. For example, a value {"id":1} goes
            // out as %7B%22id%22%3A1%7D.
            HttpUrl.Builder urlBuilder = raw.newBuilder().query(null);
            for (int i = 0; i < raw.querySize(); i++) {
                urlBuilder.addQueryParameter(raw.queryParameterName(i), raw.queryParameterValue(i));
            }
            Request.Builder builder = new Request.Builder().url(urlBuilder.build());
            // The trim check means a user agent made only of spaces is not sent.
            if (userAgent != null && !userAgent.trim().isEmpty()) {
                builder.header("User-Agent", userAgent);
            }
            if (referer != null && !referer.trim().isEmpty()) {
                builder.header("Referer", referer);
            }
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    // header() replaces any earlier value, so a map entry named User-Agent or
                    // Referer overrides the arguments above.
                    builder.header(e.getKey(), e.getValue());
                }
            }
            if (cookies != null && !cookies.isEmpty()) {
                StringBuilder cookie = new StringBuilder();
                for (Map.Entry<String, String> e : cookies.entrySet()) {
                    // A map of a=1 and b=2 gives "a=1; b=2", in the map's iteration order.
                    cookie.append(cookie.length() == 0 ? "" : "; ").append(e.getKey()).append('=').append(e.getValue());
                }
                builder.header("Cookie", cookie.toString());
            }
            // The response is closed after the body is read into a string, which frees its
            // connection.
            try (Response response = client.newCall(builder.build()).execute()) {
                res.statusCode = response.code();
                // The requested URL is replaced with the one after redirects. If the call fails,
                // url stays as the input.
                res.url = response.request().url().toString();
                res.body = response.body() == null ? null : response.body().string();
            }
        } catch (Exception e) {
            // This also catches a URL that cannot be parsed. body stays null, and any status read
            // earlier is overwritten.
            res.statusCode = -1;
        }
        return res;
    }
}
