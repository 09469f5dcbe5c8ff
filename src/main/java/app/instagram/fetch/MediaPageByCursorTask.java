/*
 * Loads one page of a user's timeline media through a cursor-paged GraphQL GET and emits it as
 * GetTimelineData. The request carries the shared client's headers, user agent and cookies. The
 * response goes through the same rate-limit, login-redirect and HTTP status checks as the
 * highlights task, each mapped to its own InstagramException code. The page's edges are handed to
 * the client's parseFeedMedia, and page_info supplies hasNextPage and endCursor, so the caller can
 * pass endCursor back as the next cursor.
 */
package app.instagram.fetch;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import app.util.MediaUtils;
import com.dalnera.story.video.downloader.instasaver.client.ins.response.GetTimelineData;
import com.dalnera.story.video.downloader.instasaver.net.HttpClient;
import com.dalnera.story.video.downloader.instasaver.net.HttpResponse;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Locale;

public final class MediaPageByCursorTask implements ObservableOnSubscribe<GetTimelineData> {

    public final ClientHolder client;
    public final String userId;
    public final String cursor;
    public final int pageSize;


    public MediaPageByCursorTask(ClientHolder client, String userId, String cursor, int pageSize) {
        this.client = client;
        this.userId = userId;
        this.cursor = cursor;
        this.pageSize = pageSize;
    }

    @Override
    public final void subscribe(ObservableEmitter<GetTimelineData> emitter) throws InstagramException {
        InstagramClient client = this.client.client;
        String userId = this.userId;
        String cursor = this.cursor;
        int pageSize = this.pageSize;

        // A null or empty cursor becomes an empty after value; for example pageSize 12 with no
        // cursor formats first as 12 and after as an empty string.
        String cursor2 = MediaUtils.isEmpty(cursor) ? "" : cursor;

        // Locale.US keeps the %d page size in ASCII digits whatever the device locale is.
        String url = String.format(Locale.US, "https://www.instagram.com/graphql/query/?query_hash=a5164aed103f24b03e7b7747a2d94e3c&variables={\"id\":\"%s\",\"first\":%d,\"after\":\"%s\"}", userId, pageSize, cursor2);
        HttpResponse htmlResult = HttpClient.get(url, client.userAgent, null, client.buildHeaders(), client.cookies);

        if (client.isRateLimited(htmlResult.statusCode)) {
            throw new InstagramException(-3, " is account block");
        }

        if (client.isLoginRedirect(htmlResult)) {
            throw new InstagramException(-8, "need login");
        }

        if (htmlResult.statusCode != 200 || MediaUtils.isEmpty(htmlResult.body)) {

            if (htmlResult.statusCode == 404) {
                throw new InstagramException(-7, "找不到页面：" + url);
            }

            throw new InstagramException(-2, "get page error httpCode:" + htmlResult.statusCode + ", html:" + htmlResult.body);
        }

        GetTimelineData getTimelineData = null;
        try {
            JSONObject node = JSON.parseObject(htmlResult.body);
            JSONArray edges = node.getJSONObject("data").getJSONObject("user").getJSONObject("edge_owner_to_timeline_media").getJSONArray("edges");
            // Both lookups walk the same path, so a missing data, user or
            // edge_owner_to_timeline_media object throws and becomes code -1.
            JSONObject pageInfo = node.getJSONObject("data").getJSONObject("user").getJSONObject("edge_owner_to_timeline_media").getJSONObject("page_info");

            getTimelineData = new GetTimelineData();
            // getBooleanValue turns an absent has_next_page into false, and endCursor is then null
            // if end_cursor is absent too.
            getTimelineData.hasNextPage = pageInfo.getBooleanValue("has_next_page");
            getTimelineData.endCursor = pageInfo.getString("end_cursor");
            getTimelineData.postDatas = client.parseFeedMedia(edges);

        } catch (Exception e) {
            throw new InstagramException(-1, "parse json error json:" + htmlResult.body);
        }

        emitter.onNext(getTimelineData);
    }
}
