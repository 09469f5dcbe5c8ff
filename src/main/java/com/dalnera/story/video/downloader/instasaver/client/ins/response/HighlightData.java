package com.dalnera.story.video.downloader.instasaver.client.ins.response;

/**
 * One highlight reel of a user, as listed by HighlightsTask: its id, title, cover image and owner.
 */
public class HighlightData {

    /**
     * All fields are plain strings with no defaults, and any of them may be null.
     */
    public String id;
    public String title;
    public String coverUrl;
    public String ownerId;
    public String ownerName;
}
