package com.dalnera.story.video.downloader.instasaver.net;

/**
 * Result of one HttpClient.get: the status (non-positive when the request failed with an I/O
 * error), the body text and the final URL after redirects.
 */
public class HttpResponse {
    /**
     * This is -1 when HttpClient.get failed. Otherwise it is the server's code, which can itself
     * be an error such as 404.
     */
    public int statusCode;
    public String body;
    public String url;

    @Override
    public String toString() {
        return "HttpResponse{statusCode=" + statusCode + ", url='" + url + "', body='" + body + "'}";
    }
}
