/*
 * A Runnable that asks a parse server for a URL's media and reports through a ParseCallback. A
 * non-200 status, a nonzero code field, a missing data object or any exception while handling the
 * body each reports the response to the parser and calls onFail(null, false). On success the
 * stories list is narrowed to the story whose id appears in realUrl. The elapsed time is logged as
 * an analytics bucket, and onSuccess receives the data.
 */
package app.parser;

import android.os.SystemClock;
import android.util.Log;

import com.dalnera.story.video.downloader.instasaver.client.ins.model.PageMediaData;
import com.dalnera.story.video.downloader.instasaver.client.ins.model.StoriesData;

import com.dalnera.story.video.downloader.instasaver.net.HttpClient;
import com.dalnera.story.video.downloader.instasaver.net.HttpResponse;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import app.util.MediaUtils;
import app.util.UrlUtils;
import app.base.Analytics;
import app.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 实现发送解析服务器请求的功能 */
public final class ServerParseTask implements Runnable {
  public final InstagramParser parser;
  public final String url;
  public final InstagramParser.ParseCallback callback;

  public ServerParseTask(InstagramParser parser, String url, InstagramParser.ParseCallback callback) {
    this.parser = parser;
    this.url = url;
    this.callback = callback;
  }

  @Override
  public final void run() {
    InstagramParser parser = this.parser;
    String url = this.url;
    InstagramParser.ParseCallback callback = this.callback;
    // uptimeMillis is taken before the request, so the measured time includes the network call and
    // is not affected by wall-clock changes.
    long start = SystemClock.uptimeMillis();
    // Only the URL is passed; the other request arguments are null.
    HttpResponse httpResponse = HttpClient.get(url, null, null, null, null);

    if (httpResponse.statusCode != 200) {
      Logger.log(Log.ERROR, "InstagramParser", "serverParse fail " + httpResponse);
      parser.reportServerError(httpResponse);
      callback.onFail(null, false);
      return;
    }
    try {
      JSONObject root = JSON.parseObject(httpResponse.body);
      int code = root.getIntValue("code");
      if (code != 0) {
        Logger.log(Log.ERROR, "InstagramParser", "serverParse fail result:" + httpResponse.body);
        parser.reportServerError(httpResponse);
        callback.onFail(null, false);
        return;
      }
      // The data field is mapped straight onto PageMediaData by fastjson.
      PageMediaData data = root.getObject("data", PageMediaData.class);
      if (data == null) {
        Logger.log(Log.ERROR, "InstagramParser", "serverParse fail data==null:" + httpResponse.body);
        parser.reportServerError(httpResponse);
        callback.onFail(null, false);
        return;
      }
      // This is the same narrowing as in the page fetcher: only the matching story is kept, or all
      // of them if none match.
      String realId = UrlUtils.getStoryId(data.realUrl);
      List<StoriesData> storiesDatas = data.storiesDatas;
      if (storiesDatas != null) {
        for (StoriesData item : storiesDatas) {
          if (MediaUtils.isEqual(realId, item.id)) {
            List<StoriesData> newDatas = new ArrayList<>();
            data.storiesDatas = newDatas;
            newDatas.add(item);
            break;
          }
        }
      }
      long executeTime = SystemClock.uptimeMillis() - start;
      HashMap<String, String> map = new HashMap<>();
      map.put("url", httpResponse.url);
      // Each bucket is an inclusive upper limit: 1200 ms becomes "2.0", 4000 ms becomes "4.0" and
      // 4001 ms becomes "4.0+".
      map.put("time", executeTime <= 500 ? "0.5" : (executeTime <= 1000 ? "1.0" : (executeTime <= 2000 ? "2.0" : (executeTime <= 3000 ? "3.0" : (executeTime <= 4000 ? "4.0" : "4.0+")))));
      Analytics.logEventWithParams("server_parse_success", map);
      Logger.log(Log.INFO, "InstagramParser", "serverParse success time:" + executeTime);
      callback.onSuccess(data);
    } catch (Exception e) {
      Logger.logError("InstagramParser", "serverParse error", e);
      parser.reportServerError(httpResponse);
      callback.onFail(null, false);
    }
  }
}
