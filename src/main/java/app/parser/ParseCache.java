/*
 * Process-wide map from string key to parsed PageMediaData, held by a holder-class singleton;
 * ConcurrentHashMap lets worker and main threads share it.
 */
package app.parser;

import com.dalnera.story.video.downloader.instasaver.client.ins.model.PageMediaData;

import java.util.concurrent.ConcurrentHashMap;

public class ParseCache {
    public ConcurrentHashMap<String, PageMediaData> entries = new ConcurrentHashMap<>();

    public static class InstanceHolder {
        public static final ParseCache INSTANCE = new ParseCache();
    }

}
