/*
 * Fetches an Instagram page and builds its PageMediaData as the body of an Observable. It sends a
 * GET with the parser client's user agent and, when a session is given, its cookies, then reads
 * the window._sharedData JSON to tell what kind of page it is. Post pages are parsed from the
 * __additionalDataLoaded JSON when present, else from _sharedData. Story pages are loaded through
 * a further client call, and other kinds raise InstagramException with distinct codes. For story
 * types the result is narrowed to the story whose id is in the response URL before one item is
 * emitted.
 */
package app.parser;

import android.util.Log;

import com.dalnera.story.video.downloader.instasaver.client.ins.model.MediaData;
import com.dalnera.story.video.downloader.instasaver.client.ins.model.PageMediaData;
import com.dalnera.story.video.downloader.instasaver.client.ins.model.StoriesData;

import com.dalnera.story.video.downloader.instasaver.net.HttpClient;
import com.dalnera.story.video.downloader.instasaver.net.HttpResponse;
import app.instagram.fetch.InstagramClient;
import app.instagram.fetch.InstagramException;
import app.instagram.fetch.PageType;
import ins.session.SessionStore;
import app.util.MediaUtils;
import app.util.UrlUtils;
import app.log.Logger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public final class PageMediaFetcher implements ObservableOnSubscribe<PageMediaData> {
  public final InstagramParser parser;
  public final String pageUrl;
  public final PageType type;
  /**
   * The saved session; null means the request is sent without cookies.
   */
  public final SessionStore.Session cookies;

  public PageMediaFetcher(InstagramParser parser, String pageUrl, PageType type, SessionStore.Session cookies) {
    this.parser = parser;
    this.pageUrl = pageUrl;
    this.type = type;
    this.cookies = cookies;
  }

  @Override
  public final void subscribe(ObservableEmitter<PageMediaData> emitter) throws InstagramException {
    InstagramParser parser = this.parser;
    String pageUrl = this.pageUrl;
    PageType type = this.type;
    SessionStore.Session cookies = this.cookies;
    Logger.log(Log.INFO, "InstagramParser", "getPageMediaInfo");
    // The client is the parser's shared one, and its cookies and session are overwritten by this
    // fetch.
    InstagramClient instagramClient = parser.cache;
    // start without cookies
    instagramClient.cookies = null;
    if (cookies != null) {
      // use the saved session
      instagramClient.setSession(cookies.cookies, cookies.userAgent);
    }
    // The user agent and cookies come from the client, and setSession has just set them when a
    // session exists.
    HttpResponse httpResponse = HttpClient.get(pageUrl, instagramClient.userAgent, null, null, instagramClient.cookies);
    // A rate-limited status is reported as -3 before any other status check.
    if (instagramClient.isRateLimited(httpResponse.statusCode)) {
      throw new InstagramException(-3, " is account block ");
    }
    // Any status other than 200, or an empty body, fails: 404 becomes -7, and anything else
    // becomes -2 with the status and body in the message.
    if (httpResponse.statusCode != 200 || MediaUtils.isEmpty(httpResponse.body)) {
      if (httpResponse.statusCode == 404) {
        throw new InstagramException(-7, "找不到页面：" + pageUrl);
      }
      throw new InstagramException(-2, "get page error httpCode:"
          + httpResponse.statusCode + ", html:" + httpResponse.body);
    }

    String html = httpResponse.body;
    // The text between the marker and the closing script tag is the page state JSON; if it is
    // missing, an exception without a code is thrown.
    String json = MediaUtils.between(html, "window._sharedData =", ";</script>");
    if (MediaUtils.isEmpty(json)) {
      throw new InstagramException("getPageEntryData json empty error, html:" + html);
    }
    String pageId = null;
    String authorId = null;
    String userName = null;
    String authorAvatar = null;
    String highlightId = null;
    try {
      // The page kind comes from which key under entry_data holds an array, checked in this order,
      // and the first match wins. If entry_data holds only PostPage, pageId becomes "PostPage".
      // With no match pageId stays null, and the last else below raises an unknown-type error.
      JSONObject entryData = JSON.parseObject(json).getJSONObject("entry_data");
      if (entryData.getJSONArray("FeedPage") != null) {
        pageId = "FeedPage";
      } else if (entryData.getJSONArray("PostPage") != null) {
        pageId = "PostPage";
      } else if (entryData.getJSONArray("StoriesPage") != null) {
        pageId = "StoriesPage";
        // Only the first StoriesPage item is read: its user gives the author id, name and avatar,
        // and highlightId is set only when a highlight object exists.
        JSONObject item = entryData.getJSONArray("StoriesPage").getJSONObject(0);
        authorId = item.getJSONObject("user").getString("id");
        userName = item.getJSONObject("user").getString("username");
        authorAvatar = item.getJSONObject("user").getString("profile_pic_url");

        if (item.getJSONObject("highlight") != null) {
          highlightId = item.getJSONObject("highlight").getString("id");
        }
      } else if (entryData.getJSONArray("ProfilePage") != null) {
        pageId = "ProfilePage";
      } else if (entryData.getJSONArray("LoginAndSignupPage") != null) {
        pageId = "LoginAndSignupPage";
      } else if (entryData.getJSONArray("Challenge") != null) {
        pageId = "Challenge";
      }
    } catch (Exception e) {
      throw new InstagramException("getPageEntryData json error, json:" + json, e);
    }
    // A feed page is rejected with code -4 before any media is parsed.
    if (MediaUtils.isEqual(pageId, "FeedPage")) {
      throw new InstagramException(-4, "getPageEntryData home page");
    }

    InstagramClient client = parser.cache;
    PageMediaData list;
    if (MediaUtils.isEqual(pageId, "PostPage")) {
      String html2 = httpResponse.body;
      // The additional-data JSON is used when it is present; _sharedData is the fallback.
      String json2 = MediaUtils.between(html2, "window.__additionalDataLoaded(", ");</script>");
      String json3 = MediaUtils.between(html2, "window._sharedData =", ";</script>");
      if (MediaUtils.isEmpty(json3)) {
        throw new InstagramException(-2, "get page data json empty error, url" + pageUrl + ", html:" + html2);
      }

      try {
        PageMediaData page = new PageMediaData();
        JSONObject node;
        JSONObject node2;
        if (!MediaUtils.isEmpty(json2)) {
          // Drops everything up to and including the first comma, so the second argument of the
          // call is parsed as the JSON object.
          String json4 = json2.substring(json2.indexOf(",") + 1);
          JSONObject node3 = JSON.parseObject(json4);
          // There are two shapes: an items array whose first entry toPageMedia converts whole, or
          // a graphql shortcode_media node that is assembled field by field below.
          if (node3.getJSONArray("items") != null) {
            node2 = node3.getJSONArray("items").getJSONObject(0);
            page = client.toPageMedia(node2);
          } else {
            node2 = node3.getJSONObject("graphql").getJSONObject("shortcode_media");
            JSONObject clildren = node2.getJSONObject("edge_sidecar_to_children");
            node2.getString("id");
            String caption = client.extractCaption(node2);
            node2.getLongValue("taken_at_timestamp");

            node2.getString("shortcode");
            JSONObject user = node2.getJSONObject("owner");
            page.userId = user.getString("id");
            page.userName = user.getString("username");
            page.authorAvatar = user.getString("profile_pic_url");
            page.caption = caption;
            page.mediaDatas = new ArrayList<>();

            MediaData mediaData;
            // A node with child edges yields one MediaData per edge node; otherwise the media node
            // itself yields one.
            if (clildren != null) {
              for (int i = 0; i < clildren.getJSONArray("edges").size(); i++) {
                node = clildren.getJSONArray("edges").getJSONObject(i).getJSONObject("node");
                mediaData = client.toMediaData(node);
                page.mediaDatas.add(mediaData);
              }
            } else {
              mediaData = client.toMediaData(node2);
              page.mediaDatas.add(mediaData);
            }
          }
          list = page;
        } else {
          // The fallback reads the first PostPage entry from _sharedData and handles the same two
          // shapes as above.
          JSONObject j1 = JSON.parseObject(json3).getJSONObject("entry_data").getJSONArray("PostPage").getJSONObject(0);
          if (j1.getJSONArray("items") != null) {
            node2 = j1.getJSONArray("items").getJSONObject(0);
            page = client.toPageMedia(node2);
          } else {
            node2 = j1.getJSONObject("graphql").getJSONObject("shortcode_media");
            JSONObject clildren = node2.getJSONObject("edge_sidecar_to_children");
            node2.getString("id");
            String caption = client.extractCaption(node2);
            node2.getLongValue("taken_at_timestamp");

            node2.getString("shortcode");
            JSONObject user = node2.getJSONObject("owner");
            page.userId = user.getString("id");
            page.userName = user.getString("username");
            page.authorAvatar = user.getString("profile_pic_url");
            page.caption = caption;
            page.mediaDatas = new ArrayList<>();

            MediaData mediaData;
            if (clildren != null) {
              for (int i = 0; i < clildren.getJSONArray("edges").size(); i++) {
                node = clildren.getJSONArray("edges").getJSONObject(i).getJSONObject("node");
                mediaData = client.toMediaData(node);
                page.mediaDatas.add(mediaData);
              }
            } else {
              mediaData = client.toMediaData(node2);
              page.mediaDatas.add(mediaData);
            }
          }
          list = page;
        }
        // realUrl is taken from the response, not from pageUrl.
        list.realUrl = httpResponse.url;
      } catch (Exception e) {
        // Any parse failure in the post branch becomes -2 with the URL and HTML.
        throw new InstagramException(-2, "get page data json parse error url"
            + pageUrl + ",  html:" + html2, e);
      }
    } else if (MediaUtils.isEqual(pageId, "StoriesPage")) {
      // Stories come from a further client call that uses the author id and the optional highlight
      // id from the page state.
      List<StoriesData> list1 = client.fetchStories(pageUrl, authorId, highlightId);

      list = new PageMediaData();
      list.userId = authorId;
      list.userName = userName;
      list.authorAvatar = authorAvatar;
      list.storiesDatas = list1;
      list.realUrl = httpResponse.url;

    } else if (MediaUtils.isEqual(pageId, "ProfilePage")) {
      // A profile page becomes -5, a login page -8 and a challenge -9.
      throw new InstagramException(-5, "getPageEntryData 私密连接:" + pageUrl);
    } else if (MediaUtils.isEqual(pageId, "LoginAndSignupPage")) {
      throw new InstagramException(-8, "需要登录才能访问 ");
    } else if (MediaUtils.isEqual(pageId, "Challenge")) {
      throw new InstagramException(-9, "帐号状态异常");
    } else {
      throw new InstagramException("getPageEntryData 未知类型 html:" + httpResponse.body);
    }
    // For story page types only the story whose id matches the id in realUrl is kept, and all
    // stories stay if none match. Example: stories [A, X, B] with X in realUrl become [X].
    if (type == PageType.STORIES || type == PageType.HIGHLIGHTS_STORIES) {
      String realId = UrlUtils.getStoryId(list.realUrl);
      List<StoriesData> storiesDatas = list.storiesDatas;
      if (storiesDatas != null) {
        for (StoriesData storiesData : storiesDatas) {
          if (MediaUtils.isEqual(realId, storiesData.id)) {
            List<StoriesData> newDatas = new ArrayList<>();
            list.storiesDatas = newDatas;
            newDatas.add(storiesData);
            break;
          }
        }
      }
    }
    // Exactly one item is emitted, and no onComplete follows.
    emitter.onNext(list);
  }
}
