/*
 * Turns a pasted link into PageMediaData for a caller's ParseCallback, using either a remote parse
 * server or local fetching. parseText picks the path. Private pages, disabled server parsing or a
 * stored session go straight to parseUrl. Otherwise a signed request runs as ServerParseTask on
 * ThreadUtils.executor, and if it fails, parsing falls back to parseUrl on the main thread.
 * parseUrl runs PageMediaFetcher on an io thread and maps errors to a message and a needs-login
 * flag. The volatile parsing flag is shared by both paths and rejects a new parse while one is
 * running.
 */
package app.parser;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.dalnera.story.video.downloader.instasaver.R;
import com.dalnera.story.video.downloader.instasaver.client.ins.model.PageMediaData;

import app.base.AppContext;
import app.base.Analytics;
import app.log.Logger;
import app.remoteconfig.RemoteConfig;
import app.util2.StringUtils;
import app.util2.ThreadUtils;
import app.util.UrlUtils;
import app.instagram.fetch.InstagramClient;
import app.instagram.fetch.InstagramException;
import app.instagram.fetch.PageType;
import com.dalnera.story.video.downloader.instasaver.net.HttpResponse;
import ins.session.SessionStore;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;

public class InstagramParser {
    public final InstagramClient cache = new InstagramClient();
    /**
     * Set true when either path starts and cleared in each success and failure callback. It is
     * volatile because the server callback clears it from a worker thread.
     */
    public volatile boolean parsing = false;

    /**
     * needLogin is true only for stories without a session and for error codes -5, -8 and -9.
     */
    public interface ParseCallback {
        void onSuccess(PageMediaData pageMediaData);

        void onFail(String error, boolean needLogin);
    }

    public void parseText(final String text, final ParseCallback callback) {
        Logger.log(Log.INFO, "InstagramParser", "parser text:" + text);
        // A request made while another is in flight fails at once with the downloading_tips
        // message and needLogin false, and the running parse is left alone.
        if (parsing) {
            callback.onFail(AppContext.context.getString(R.string.downloading_tips), false);
            return;
        }
        String url = StringUtils.cleanUrl(text);
        PageType pageType = UrlUtils.getPageType(url);
        SessionStore.Session session = SessionStore.Holder.instance.loadSession();
        boolean enableServerParse = RemoteConfig.InstanceHolder.instance.getBoolean("server_parse", true);
        // Local parsing is used when the page is private, the server_parse remote flag (default
        // true) is off, or a session exists, so the server is tried only for logged-out,
        // non-private links.
        if (pageType == PageType.PRIVATE_PAGE || !enableServerParse || session != null) {
            parseUrl(text, callback);
            return;
        }
        parsing = true;
        // the server parser is tried first; on failure the url is parsed locally
        ParseCallback serverParseCallback = new ParseCallback() {
            @Override
            public void onSuccess(PageMediaData pageMediaData) {
                parsing = false;
                // ServerParseTask runs on a worker thread; the caller's callback runs on the main one
                AppContext.mainHandler.post(() -> {
                    callback.onSuccess(pageMediaData);
                });
            }

            @Override
            public void onFail(String error, boolean needLogin) {
                Logger.log(Log.ERROR, "InstagramParser", "server parse fail");
                parsing = false;
                AppContext.mainHandler.post(() -> {
                    parseUrl(text, callback);
                });
            }
        };
        url = StringUtils.cleanUrl(text);
        long now = System.currentTimeMillis();
        // request signature: MD5 hex of salt + url + timestamp, padded to 32 chars
        String token = "YOUR_SIGN_SALT" + url + now;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(token.getBytes());
            // BigInteger drops leading zeros, so a digest that starts with zero bits yields fewer
            // than 32 hex digits. The loop restores them; for example, a 30-digit result gets two
            // '0's prepended.
            String md5 = new BigInteger(1, md.digest()).toString(16);
            StringBuilder md5Builder = new StringBuilder(md5);
            while (md5Builder.length() < 32) {
                md5Builder.insert(0, "0");
            }
            token = md5Builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The endpoint can be changed remotely under server_parse_url, and a built-in default is
        // used otherwise.
        String request = RemoteConfig.InstanceHolder.instance.getString("server_parse_url", "https://parser.example/appinterfaceasdf/getpagemedia");
        String versionName = null;
        final Context context = AppContext.context;
        try {
            // versionName stays null if the lookup throws and is then passed to urlEncode as null.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The same timestamp goes into t and into the hashed token, so the t parameter matches the
        // value signed in md5.
        request = request + "?t=" + now
                + "&url=" + StringUtils.urlEncode(url)
                + "&md5=" + token
                + "&appVersion=" + StringUtils.urlEncode(versionName)
                + "&userId=" + StringUtils.urlEncode(UrlUtils.getUserId());

        // The task reports through serverParseCallback, which clears parsing and moves the outcome
        // onto the main thread.
        ServerParseTask task = new ServerParseTask(this, request, serverParseCallback);
        ThreadUtils.executor.execute(task);

    }

    public final void parseUrl(String url, final ParseCallback callback) {
        // The link is cleaned and normalized before it is classified, so the same normalUrl is
        // used for fetching, for the fail event and for the reel retry.
        final String normalUrl = UrlUtils.normalizeUrl(StringUtils.cleanUrl(url));
        final PageType pageType = UrlUtils.getPageType(normalUrl);
        final SessionStore.Session session = SessionStore.Holder.instance.loadSession();
        // Stories need a login: without a session the caller is asked to log in and nothing is fetched.
        if ((pageType == PageType.STORIES || pageType == PageType.HIGHLIGHTS_STORIES) && session == null) {
            callback.onFail(AppContext.context.getString(R.string.url_need_login_tips), true);
            return;
        }

        // Set only after the login check, so a rejected stories link leaves parsing unchanged.
        parsing = true;
        // Subscribing starts the fetch on an io thread; results are observed on the main thread,
        // so the callback runs there.
        Observable.create(new PageMediaFetcher(InstagramParser.this, normalUrl, pageType, session))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PageMediaData>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(PageMediaData pageMediaData) {
                        Analytics.logEvent("url_parser_success", null);
                        parsing = false;
                        callback.onSuccess(pageMediaData);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        parsing = false;
                        Logger.logError("InstagramParser", "parser onError", throwable);
                        // Only errors other than InstagramException codes -7 and -8 are sent to
                        // Analytics.logException.
                        boolean needBugRecord = !(throwable instanceof InstagramException) || (((InstagramException) throwable).errorCode != -7 && ((InstagramException) throwable).errorCode != -8);
                        if (needBugRecord) {
                            Analytics.logException("parser error", throwable);
                        }
                        HashMap<String, String> params = new HashMap<>();
                        params.put("url", normalUrl);
                        Analytics.logEventWithParams("url_parser_fail", params);
                        // Errors that are not InstagramException keep code 0 and fall through to
                        // the generic download_fial_tips message.
                        int errorCode = throwable instanceof InstagramException ? ((InstagramException) throwable).errorCode : 0;
                        String error = AppContext.context.getString(R.string.download_fial_tips);
                        boolean needLogin = false;
                        if (throwable instanceof InstagramException) {
                            errorCode = ((InstagramException) throwable).errorCode;
                            // -7 maps to not_found_post_tips; -8 and -5 map to url_need_login_tips
                            // with needLogin set; -9 maps to ins_account_tips with needLogin set;
                            // -3 maps to many_requests_tips. Any other code keeps the generic
                            // message.
                            if (errorCode == -7) {
                                // a reel that is not found is retried as a post link
                                if (pageType == PageType.REEL) {
                                    // For example, a /reel/abc/ link becomes /p/abc/. parsing was
                                    // cleared above, so parseText does not reject the retry as
                                    // busy, and the early return means the caller hears only from
                                    // the retry.
                                    String newUrl = normalUrl == null ? null : normalUrl.replace("/reel/", "/p/");
                                    parseText(newUrl, callback);
                                    return;
                                }
                                error = AppContext.context.getString(R.string.not_found_post_tips);
                            } else if (errorCode == -8) {
                                error = AppContext.context.getString(R.string.url_need_login_tips);
                                needLogin = true;
                            } else if (errorCode == -5) {
                                error = AppContext.context.getString(R.string.url_need_login_tips);
                                needLogin = true;
                            } else if (errorCode == -9) {
                                error = AppContext.context.getString(R.string.ins_account_tips);
                                needLogin = true;
                            } else if (errorCode == -3) {
                                error = AppContext.context.getString(R.string.many_requests_tips);
                            }
                        }
                        callback.onFail(error, needLogin);
                    }

                    @Override
                    public void onComplete() {
                        Logger.log(Log.INFO, "InstagramParser", "parser onComplete");
                    }
                });
    }

    /**
     * Logs a failed server response as a server_parse_fail event, with the response's toString as
     * the error_data parameter.
     */
    public final void reportServerError(HttpResponse httpResponse) {
        HashMap<String, String> params = new HashMap<>();
        params.put("error_data", httpResponse.toString());
        Analytics.logEventWithParams("server_parse_fail", params);
    }

}
