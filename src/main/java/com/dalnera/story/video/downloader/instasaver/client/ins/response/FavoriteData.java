/*
 * Plain holder for four response fields and their string form. It is the element type of the list
 * in GetFavoriteData.
 */
package com.dalnera.story.video.downloader.instasaver.client.ins.response;

public class FavoriteData {

    public String id;
    public String shortCode;
    public boolean isVideo;
    public String thumbnailUrl;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("FavoriteData{");
        sb.append("id='").append(id).append('\'');
        sb.append(", shortCode='").append(shortCode).append('\'');
        sb.append(", isVideo=").append(isVideo);
        sb.append(", thumbnailUrl='").append(thumbnailUrl).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
