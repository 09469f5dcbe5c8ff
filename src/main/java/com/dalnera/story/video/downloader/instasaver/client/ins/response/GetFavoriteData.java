/*
 * One page of favorites plus the paging state, hasNextPage and endCursor, that the next page
 * request presumably needs.
 */
package com.dalnera.story.video.downloader.instasaver.client.ins.response;

import java.util.ArrayList;
import java.util.List;

public class GetFavoriteData {

    public boolean hasNextPage;
    public String endCursor;
    public List<FavoriteData> favoriteDataList;

    /**
     * The list starts empty rather than null, so callers can append to it or iterate over it
     * without a null check.
     */
    public GetFavoriteData() {
        favoriteDataList = new ArrayList<>();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("GetFavoriteData{");
        sb.append("hasNextPage=").append(hasNextPage);
        sb.append(", endCursor='").append(endCursor).append('\'');
        sb.append(", favoriteDataList=").append(favoriteDataList);
        sb.append('}');
        return sb.toString();
    }
}
