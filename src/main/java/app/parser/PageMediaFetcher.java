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
import app.log.Logger;

import d.b.a.e_2;
import d.b.a.k.d_2;

import f.a.m;
import f.a.n;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a page and emits its media as one PageMediaData. Otherwise it throws InstagramException,
 * whose code reflects the page kind.
 */
public final class PageMediaFetcher implements n {
  public final InstagramParser parser;
  public final String pageUrl;
  public final PageType type;
  public final SessionStore.Session cookies;

  public PageMediaFetcher(InstagramParser parser, String pageUrl, PageType type, SessionStore.Session cookies) {
    this.parser = parser;
    this.pageUrl = pageUrl;
    this.type = type;
    this.cookies = cookies;
  }

  @Override
  public final void a(m emitter) throws InstagramException {
    InstagramParser parser = this.parser;
    String pageUrl = this.pageUrl;
    PageType type = this.type;
    SessionStore.Session cookies = this.cookies;
    Logger.log(Log.INFO, "InstagramParser", "getPageMediaInfo");
    InstagramClient instagramClient = parser.cache;
    // start without cookies
    instagramClient.cookies = null;
    if (cookies != null) {
      // use the saved session
      instagramClient.setSession(cookies.cookies, cookies.userAgent);
    }
    HttpResponse httpResponse = HttpClient.fetch(pageUrl, instagramClient.userAgent, null, null, instagramClient.cookies);
    // This runs before the status check, so rate limiting gets its own code -3 instead of the
    // generic -2.
    if (instagramClient.isRateLimited(httpResponse.code)) {
      throw new InstagramException(-3, " is account block ");
    }
    if (httpResponse.code != 200 || MediaUtils.isEmpty(httpResponse.body)) {
      // A 404 is reported as -7. Any other non-200 status or an empty body is reported as -2.
      if (httpResponse.code == 404) {
        throw new InstagramException(-7, "找不到页面：" + pageUrl);
      }
      throw new InstagramException(-2, "get page error httpCode:"
          + httpResponse.code + ", html:" + httpResponse.body);
    }

    String html = httpResponse.body;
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
      // The page kind comes from the keys under entry_data. The first match wins, in the order
      // Feed, Post, Stories, Profile, Login.
      e_2 entryData = d.b.a.a_2.e(json).q("entry_data");
      if (entryData.p("FeedPage") != null) {
        pageId = "FeedPage";
      } else if (entryData.p("PostPage") != null) {
        pageId = "PostPage";
      } else if (entryData.p("StoriesPage") != null) {
        pageId = "StoriesPage";
        // Author fields and the optional highlight id are taken from the first stories entry.
        // fetchStories needs them later.
        e_2 item = entryData.p("StoriesPage").j(0);
        authorId = item.q("user").r("id");
        userName = item.q("user").r("username");
        authorAvatar = item.q("user").r("profile_pic_url");

        if (item.q("highlight") != null) {
          highlightId = item.q("highlight").r("id");
        }
      } else if (entryData.p("ProfilePage") != null) {
        pageId = "ProfilePage";
      } else if (entryData.p("LoginAndSignupPage") != null) {
        pageId = "LoginAndSignupPage";
      }
    } catch (Exception e) {
      throw new InstagramException("getPageEntryData json error, json:" + json, e);
    }
    // The home feed is rejected with -4.
    if (MediaUtils.isEqual(pageId, "FeedPage")) {
      throw new InstagramException(-4, "getPageEntryData home page");
    }

    InstagramClient client = parser.cache;
    PageMediaData list;
    if (MediaUtils.isEqual(pageId, "PostPage")) {
      String html2 = httpResponse.body;
      // Additional data is preferred when present. Shared data must still exist even when it goes
      // unused.
      String json2 = MediaUtils.between(html2, "window.__additionalDataLoaded(", ");</script>");
      String json3 = MediaUtils.between(html2, "window._sharedData =", ";</script>");
      if (MediaUtils.isEmpty(json3)) {
        throw new InstagramException(-2, "get page data json empty error, url" + pageUrl + ", html:" + html2);
      }

      try {
        PageMediaData page = new PageMediaData();
        e_2 node;
        e_2 node2;
        if (!MediaUtils.isEmpty(json2)) {
          // The text before the first comma is skipped, and only the JSON after it is parsed.
          String json4 = json2.substring(json2.indexOf(",") + 1);
          e_2 node3 = d.b.a.a_2.e(json4);
          // If "items" exists, toPageMedia is used. Otherwise shortcode_media yields one media per
          // sidecar child, or the node itself for a single item.
          if (node3.p("items") != null) {
            node2 = node3.p("items").j(0);
            page = client.toPageMedia(node2);
          } else {
            node2 = node3.q("graphql").q("shortcode_media");
            e_2 clildren = node2.q("edge_sidecar_to_children");
            node2.r("id");
            String caption = client.extractCaption(node2);
            d_2.n(node2.f.get("taken_at_timestamp")).longValue();

            node2.r("shortcode");
            e_2 user = node2.q("owner");
            page.userId = user.r("id");
            page.userName = user.r("username");
            page.authorAvatar = user.r("profile_pic_url");
            page.caption = caption;
            page.mediaDatas = new ArrayList<>();

            MediaData mediaData;
            if (clildren != null) {
              for (int i = 0; i < clildren.p("edges").size(); i++) {
                node = clildren.p("edges").j(i).q("node");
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
          e_2 j1 = d.b.a.a_2.e(json3).q("entry_data").p("PostPage").j(0);
          if (j1.p("items") != null) {
            node2 = j1.p("items").j(0);
            page = client.toPageMedia(node2);
          } else {
            node2 = j1.q("graphql").q("shortcode_media");
            e_2 clildren = node2.q("edge_sidecar_to_children");
            node2.r("id");
            String caption = client.extractCaption(node2);
            d_2.n(node2.f.get("taken_at_timestamp")).longValue();

            node2.r("shortcode");
            e_2 user = node2.q("owner");
            page.userId = user.r("id");
            page.userName = user.r("username");
            page.authorAvatar = user.r("profile_pic_url");
            page.caption = caption;
            page.mediaDatas = new ArrayList<>();

            MediaData mediaData;
            if (clildren != null) {
              for (int i = 0; i < clildren.p("edges").size(); i++) {
                node = clildren.p("edges").j(i).q("node");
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
        // realUrl is the final response url. It is used later to select the matching story.
        list.realUrl = httpResponse.url;
      } catch (Exception e) {
        throw new InstagramException(-2, "get page data json parse error url"
            + pageUrl + ",  html:" + html2, e);
      }
    } else if (MediaUtils.isEqual(pageId, "StoriesPage")) {
      List<StoriesData> list1 = client.fetchStories(pageUrl, authorId, highlightId);

      list = new PageMediaData();
      list.userId = authorId;
      list.userName = userName;
      list.authorAvatar = authorAvatar;
      list.storiesDatas = list1;
      list.realUrl = httpResponse.url;

    } else if (MediaUtils.isEqual(pageId, "ProfilePage")) {
      throw new InstagramException(-5, "getPageEntryData 私密连接:" + pageUrl);
    } else if (MediaUtils.isEqual(pageId, "LoginAndSignupPage")) {
      throw new InstagramException(-8, "需要登录才能访问 ");
    } else if (MediaUtils.isEqual(pageId, "Challenge")) {
      throw new InstagramException(-9, "帐号状态异常");
    } else {
      // Any page with no recognised entry_data key ends up here.
      throw new InstagramException("getPageEntryData 未知类型 html:" + httpResponse.body);
    }
    // Only story page types are narrowed to the story whose id matches realUrl. If none matches,
    // all stories are kept.
    if (type == PageType.STORIES || type == PageType.HIGHLIGHTS_STORIES) {
      String realId = d.h.b.c.a_2.O(list.realUrl);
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
    emitter.d(list);
  }
}
