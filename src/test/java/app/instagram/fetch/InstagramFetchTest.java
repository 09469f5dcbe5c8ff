/*
 * Runs each fetch task against a StandInServer loaded from stubs/server/store.json, with
 * ServerSetting.PROPERTY pointing the client at that server's base URL. A test first logs in
 * through server.login and puts the session on the shared InstagramClient, or leaves it without
 * one, and then runs a task with the two helpers. The helper first returns the task's first
 * emitted item, while errorCode returns the InstagramException code of its first error. Paging
 * tests pass one page's endCursor into the next task, and error tests prepare server failures with
 * server.fail or by stopping the server.
 */
package app.instagram.fetch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalnera.story.video.downloader.instasaver.client.ins.model.PageMediaData;
import com.dalnera.story.video.downloader.instasaver.client.ins.model.StoriesData;
import com.dalnera.story.video.downloader.instasaver.client.ins.response.HighlightData;
import com.dalnera.story.video.downloader.instasaver.net.ServerSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import com.dalnera.story.video.downloader.instasaver.client.ins.response.GetFavoriteData;
import com.dalnera.story.video.downloader.instasaver.client.ins.response.GetTimelineData;
import com.dalnera.story.video.downloader.instasaver.client.ins.response.UserInfo;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InstagramFetchTest {
    /**
     * Rebuilt in setUp for every test, so stub failures and the request log do not carry over
     * between tests.
     */
    StandInServer server;
    /**
     * JUnit 4 makes a new test instance per test method, so each test starts with a fresh
     * InstagramClient that has no session.
     */
    ClientHolder holder = new ClientHolder(new InstagramClient());

    @Before
    public void setUp() throws Exception {
        // The property is read from the started server, so every task's requests go to this test's
        // server instance.
        server = StandInServer.load("stubs/server/store.json").start(0);
        System.setProperty(ServerSetting.PROPERTY, server.baseUrl());
    }

    @After
    public void tearDown() {
        // Cleared before stopping, so a later test never sees the address of a server that is
        // gone.
        System.clearProperty(ServerSetting.PROPERTY);
        server.stop();
    }

    /**
     * Blocks for the first item; an emitted error is rethrown by blockingFirst, and completing
     * with no item fails with NoSuchElementException.
     */
    static <T> T first(ObservableOnSubscribe<T> task) {
        return Observable.create(task).blockingFirst();
    }

    /**
     * TestObserver does not wait, so this works only because Observable.create runs the task on
     * the calling thread; a task with no error fails at get(0), and another exception type fails
     * at the cast.
     */
    static int errorCode(ObservableOnSubscribe<?> task) {
        return ((InstagramException) Observable.create(task).test().errors().get(0)).errorCode;
    }

    @Test
    public void savedPagesFollowTheCursor() {
        holder.client.setSession(server.login("alice"), null);
        // A page size of 1 leaves more saved items, so hasNextPage is true and endCursor points at
        // the next one.
        GetFavoriteData page1 = first(new StoryDetailTask(holder, null, 1));
        assertTrue(page1.hasNextPage);
        assertEquals("CAT1", page1.favoriteDataList.get(0).shortCode);
        GetFavoriteData page2 = first(new StoryDetailTask(holder, page1.endCursor, 1));
        assertFalse(page2.hasNextPage);
        assertEquals("TRIP2", page2.favoriteDataList.get(0).shortCode);
        assertTrue(page2.favoriteDataList.get(0).isVideo);
    }

    @Test
    public void savedPagesNeedASession() {
        // The server log stays empty, which shows the missing session is rejected before any
        // request is sent.
        assertEquals(-8, errorCode(new StoryDetailTask(holder, null, 12)));
        assertTrue(server.log.isEmpty());
        holder.client.setSession(server.login("alice"), null);
        // Replacing the sessionid cookie after login makes a request go out, and the server's
        // rejection maps to the same -8.
        holder.client.cookies.put("sessionid", "expired");
        assertEquals(-8, errorCode(new StoryDetailTask(holder, null, 12)));
    }

    @Test
    public void profileTimelineStoriesAndHighlights() {
        holder.client.setSession(server.login("bob"), null);
        // Looking up by user name gives the numeric userId that the timeline, stories and
        // highlights tasks below need.
        UserInfo user = first(new UserProfileTask(holder, "alice"));
        assertEquals("101", user.userId);
        assertEquals(server.baseUrl() + "/media/avatar_101_hd.jpg", user.profilePicUrlHd);

        // An empty cursor asks for the first timeline page.
        GetTimelineData timeline = first(new MediaPageByCursorTask(holder, user.userId, "", 1));
        assertEquals("alice", timeline.postDatas.get(0).userName);
        // realUrl is built from the shortcode on a fixed post host, unlike media URLs, which use
        // the server's base URL.
        assertEquals("https://www.dalnera.com/p/CAT1/", timeline.postDatas.get(0).realUrl);
        GetTimelineData next = first(new MediaPageByCursorTask(holder, user.userId, timeline.endCursor, 1));
        // The second post is a carousel, so one post carries two media entries.
        assertEquals(2, next.postDatas.get(0).mediaDatas.size());
        assertFalse(next.hasNextPage);

        List<StoriesData> stories = first(new StoriesByUserTask(holder, user.userId));
        assertEquals(2, stories.size());
        // Delta 0 requires the float duration to match exactly.
        assertEquals(5f, stories.get(0).videoDuration, 0f);
        List<HighlightData> highlights = first(new HighlightsTask(holder, user.userId));
        assertEquals("Summer", highlights.get(0).title);
        assertEquals("alice", highlights.get(0).ownerName);
    }

    @Test
    public void highlightStoriesAndPostByShortcode() {
        holder.client.setSession(server.login("alice"), null);
        List<StoriesData> stories = first(new StoriesByIdTask(holder, "9001"));
        assertEquals(1, stories.size());
        assertEquals("3001", stories.get(0).id);

        PageMediaData post = first(new MediaPageTask(holder, "TRIP2"));
        assertEquals("Trip", post.caption);
        assertEquals("TRIP2_1", post.mediaDatas.get(1).id);
        assertEquals(server.baseUrl() + "/media/TRIP2_1_s.jpg", post.mediaDatas.get(1).thumbnailUrl);
    }

    @Test
    public void errorsMapToCodes() {
        // no session: the stories query is redirected to the login page, highlights are not asked
        assertEquals(-8, errorCode(new StoriesByUserTask(holder, "101")));
        assertEquals(-8, errorCode(new HighlightsTask(holder, "101")));
        // An unknown user name maps to -7, while an unknown shortcode maps to -1.
        assertEquals(-7, errorCode(new UserProfileTask(holder, "nobody")));
        assertEquals(-1, errorCode(new MediaPageTask(holder, "NONE")));
        // Makes the next timeline query answer HTTP 429, which maps to -3.
        server.fail("a5164aed", 429, "");
        assertEquals(-3, errorCode(new MediaPageByCursorTask(holder, "101", "", 12)));
        // With the server stopped the connection itself fails, which maps to -2.
        server.stop();
        assertEquals(-2, errorCode(new UserProfileTask(holder, "alice")));
    }
}
