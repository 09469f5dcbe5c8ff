/*
 * Feeds links to InstagramParser.parseText and checks the PageMediaData or the error text and
 * login flag that arrive through its callback. setUp points AppContext at Robolectric's
 * application, starts a StandInServer from the stub store, publishes its URL and turns the
 * "server_parse" remote config default on. Tests that call serverParse(false) make the parser
 * fetch the post or story page itself. The parse helper alternates short sleeps with main looper
 * idling until a callback has fired. Sessions are saved in the SessionStore singleton and cleared
 * in tearDown, so the next test starts logged out.
 */
package app.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dalnera.story.video.downloader.instasaver.R;
import com.dalnera.story.video.downloader.instasaver.client.ins.model.PageMediaData;
import com.dalnera.story.video.downloader.instasaver.net.ServerSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.base.AppContext;
import app.remoteconfig.RemoteConfig;
import ins.session.SessionStore;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InstagramParserTest {
    StandInServer server;

    /**
     * Collects whichever callback fires; done ends the polling in parse.
     */
    static class Result implements InstagramParser.ParseCallback {
        PageMediaData data;
        String error;
        boolean needLogin, done;

        public void onSuccess(PageMediaData d) {
            data = d;
            finish();
        }

        public void onFail(String e, boolean login) {
            error = e;
            needLogin = login;
            finish();
        }

        /**
         * Both callbacks end here, after their fields are set, so parse sees the data or error
         * once done is true.
         */
        void finish() {
            done = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        // The parser and text() read resources through AppContext, so both fields must be set
        // before any parse.
        AppContext.application = RuntimeEnvironment.getApplication();
        AppContext.context = AppContext.application;
        server = StandInServer.load("stubs/server/store.json").start(0);
        System.setProperty(ServerSetting.PROPERTY, server.baseUrl());
        // Every test starts with server parsing on; a test switches it off before its first parse.
        serverParse(true);
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerSetting.PROPERTY);
        // Saving null clears the stored session.
        SessionStore.Holder.instance.saveSession(null, null);
        server.stop();
    }

    void serverParse(boolean on) {
        // Writes the flag into the RemoteConfig singleton's string defaults as "true" or "false".
        RemoteConfig.InstanceHolder.instance.stringDefaults.put("server_parse", String.valueOf(on));
    }

    Result parse(String link) throws InterruptedException {
        Result result = new Result();
        new InstagramParser().parseText(link, result);
        // At most 1000 rounds of 5 ms, about 5 seconds, before the assertion below fails.
        for (int i = 0; i < 1000 && !result.done; i++) {
            Thread.sleep(5);
            // Runs work posted to the main looper, which is where the background parse's callback
            // can be delivered.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(result.done);
        return result;
    }

    String text(int id) {
        return AppContext.context.getString(id);
    }

    @Test
    public void pageAndGraphqlGiveStoriesWithSession() throws Exception {
        // Story links need a session, so it is saved before parsing (compare the no-session test
        // below).
        SessionStore.Holder.instance.saveSession(server.login("alice"), null);
        Result story = parse("https://www.instagram.com/stories/alice/3002/");
        assertEquals(1, story.data.storiesDatas.size());
        assertEquals("3002", story.data.storiesDatas.get(0).id);
        assertEquals("alice", story.data.userName);
        // startsWith allows the story page request to carry a query string after the path.
        assertTrue(server.log.get(0).startsWith("/stories/alice/3002/"));

        Result highlight = parse("https://www.instagram.com/stories/highlights/9001/");
        assertEquals(1, highlight.data.storiesDatas.size());
        assertTrue(highlight.data.storiesDatas.get(0).isVideo);
        assertEquals(server.baseUrl() + "/media/3001.mp4", highlight.data.storiesDatas.get(0).videoUrl);
    }

    @Test
    public void pageGivesPostWhenServerParseIsOff() throws Exception {
        serverParse(false);
        Result r = parse("https://www.instagram.com/p/CAT1/");
        assertEquals("A cat #cat", r.data.caption);
        assertEquals("101", r.data.userId);
        assertEquals(server.baseUrl() + "/media/CAT1_0.jpg", r.data.mediaDatas.get(0).imageUrl);
        // The post page is the first and exact request the server sees.
        assertEquals("/p/CAT1/", server.log.get(0));
    }

    @Test
    public void storyWithoutSessionAsksLoginWithoutFetching() throws Exception {
        serverParse(false);
        Result r = parse("https://www.instagram.com/stories/alice/3001/");
        // Without a session, the story link fails with the login tip and sets needLogin.
        assertTrue(r.needLogin);
        assertEquals(text(R.string.url_need_login_tips), r.error);
        // The empty log shows that no page was fetched.
        assertTrue(server.log.isEmpty());
    }

    @Test
    public void notFoundReelIsRetriedAsPost() throws Exception {
        serverParse(false);
        Result r = parse("https://www.instagram.com/reel/CAT1/");
        assertEquals("A cat #cat", r.data.caption);
        // The log order shows the reel path answered not found, then the same shortcode was
        // fetched as a post.
        assertEquals("/reel/CAT1/", server.log.get(0));
        assertEquals("/p/CAT1/", server.log.get(1));
    }

    @Test
    public void pageErrorsGiveTheirMessages() throws Exception {
        serverParse(false);
        assertEquals(text(R.string.not_found_post_tips), parse("https://www.instagram.com/p/NONE/").error);
        // Each server.fail below sets a new response for this path before the next parse, so the
        // same link yields a different error each time.
        server.fail("/p/CAT1/", 429, "");
        assertEquals(text(R.string.many_requests_tips), parse("https://www.instagram.com/p/CAT1/").error);
        // A 200 page whose shared data holds a Challenge entry gives the account tip and asks for
        // login.
        server.fail("/p/CAT1/", 200, "<script>window._sharedData = {\"entry_data\":{\"Challenge\":[{}]}};</script>");
        Result challenge = parse("https://www.instagram.com/p/CAT1/");
        assertEquals(text(R.string.ins_account_tips), challenge.error);
        assertTrue(challenge.needLogin);
        // Malformed JSON in the PostPage data gives the generic failure with no data and no login
        // request.
        server.fail("/p/CAT1/", 200, "<script>window._sharedData = {\"entry_data\":{\"PostPage\":[{bad;</script>");
        Result bad = parse("https://www.instagram.com/p/CAT1/");
        assertEquals(text(R.string.download_fial_tips), bad.error);
        assertFalse(bad.needLogin);
        assertNull(bad.data);
    }
}
