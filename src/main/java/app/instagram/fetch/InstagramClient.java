/*
 * Fetches post media, saved-post pages and stories from GraphQL query URLs with HttpClient GET
 * requests, then maps the fastjson trees into PageMediaData, GetFavoriteData and StoriesData
 * models. All three fetches read the shared cookies and userAgent fields, which setSession
 * supplies, and fetchSavedPage refuses to run without a ds_user_id cookie. Each fetch follows one
 * order: build the csrf header, send, map 429 to -3 and a login redirect to -8, parse a 200
 * non-blank body through the to* and parse* helpers, then turn any parse failure into -1 and other
 * statuses into -2, with 404 giving -7 outside fetchStories.
 */
package app.instagram.fetch;

import com.dalnera.story.video.downloader.instasaver.client.ins.model.MediaData;
import com.dalnera.story.video.downloader.instasaver.client.ins.model.PageMediaData;
import com.dalnera.story.video.downloader.instasaver.client.ins.model.StoriesData;

import com.dalnera.story.video.downloader.instasaver.client.ins.response.FavoriteData;
import com.dalnera.story.video.downloader.instasaver.client.ins.response.GetFavoriteData;
import com.dalnera.story.video.downloader.instasaver.net.HttpClient;
import com.dalnera.story.video.downloader.instasaver.net.HttpResponse;
import app.util.UrlUtils;
import app.util.MediaUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InstagramClient {

    /**
     * Default mobile browser user agent sent with every request; setSession replaces it only when
     * given a non-blank value.
     */
    public String userAgent = "Mozilla/5.0 (Linux; Android 8.0; Pixel 2 Build/OPD3.170816.012) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/95.0.4638.69 Mobile Safari/537.36";
    /**
     * Session cookies sent with each request, null until setSession runs; buildHeaders reads
     * csrftoken from it and fetchSavedPage needs ds_user_id.
     */
    public Map<String, String> cookies;

    public InstagramClient() {
        super();
    }

    /**
     * Keeps the caller's map itself, so later changes to it show up in requests; a blank userAgent
     * leaves the current one in place.
     */
    public void setSession(Map<String, String> cookies, String userAgent) {
        this.cookies = cookies;
        if (!MediaUtils.isBlank(userAgent)) {
            this.userAgent = userAgent;
        }
    }

    /**
     * Loads one post by short code and returns its owner, caption and one MediaData per item: each
     * child of a multi-item post, or the post itself when it has no children.
     */
    public PageMediaData fetchPostMedia(String shortCode) throws InstagramException {
        Map<String, String> headers = buildHeaders();
        // The short code is formatted straight into the variables JSON of the query string.
        String url = String.format("https://www.dalnera.com/graphql/query/?query_hash=7d4d42b121a214d23bd43206e5142c8c&variables={\"shortcode\":\"%s\",\"child_comment_count\":3,\"fetch_comment_count\":40,\"parent_comment_count\":24,\"has_threaded_comments\":true}",
                shortCode);
        HttpResponse res = HttpClient.get(
                url,
                userAgent,
                null,
                headers,
                cookies
        );
        // Checked before the status branches so a 429 becomes -3 rather than the generic -2.
        if (isRateLimited(res.statusCode)) {
            throw new InstagramException(-3, " is account block");
        }
        // A response URL containing the login path yields -8 even when the status is 200, because
        // this check runs before the 200 branch.
        if (isLoginRedirect(res)) {
            throw new InstagramException(-8, "need login");
        }
        if (res.statusCode == 200 && !MediaUtils.isBlank(res.body)) {
            try {
                PageMediaData pageMediaData = new PageMediaData();
                JSONObject node = JSON.parseObject(res.body);
                // A missing data or shortcode_media level makes these chained calls throw, which
                // the catch reports as -1 with the raw body.
                JSONObject json = node.getJSONObject("data").getJSONObject("shortcode_media");
                JSONObject childs = json.getJSONObject("edge_sidecar_to_children");
                String caption = extractCaption(json);
                JSONObject owner = json.getJSONObject("owner");

                pageMediaData.realUrl = UrlUtils.toRealUrl(shortCode);
                pageMediaData.userId = owner.getString("id");
                pageMediaData.userName = owner.getString("username");
                pageMediaData.authorAvatar = owner.getString("profile_pic_url");
                pageMediaData.caption = caption;
                ArrayList<MediaData> medias = new ArrayList<>();
                // With the sidecar node present each edge's node becomes one MediaData; otherwise
                // the post node is parsed as the only item, so a successful result always has at
                // least one entry.
                if (childs != null) {
                    for (int i = 0; i < childs.getJSONArray("edges").size(); i++) {
                        JSONObject child = childs.getJSONArray("edges").getJSONObject(i).getJSONObject("node");
                        MediaData mediaData = toMediaData(child);
                        medias.add(mediaData);
                    }
                } else {
                    MediaData mediaData = toMediaData(json);
                    medias.add(mediaData);
                }
                pageMediaData.mediaDatas = medias;
                return pageMediaData;
            } catch (Exception e) {
                throw new InstagramException(-1, "parse json error json:" + res.body);
            }
        } else if (res.statusCode == 404) {
            throw new InstagramException(-7, "找不到页面：" + url);
        } else {
            throw new InstagramException(-2, "get page error httpCode:" + res.statusCode + ", html:" + res.body);
        }
    }

    /**
     * Returns one page of the logged-in user's saved posts, first items after cursor, plus
     * hasNextPage and endCursor; pass null first, then each returned endCursor while hasNextPage
     * is true.
     */
    public GetFavoriteData fetchSavedPage(String cursor, int first) throws InstagramException {
        // The user id comes from the ds_user_id cookie, so without it the call fails with -8
        // before any request is sent.
        if (cookies == null || !cookies.containsKey("ds_user_id")) {
            throw new InstagramException(-8, "需要登录");
        }
        // Replacing null avoids String.format writing the text null into the after value.
        if (MediaUtils.isBlank(cursor)) {
            cursor = "";
        }
        Map<String, String> headers = buildHeaders();
        String url = String.format("https://www.instagram.com/graphql/query/?query_hash=2ce1d673055b99250e93b6f88f878fde&variables={\"id\":\"%s\",\"first\":%d,\"after\":\"%s\"}",
                cookies.get("ds_user_id"), first, cursor);
        HttpResponse res = HttpClient.get(
                url,
                userAgent,
                null,
                headers,
                cookies
        );
        if (isRateLimited(res.statusCode)) {
            throw new InstagramException(-3, " is account block");
        }
        if (isLoginRedirect(res)) {
            throw new InstagramException(-8, "need login");
        }
        if (res.statusCode == 200 && !MediaUtils.isBlank(res.body)) {
            try {
                JSONObject node = JSON.parseObject(res.body);
                // Edges and page_info both come from data.user.edge_saved_media; a missing level
                // throws and becomes -1.
                JSONArray array = node.getJSONObject("data").getJSONObject("user").getJSONObject("edge_saved_media").getJSONArray("edges");

                JSONObject pageInfoNode = node.getJSONObject("data").getJSONObject("user").getJSONObject("edge_saved_media").getJSONObject("page_info");
                GetFavoriteData data = new GetFavoriteData();
                // getBooleanValue gives false when has_next_page is absent, which ends paging;
                // end_cursor may then be null.
                data.hasNextPage = pageInfoNode.getBooleanValue("has_next_page");
                data.endCursor = pageInfoNode.getString("end_cursor");
                data.favoriteDataList = parseSavedItems(array);
                return data;
            } catch (Exception e) {
                throw new InstagramException(-1, "parse json error json:" + res.body);
            }
        } else if (res.statusCode == 404) {
            throw new InstagramException(-7, "找不到页面：" + url);
        } else {
            throw new InstagramException(-2, "get page error httpCode:" + res.statusCode + ", html:" + res.body);
        }
    }

    /**
     * Returns the items of the first reel in reels_media: the stories of userId when highlightsUrl
     * is blank, otherwise the highlight reel named by highlightsUrl.
     */
    public List<StoriesData> fetchStories(String referer, String userId, String highlightsUrl) throws InstagramException {
        Map<String, String> headers = buildHeaders();
        String url;
        // On the highlight branch highlightsUrl goes as-is into highlight_reel_ids and userId is
        // not used in the query.
        if (MediaUtils.isBlank(highlightsUrl)) {
            url = String.format("https://www.dalnera.com/graphql/query/?query_hash=52a36e788a02a3c612742ed5146f1676&variables={\"reel_ids\":[\"%s\"],\"tag_names\":[],\"location_ids\":[],\"highlight_reel_ids\":[],\"precomposed_overlay\":false,\"show_story_viewer_list\":true,\"story_viewer_fetch_count\":50,\"story_viewer_cursor\":\"\",\"stories_video_dash_manifest\":false}",
                    userId);
        } else {
            url = String.format("https://www.dalnera.com/graphql/query/?query_hash=f5dc1457da7a4d3f88762dae127e0238&variables={\"reel_ids\":[],\"tag_names\":[],\"location_ids\":[],\"highlight_reel_ids\":[\"%s\"],\"precomposed_overlay\":false,\"show_story_viewer_list\":true,\"story_viewer_fetch_count\":50,\"story_viewer_cursor\":\"\",\"stories_video_dash_manifest\":false}",
                    highlightsUrl);
        }
        // Unlike the other two fetches, this one forwards a referer.
        HttpResponse res = HttpClient.get(
                url,
                userAgent,
                referer,
                headers,
                cookies
        );
        if (isRateLimited(res.statusCode)) {
            throw new InstagramException(-3, " is account block");
        }
        if (isLoginRedirect(res)) {
            throw new InstagramException(-8, "need login");
        }
        if (res.statusCode == 200 && !MediaUtils.isBlank(res.body)) {
            try {
                JSONObject json = JSON.parseObject(res.body);
                JSONObject dataNode = json.getJSONObject("data");
                JSONArray mediaNode = dataNode.getJSONArray("reels_media");
                // An empty reels_media returns an empty list; only index 0 is read, so any further
                // reels are dropped.
                if (mediaNode.size() == 0) {
                    return new ArrayList<>();
                }
                ArrayList<StoriesData> data = new ArrayList<>();
                JSONArray storiesNode = mediaNode.getJSONObject(0).getJSONArray("items");
                for (int i = 0; i < storiesNode.size(); i++) {
                    JSONObject stories = storiesNode.getJSONObject(i);
                    StoriesData storiesData = toStoryData(stories);
                    data.add(storiesData);
                }
                return data;
            } catch (Exception e) {
                // Uses the constructor without a code, so this failure carries -1 with the
                // original exception kept as cause.
                throw new InstagramException("getUserStoriesData parse json error, userid:" + userId + "， json:" + res.body, e);
            }
        } else {
            // There is no separate 404 case here: any non-200 status or blank body becomes -2.
            throw new InstagramException(-2, "getUserStoriesData httpCode:" + res.statusCode + ", html:" + res.body);
        }
    }

    /**
     * Returns the first caption edge's text, or null when the caption node, its edges or their
     * first entry is missing, since every failure is caught.
     */
    public final String extractCaption(JSONObject json) {
        try {
            JSONObject captionNode = json.getJSONObject("edge_media_to_caption");
            JSONArray edges = captionNode.getJSONArray("edges");
            return edges.getJSONObject(0).getJSONObject("node").getString("text");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds a fresh map per request holding x-csrftoken copied from the csrftoken cookie when
     * present; otherwise the map is empty.
     */
    public final Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<>();
        if (cookies != null && cookies.get("csrftoken") != null) {
            headers.put("x-csrftoken", cookies.get("csrftoken"));
        }
        return headers;
    }

    /**
     * Only HTTP 429 counts; other error statuses fall through to the -7 or -2 branches.
     */
    public final boolean isRateLimited(int httpCode) {
        return httpCode == 429;
    }

    /**
     * Matches on the response URL rather than the status, and treats a null URL as not redirected.
     */
    public final boolean isLoginRedirect(HttpResponse res) {
        String url = res.url;
        return url != null && url.contains("/accounts/login");
    }

    /**
     * Maps a GraphQL media node: videoUrl is set only for videos, thumbnailUrl is the first
     * display_resources entry, and absent dimensions or display_resources throw to the caller.
     */
    public final MediaData toMediaData(JSONObject node) {
        String id = node.getString("id");
        MediaData mediaData = new MediaData();
        mediaData.id = id;
        boolean isVideo = node.getBooleanValue("is_video");
        if (isVideo) {
            mediaData.videoUrl = node.getString("video_url");
        }
        mediaData.imageUrl = node.getString("display_url");
        mediaData.isVideo = isVideo;
        mediaData.width = node.getJSONObject("dimensions").getIntValue("width");
        mediaData.height = node.getJSONObject("dimensions").getIntValue("height");
        mediaData.thumbnailUrl = node.getJSONArray("display_resources").getJSONObject(0).getString("src");
        return mediaData;
    }

    /**
     * Maps a story item with the first display_resources entry as thumbnail; GraphStoryVideo takes
     * image and video from the last entries of their arrays, GraphStoryImage takes display_url,
     * and any other type sets neither.
     */
    public final StoriesData toStoryData(JSONObject node) {
        String type = node.getString("__typename");
        StoriesData storiesData = new StoriesData();
        storiesData.id = node.getString("id");
        storiesData.createTime = node.getLongValue("taken_at_timestamp");
        JSONArray resourceArray = node.getJSONArray("display_resources");
        storiesData.thumbnailUrl = resourceArray.getJSONObject(0).getString("src");
        if (MediaUtils.isEqual(type, "GraphStoryVideo")) {//Video
            storiesData.isVideo = true;
            // With three display resources, index 2 becomes imageUrl while index 0 stays the
            // thumbnail.
            storiesData.imageUrl = resourceArray.getJSONObject(resourceArray.size() - 1).getString("src");
            JSONArray videoResources = node.getJSONArray("video_resources");
            storiesData.videoUrl = videoResources.getJSONObject(videoResources.size() - 1).getString("src");
            storiesData.videoDuration = node.getFloatValue("video_duration");
        } else if (MediaUtils.isEqual(type, "GraphStoryImage")) {//image
            storiesData.isVideo = false;
            storiesData.videoDuration = 0f;
            storiesData.imageUrl = node.getString("display_url");
        }
        storiesData.width = node.getJSONObject("dimensions").getIntValue("width");
        storiesData.height = node.getJSONObject("dimensions").getIntValue("height");
        return storiesData;
    }

    /**
     * Maps a second JSON shape, with user, caption and carousel_media keys and the user id under
     * pk, into PageMediaData without setting realUrl; each carousel entry, or the object itself
     * without a carousel, goes through toMediaItem.
     */
    public final PageMediaData toPageMedia(JSONObject json) {
        PageMediaData pageMediaData = new PageMediaData();
        // A null caption object yields a null caption instead of throwing.
        pageMediaData.caption = json.getJSONObject("caption") == null ? null : json.getJSONObject("caption").getString("text");
        pageMediaData.userId = json.getJSONObject("user").getString("pk");
        pageMediaData.userName = json.getJSONObject("user").getString("username");
        pageMediaData.authorAvatar = json.getJSONObject("user").getString("profile_pic_url");
        ArrayList<MediaData> medias = new ArrayList<>();
        if (json.getJSONArray("carousel_media") != null) {
            for (int i = 0; i < json.getJSONArray("carousel_media").size(); i++) {
                JSONObject node = json.getJSONArray("carousel_media").getJSONObject(i);
                MediaData mediaData = toMediaItem(node);
                medias.add(mediaData);
            }
        } else {
            MediaData mediaData = toMediaItem(json);
            medias.add(mediaData);
        }
        pageMediaData.mediaDatas = medias;
        return pageMediaData;
    }

    /**
     * Takes size and full image from the first image_versions2 candidate and the thumbnail from
     * pickCandidate; only the first video_versions entry is used, and isVideo is set only when it
     * exists.
     */
    public final MediaData toMediaItem(JSONObject json) {
        MediaData imageMedia = new MediaData();
        JSONArray imgArr = json.getJSONObject("image_versions2").getJSONArray("candidates");
        JSONObject bestImgItem = pickCandidate(imgArr, false);
        JSONObject thumbnail = pickCandidate(imgArr, true);
        imageMedia.id = json.getString("id");
        imageMedia.width = bestImgItem.getIntValue("width");
        imageMedia.height = bestImgItem.getIntValue("height");
        imageMedia.imageUrl = bestImgItem.getString("url");
        imageMedia.thumbnailUrl = thumbnail.getString("url");
        JSONArray videoArr = json.getJSONArray("video_versions");
        // An absent video_versions array leaves the item as a still image.
        JSONObject firstVideoItem = videoArr == null ? null : videoArr.getJSONObject(0);
        if (firstVideoItem != null) {
            imageMedia.videoUrl = firstVideoItem.getString("url");
            imageMedia.isVideo = true;
        }
        return imageMedia;
    }

    // The full image is the first candidate; a thumbnail takes the third, else the second, else the first.
    public final JSONObject pickCandidate(JSONArray arr, boolean isThumbnail) {
        if (!isThumbnail) {
            return arr.getJSONObject(0);
        }
        // With an empty array every path ends at index 0, which throws.
        if (arr.size() >= 3) {
            return arr.getJSONObject(2);
        }
        if (arr.size() >= 2) {
            return arr.getJSONObject(1);
        }
        return arr.getJSONObject(0);
    }

    /**
     * Turns edges that each wrap a node into one PageMediaData per post, using the same sidecar
     * rule as fetchPostMedia; it has no catch, so a missing node, owner or dimensions throws to
     * the caller, and authorAvatar stays unset.
     */
    public final List<PageMediaData> parseFeedMedia(JSONArray itemsArr) {
        List<PageMediaData> medias = new ArrayList<>();
        for (int i = 0; i < itemsArr.size(); i++) {
            JSONObject edge = itemsArr.getJSONObject(i);
            JSONObject mediaNode = edge.getJSONObject("node");
            JSONObject childs = mediaNode.getJSONObject("edge_sidecar_to_children");
            String id = mediaNode.getString("id");
            JSONObject user = mediaNode.getJSONObject("owner");
            String caption = extractCaption(mediaNode);
            String shortcode = mediaNode.getString("shortcode");
            int width = mediaNode.getJSONObject("dimensions").getIntValue("width");
            int height = mediaNode.getJSONObject("dimensions").getIntValue("height");
            long timestamp = mediaNode.getLongValue("taken_at_timestamp");
            PageMediaData pageMediaData = new PageMediaData();
            pageMediaData.caption = caption;
            pageMediaData.realUrl = UrlUtils.toRealUrl(shortcode);
            pageMediaData.userId = user.getString("id");
            pageMediaData.userName = user.getString("username");
            ArrayList<MediaData> data = new ArrayList<>();
            if (childs != null) {
                for (int j = 0; j < childs.getJSONArray("edges").size(); j++) {
                    JSONObject child = childs.getJSONArray("edges").getJSONObject(j).getJSONObject("node");
                    MediaData mediaData = toMediaData(child);
                    data.add(mediaData);
                }
            } else {
                MediaData mediaData = toMediaData(mediaNode);
                data.add(mediaData);
            }
            pageMediaData.mediaDatas = data;
            medias.add(pageMediaData);
        }
        return medias;
    }

    /**
     * Maps each saved edge's node to a light FavoriteData with id, shortcode, video flag and
     * thumbnail; the full media can be loaded by passing shortCode to fetchPostMedia.
     */
    public final List<FavoriteData> parseSavedItems(JSONArray itemsArr) {
        List<FavoriteData> dataList = new ArrayList<>();
        for (int i = 0; i < itemsArr.size(); i++) {
            JSONObject edge = itemsArr.getJSONObject(i);
            JSONObject savedMediaNode = edge.getJSONObject("node");
            FavoriteData data = new FavoriteData();
            data.id = savedMediaNode.getString("id");
            data.shortCode = savedMediaNode.getString("shortcode");
            data.isVideo = savedMediaNode.getBooleanValue("is_video");
            data.thumbnailUrl = savedMediaNode.getString("thumbnail_src");
            dataList.add(data);
        }
        return dataList;
    }
}
