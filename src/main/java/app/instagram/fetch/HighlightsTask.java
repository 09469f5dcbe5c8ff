/*
 * Fetches the highlight reels of one user for an RxJava subscriber. It refuses to run without a
 * logged-in cookie set, then issues one GraphQL GET built from the user id and screens the
 * response for rate limiting, login redirects and HTTP errors. It then maps each highlight edge to
 * a HighlightData. The ClientHolder supplies the shared InstagramClient, whose headers, user agent
 * and cookies go on the request. Each failure becomes an InstagramException with its own negative
 * code, and on success exactly one list is passed to onNext.
 */
package app.instagram.fetch;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import app.util.MediaUtils;
import com.dalnera.story.video.downloader.instasaver.client.ins.response.HighlightData;
import com.dalnera.story.video.downloader.instasaver.net.HttpClient;
import com.dalnera.story.video.downloader.instasaver.net.HttpResponse;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class HighlightsTask implements ObservableOnSubscribe<List<HighlightData>> {

    /**
     * The InstagramClient is read out of this holder each time subscribe runs, not at
     * construction.
     */
    public final ClientHolder client;
    public final String userId;

    public HighlightsTask(ClientHolder client, String userId) {
        this.client = client;
        this.userId = userId;
    }

    @Override
    public final void subscribe(ObservableEmitter<List<HighlightData>> emitter) throws InstagramException {
        InstagramClient client = this.client.client;
        String userId = this.userId;

        // highlights are only served to a logged-in session
        if (client.cookies == null || !client.cookies.containsKey("ds_user_id")) {
            throw new InstagramException(-8, "需要登录");
        }


        Map<String, String> headers = client.buildHeaders();

        String url = String.format("https://www.dalnera.com/graphql/query/?query_hash=c9100bf9110dd6361671f113dd02e7d6&variables={\"user_id\":\"%s\",\"include_chaining\":false,\"include_reel\":false,\"include_suggested_users\":false,\"include_logged_out_extras\":false,\"include_highlight_reels\":true,\"include_related_profiles\":false}", userId);
        HttpResponse htmlResult = HttpClient.get(url, client.userAgent, null, headers, client.cookies);

        // The checks run in this order: rate limit (-3), then login redirect (-8), then any
        // non-200 status or empty body. In that last case a 404 gets -7 and every other status
        // gets -2, with the status and body in the message.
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

        List<HighlightData> userList = null;

        // Any exception while walking data.user.edge_highlight_reels.edges, such as a missing
        // object along that path, is reported as -1 with the raw body. A response with zero edges
        // yields an empty list, not an error.
        try {
            userList = new ArrayList<>();
            JSONObject node = JSON.parseObject(htmlResult.body);
            JSONArray edges = node.getJSONObject("data").getJSONObject("user").getJSONObject("edge_highlight_reels").getJSONArray("edges");
            for (int i = 0; i < edges.size(); i++) {
                JSONObject userNode = edges.getJSONObject(i).getJSONObject("node");
                HighlightData hc = new HighlightData();
                hc.id = userNode.getString("id");
                hc.title = userNode.getString("title");
                // A highlight without cover_media_cropped_thumbnail makes this chain throw and
                // fails the whole call, whereas a missing string field only leaves a null.
                hc.coverUrl = userNode.getJSONObject("cover_media_cropped_thumbnail").getString("url");
                hc.ownerId = userNode.getJSONObject("owner").getString("id");
                hc.ownerName = userNode.getJSONObject("owner").getString("username");
                userList.add(hc);
            }

        } catch (Exception e) {
            throw new InstagramException(-1, "parse json error json:" + htmlResult.body);
        }

        emitter.onNext(userList);
    }
}
