/*
 * Resolves a username to basic profile data. It makes one GET of the user's profile path with the
 * __a=1 query, applies the shared rate-limit, login-redirect and status checks, then reads
 * graphql.user into a UserInfo. Each failure is raised as an InstagramException whose negative
 * code tells the cases apart, and success emits the one UserInfo.
 */
package app.instagram.fetch;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import app.util.MediaUtils;
import com.dalnera.story.video.downloader.instasaver.client.ins.response.UserInfo;
import com.dalnera.story.video.downloader.instasaver.net.HttpClient;
import com.dalnera.story.video.downloader.instasaver.net.HttpResponse;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class UserProfileTask implements ObservableOnSubscribe<UserInfo> {

    public final ClientHolder client;
    public final String username;

    public UserProfileTask(ClientHolder client, String username) {
        this.client = client;
        this.username = username;
    }

    @Override
    public final void subscribe(ObservableEmitter<UserInfo> emitter) throws InstagramException {
        InstagramClient client = this.client.client;
        String username = this.username;
        // The username is inserted as a path segment unchanged, so a username of abc yields the
        // path /abc/ followed by the __a=1 query.
        String jsonUrl = String.format("https://www.dalnera.com/%s/?__a=1", username);
        HttpResponse htmlResult = HttpClient.get(jsonUrl, client.userAgent, "", client.buildHeaders(), client.cookies);

        if (client.isRateLimited(htmlResult.statusCode)) {
            throw new InstagramException(-3, " is account block");
        }

        if (client.isLoginRedirect(htmlResult)) {
            throw new InstagramException(-8, "need login");
        }

        // Reached only after the rate-limit and redirect checks: a 404 here is reported as -7 with
        // the requested URL, and any other non-200 status or empty body as -2.
        if (htmlResult.statusCode != 200 || MediaUtils.isEmpty(htmlResult.body)) {

            if (htmlResult.statusCode == 404) {
                throw new InstagramException(-7, "找不到页面：" + jsonUrl);
            }

            throw new InstagramException(-2, "get page error httpCode:" + htmlResult.statusCode + ", html:" + htmlResult.body);
        }

        UserInfo userInfo = null;
        try {
            userInfo = new UserInfo();
            JSONObject node = JSON.parseObject(htmlResult.body);

            // A body without graphql or graphql.user throws here and is reported as -1, while
            // fields missing from user just stay null in UserInfo.
            JSONObject userNode = node.getJSONObject("graphql").getJSONObject("user");
            userInfo.userId = userNode.getString("id");
            userInfo.userName = userNode.getString("username");
            userInfo.fullName = userNode.getString("full_name");
            userInfo.profilePicUrl = userNode.getString("profile_pic_url");
            userInfo.profilePicUrlHd = userNode.getString("profile_pic_url_hd");

        } catch (Exception e) {
            throw new InstagramException(-1, "parse json error, json:" + htmlResult.body);
        }

        emitter.onNext(userInfo);

    }
}
