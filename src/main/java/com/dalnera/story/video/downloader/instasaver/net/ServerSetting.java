package com.dalnera.story.video.downloader.instasaver.net;

import java.util.Arrays;
import java.util.List;

import okhttp3.HttpUrl;

/**
 * The one setting that points the app's requests at another server (the local stand-in): the
 * system property {@code instasaver.base_url}, e.g. {@code http://127.0.0.1:8080}. When set, the
 * scheme, host and port of URLs on the hosts the app talks to (Instagram, the parse server, Bmob)
 * are replaced by it; unset, every URL stays as given.
 */
public final class ServerSetting {
    public static final String PROPERTY = "instasaver.base_url";
    static final List<String> HOSTS = Arrays.asList("www.dalnera.com", "www.instagram.com", "parser.example", "api2.bmob.cn");

    public static String rewrite(String url) {
        String base = System.getProperty(PROPERTY);
        // The property is read on every call, so it can change at run time. A URL that does not
        // parse comes back unchanged.
        HttpUrl target = base == null || base.isEmpty() || url == null ? null : HttpUrl.parse(url);
        if (target == null || !HOSTS.contains(target.host())) {
            return url;
        }
        // An invalid base makes HttpUrl.get throw here.
        HttpUrl to = HttpUrl.get(base);
        return target.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build().toString();
    }
}
