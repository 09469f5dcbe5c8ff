package app.instagram.fetch;

import com.dalnera.story.video.downloader.instasaver.client.ins.model.MediaData;
import com.dalnera.story.video.downloader.instasaver.client.ins.model.PageMediaData;
import com.dalnera.story.video.downloader.instasaver.client.ins.model.StoriesData;

import d.j.a.a.a.a.response.FavoriteData;
import d.j.a.a.a.a.response.GetFavoriteData;
import com.dalnera.story.video.downloader.instasaver.net.HttpClient;
import com.dalnera.story.video.downloader.instasaver.net.HttpResponse;
import app.util.UrlUtils;
import app.util.MediaUtils;
import d.b.a.a_2;
import d.b.a.b_2;
import d.b.a.e_2;
import d.b.a.k.d_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Client for Instagram's web GraphQL endpoints. Each fetch throws InstagramException with code -3
 * on HTTP 429, -8 when redirected to a login page, -1 on a parse failure, -7 on 404 (posts and
 * saved media only), and -2 for any other status or an empty body.
 */
public class InstagramClient {

    public String userAgent = "Mozilla/5.0 (Linux; Android 8.0; Pixel 2 Build/OPD3.170816.012) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/95.0.4638.69 Mobile Safari/537.36";
    public Map<String, String> cookies;

    public InstagramClient() {
        super();
    }

    /**
     * The cookies map is stored by reference, so later changes to it by the caller affect every
     * request. A blank user agent keeps the current value instead of clearing it.
     */
    public void setSession(Map<String, String> cookies, String userAgent) {
        this.cookies = cookies;
        if (!MediaUtils.isBlank(userAgent)) {
            this.userAgent = userAgent;
        }
    }

    public PageMediaData fetchPostMedia(String shortCode) throws InstagramException {
        Map<String, String> headers = buildHeaders();
        String url = String.format("https://www.dalnera.com/graphql/query/?query_hash=7d4d42b121a214d23bd43206e5142c8c&variables={\"shortcode\":\"%s\",\"child_comment_count\":3,\"fetch_comment_count\":40,\"parent_comment_count\":24,\"has_threaded_comments\":true}",
                shortCode);
        HttpResponse res = HttpClient.get(
                url,
                userAgent,
                null,
                headers,
                cookies
        );
        // Rate limiting is checked before the login redirect, so a 429 always reports -3 even if
        // the final URL is a login page.
        if (isRateLimited(res.statusCode)) {
            throw new InstagramException(-3, " is account block");
        }
        // HttpClient exposes the final URL, and Instagram signals an expired or missing session by
        // redirecting to /accounts/login.
        if (isLoginRedirect(res)) {
            throw new InstagramException(-8, "need login");
        }
        if (res.statusCode == 200 && !MediaUtils.isBlank(res.body)) {
            try {
                PageMediaData pageMediaData = new PageMediaData();
                // Any missing node, such as a null "shortcode_media" for a deleted post, throws
                // inside this block. The catch turns it into code -1 carrying the raw body.
                e_2 node = a_2.e(res.body);
                e_2 json = node.q("data").q("shortcode_media");
                e_2 childs = json.q("edge_sidecar_to_children");
                String caption = extractCaption(json);
                e_2 owner = json.q("owner");

                pageMediaData.realUrl = UrlUtils.toRealUrl(shortCode);
                pageMediaData.userId = owner.r("id");
                pageMediaData.userName = owner.r("username");
                pageMediaData.authorAvatar = owner.r("profile_pic_url");
                pageMediaData.caption = caption;
                ArrayList<MediaData> medias = new ArrayList<>();
                // A carousel post has "edge_sidecar_to_children" with one node per slide. A single
                // post has none, so the post node itself is the only media item.
                if (childs != null) {
                    for (int i = 0; i < childs.p("edges").size(); i++) {
                        e_2 child = childs.p("edges").j(i).q("node");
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

    public GetFavoriteData fetchSavedPage(String cursor, int first) throws InstagramException {
        // The saved feed is keyed by the logged-in user's id from the ds_user_id cookie. Without
        // it, no request is made and -8 is thrown.
        if (cookies == null || !cookies.containsKey("ds_user_id")) {
            throw new InstagramException(-8, "需要登录");
        }
        // A null or blank cursor becomes "", which requests the first page. Pass endCursor from
        // the previous result to continue.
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
                e_2 node = a_2.e(res.body);
                b_2 array = node.q("data").q("user").q("edge_saved_media").p("edges");

                e_2 pageInfoNode = node.q("data").q("user").q("edge_saved_media").q("page_info");
                var data = new GetFavoriteData();
                data.hasNextPage = pageInfoNode.j("has_next_page");
                data.endCursor = pageInfoNode.r("end_cursor");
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
     * A blank highlightsUrl loads the current stories of userId. Otherwise highlightsUrl is put
     * into highlight_reel_ids and userId is not sent. Unlike the other fetches, a 404 here gives
     * -2, not -7.
     */
    public List<StoriesData> fetchStories(String referer, String userId, String highlightsUrl) throws InstagramException {
        Map<String, String> headers = buildHeaders();
        String url;
        if (MediaUtils.isBlank(highlightsUrl)) {
            url = String.format("https://www.dalnera.com/graphql/query/?query_hash=52a36e788a02a3c612742ed5146f1676&variables={\"reel_ids\":[\"%s\"],\"tag_names\":[],\"location_ids\":[],\"highlight_reel_ids\":[],\"precomposed_overlay\":false,\"show_story_viewer_list\":true,\"story_viewer_fetch_count\":50,\"story_viewer_cursor\":\"\",\"stories_video_dash_manifest\":false}",
                    userId);
        } else {
            url = String.format("https://www.dalnera.com/graphql/query/?query_hash=f5dc1457da7a4d3f88762dae127e0238&variables={\"reel_ids\":[],\"tag_names\":[],\"location_ids\":[],\"highlight_reel_ids\":[\"%s\"],\"precomposed_overlay\":false,\"show_story_viewer_list\":true,\"story_viewer_fetch_count\":50,\"story_viewer_cursor\":\"\",\"stories_video_dash_manifest\":false}",
                    highlightsUrl);
        }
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
                var json = a_2.e(res.body);
                var dataNode = json.q("data");
                var mediaNode = dataNode.p("reels_media");
                // An empty reels_media means there are no stories and returns an empty list. Only
                // the first reel is read, even if more come back.
                if (mediaNode.size() == 0) {
                    return new ArrayList<>();
                }
                var data = new ArrayList<StoriesData>();
                var storiesNode = mediaNode.j(0).p("items");
                for (int i = 0; i < storiesNode.size(); i++) {
                    var stories = storiesNode.j(i);
                    StoriesData storiesData = toStoryData(stories);
                    data.add(storiesData);
                }
                return data;
            } catch (Exception e) {
                throw new InstagramException("getUserStoriesData parse json error, userid:" + userId + "， json:" + res.body, e);
            }
        } else {
            throw new InstagramException(-2, "getUserStoriesData httpCode:" + res.statusCode + ", html:" + res.body);
        }
    }

    /**
     * Returns the first caption edge, or null when the post has no caption or the node is missing.
     */
    public final String extractCaption(e_2 json) {
        try {
            e_2 captionNode = json.q("edge_media_to_caption");
            b_2 edges = captionNode.p("edges");
            return edges.j(0).q("node").r("text");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The csrftoken cookie is echoed as the x-csrftoken header. With no cookies, the header map is
     * empty.
     */
    public final Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<>();
        if (cookies != null && cookies.get("csrftoken") != null) {
            headers.put("x-csrftoken", cookies.get("csrftoken"));
        }
        return headers;
    }

    public final boolean isRateLimited(int httpCode) {
        return httpCode == 429;
    }

    public final boolean isLoginRedirect(HttpResponse res) {
        String url = res.url;
        return url != null && url.contains("/accounts/login");
    }

    public final MediaData toMediaData(e_2 node) {
        String id = node.r("id");
        MediaData mediaData = new MediaData();
        mediaData.id = id;
        // The video URL is read only for videos. The display image is always set and serves as the
        // poster frame.
        boolean isVideo = node.j("is_video");
        if (isVideo) {
            mediaData.videoUrl = node.r("video_url");
        }
        mediaData.imageUrl = node.r("display_url");
        mediaData.isVideo = isVideo;
        mediaData.width = d_2.l(node.q("dimensions").f.get("width"));
        mediaData.height = d_2.l(node.q("dimensions").f.get("height"));
        // The first display resource becomes the thumbnail, so this throws if display_resources is
        // empty.
        mediaData.thumbnailUrl = node.p("display_resources").j(0).r("src");
        return mediaData;
    }

    /**
     * Only GraphStoryVideo and GraphStoryImage set isVideo and imageUrl. Any other type leaves
     * them at their defaults.
     */
    public final StoriesData toStoryData(e_2 node) {
        String type = node.r("__typename");
        StoriesData storiesData = new StoriesData();
        storiesData.id = node.r("id");
        storiesData.createTime = d_2.n(node.f.get("taken_at_timestamp"));
        b_2 resourceArray = node.p("display_resources");
        storiesData.thumbnailUrl = resourceArray.j(0).r("src");
        if (MediaUtils.isEqual(type, "GraphStoryVideo")) {//Video
            storiesData.isVideo = true;
            // The last entries of display_resources and video_resources are taken as the full-size
            // versions, while the first display resource is the thumbnail.
            storiesData.imageUrl = resourceArray.j(resourceArray.size() - 1).r("src");
            b_2 videoResources = node.p("video_resources");
            storiesData.videoUrl = videoResources.j(videoResources.size() - 1).r("src");
            storiesData.videoDuration = d_2.k(node.f.get("video_duration"));
        } else if (MediaUtils.isEqual(type, "GraphStoryImage")) {//image
            storiesData.isVideo = false;
            storiesData.videoDuration = 0f;
            storiesData.imageUrl = node.r("display_url");
        }
        storiesData.width = d_2.l(node.q("dimensions").f.get("width"));
        storiesData.height = d_2.l(node.q("dimensions").f.get("height"));
        return storiesData;
    }

    /**
     * Parses the item shape that uses "user.pk", "carousel_media" and "image_versions2", not the
     * GraphQL shortcode_media shape.
     */
    public final PageMediaData toPageMedia(e_2 json) {
        PageMediaData pageMediaData = new PageMediaData();
        pageMediaData.caption = json.q("caption") == null ? null : json.q("caption").r("text");
        pageMediaData.userId = json.q("user").r("pk");
        pageMediaData.userName = json.q("user").r("username");
        pageMediaData.authorAvatar = json.q("user").r("profile_pic_url");
        ArrayList<MediaData> medias = new ArrayList<>();
        if (json.p("carousel_media") != null) {
            for (int i = 0; i < json.p("carousel_media").size(); i++) {
                e_2 node = json.p("carousel_media").j(i);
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

    public final MediaData toMediaItem(e_2 json) {
        MediaData imageMedia = new MediaData();
        b_2 imgArr = json.q("image_versions2").p("candidates");
        e_2 bestImgItem = pickCandidate(imgArr, false);
        e_2 thumbnail = pickCandidate(imgArr, true);
        imageMedia.id = json.r("id");
        imageMedia.width = bestImgItem.o("width");
        imageMedia.height = bestImgItem.o("height");
        imageMedia.imageUrl = bestImgItem.r("url");
        imageMedia.thumbnailUrl = thumbnail.r("url");
        b_2 videoArr = json.p("video_versions");
        // A null or empty "video_versions" leaves the item as an image with isVideo unset.
        e_2 firstVideoItem = videoArr == null ? null : videoArr.j(0);
        if (firstVideoItem != null) {
            imageMedia.videoUrl = firstVideoItem.r("url");
            imageMedia.isVideo = true;
        }
        return imageMedia;
    }

    // The full image is the first candidate; a thumbnail takes the third, else the second, else the first.
    public final e_2 pickCandidate(b_2 arr, boolean isThumbnail) {
        if (!isThumbnail) {
            return arr.j(0);
        }
        // For example, with four candidates the thumbnail is index 2. With one candidate, the
        // thumbnail and the full image are the same entry.
        if (arr.size() >= 3) {
            return arr.j(2);
        }
        if (arr.size() >= 2) {
            return arr.j(1);
        }
        return arr.j(0);
    }

    /**
     * Each edge becomes one PageMediaData. Carousel children are expanded the same way as in
     * fetchPostMedia. The timestamp, id and size are read but not stored, and the avatar is not
     * set.
     */
    public final List<PageMediaData> parseFeedMedia(b_2 itemsArr) {
        List<PageMediaData> medias = new ArrayList<>();
        for (int i = 0; i < itemsArr.size(); i++) {
            e_2 edge = itemsArr.j(i);
            e_2 mediaNode = edge.q("node");
            e_2 childs = mediaNode.q("edge_sidecar_to_children");
            String id = mediaNode.r("id");
            e_2 user = mediaNode.q("owner");
            String caption = extractCaption(mediaNode);
            String shortcode = mediaNode.r("shortcode");
            int width = d_2.l(mediaNode.q("dimensions").f.get("width"));
            int height = d_2.l(mediaNode.q("dimensions").f.get("height"));
            long timestamp = d_2.n(mediaNode.f.get("taken_at_timestamp"));
            PageMediaData pageMediaData = new PageMediaData();
            pageMediaData.caption = caption;
            pageMediaData.realUrl = UrlUtils.toRealUrl(shortcode);
            pageMediaData.userId = user.r("id");
            pageMediaData.userName = user.r("username");
            ArrayList<MediaData> data = new ArrayList<>();
            if (childs != null) {
                for (int j = 0; j < childs.p("edges").size(); j++) {
                    e_2 child = childs.p("edges").j(j).q("node");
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
     * Keeps only the summary fields of each saved item. Full media needs a later fetchPostMedia
     * call using shortCode.
     */
    public final List<FavoriteData> parseSavedItems(b_2 itemsArr) {
        List<FavoriteData> dataList = new ArrayList<>();
        for (int i = 0; i < itemsArr.size(); i++) {
            e_2 edge = itemsArr.j(i);
            e_2 savedMediaNode = edge.q("node");
            var data = new FavoriteData();
            data.id = savedMediaNode.r("id");
            data.shortCode = savedMediaNode.r("shortcode");
            data.isVideo = savedMediaNode.j("is_video");
            data.thumbnailUrl = savedMediaNode.r("thumbnail_src");
            dataList.add(data);
        }
        return dataList;
    }
}
