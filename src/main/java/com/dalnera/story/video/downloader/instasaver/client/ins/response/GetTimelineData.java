/*
 * One page of timeline posts plus the paging state, hasNextPage and endCursor, needed to ask for
 * the next page.
 */
package com.dalnera.story.video.downloader.instasaver.client.ins.response;

import com.dalnera.story.video.downloader.instasaver.client.ins.model.PageMediaData;

import java.util.ArrayList;
import java.util.List;

public class GetTimelineData {

    public boolean hasNextPage;
    public String endCursor;
    public List<PageMediaData> postDatas;

    public GetTimelineData() {
        // postDatas starts as an empty list, so it is never null unless it is reassigned; an empty
        // page still has a usable list.
        postDatas = new ArrayList<>();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("GetTimelineData{");
        sb.append("hasNextPage=").append(hasNextPage);
        sb.append(", endCursor='").append(endCursor).append('\'');
        sb.append(", postDatas=").append(postDatas);
        sb.append('}');
        return sb.toString();
    }
}
