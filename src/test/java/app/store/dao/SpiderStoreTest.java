/*
 * Provides static helpers that other tests reuse: building a post, storing it with its author
 * through the same Completable chain, finding a post by URL and running a callable on io. The test
 * stores three posts by two authors with rising timestamps. It then reads them back through the
 * paged history query, the URL lookup and the author query. The database is the SpiderMediaManager
 * singleton's AppDatabase throughout.
 */
package app.store.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import androidx.room.RoomSQLiteQuery;

import com.dalnera.story.video.downloader.instasaver.dao.AppDatabase;
import com.dalnera.story.video.downloader.instasaver.dao.MediaData;
import com.dalnera.story.video.downloader.instasaver.dao.SpiderData;
import com.dalnera.story.video.downloader.instasaver.dao.UserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.base.AppContext;
import app.post.popup.SpiderMediaManager;
import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.schedulers.Schedulers;

/** The app's file database: posts with media and authors go in, and come back the ways the screens ask. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpiderStoreTest {

    /**
     * Builds the post in memory with one MediaData per path, in order; isVideo is set only for
     * paths ending in .mp4, for example "/a/new.mp4" but not "/a/new.jpg".
     */
    public static SpiderWithMedia post(String url, String userId, String... paths) {
        SpiderWithMedia post = new SpiderWithMedia();
        post.spiderData = new SpiderData();
        post.spiderData.url = url;
        post.spiderData.userId = userId;
        post.mediaDataList = new ArrayList<>();
        for (String path : paths) {
            MediaData media = new MediaData();
            media.path = path;
            media.isVideo = path.endsWith(".mp4");
            post.mediaDataList.add(media);
        }
        return post;
    }

    /** Stores a post and its author the way the download manager chains it. */
    public static void store(SpiderWithMedia post, String userName, long time) {
        AppDatabase db = SpiderMediaManager.Holder.INSTANCE.database;
        UserData user = new UserData();
        user.userId = post.spiderData.userId;
        user.userName = userName;
        user.lastUpdateTime = time;
        // The author is inserted only after the post insert completes; a failure in either is
        // rethrown by blockingAwait on the test thread.
        Completable.create(new SpiderDataInserter(db.spiderDao(), post))
                .andThen(Completable.fromCallable(new UserDataInsertTask((UserDataDaoImpl) db.userDataDao(), user)))
                .subscribeOn(Schedulers.io()).blockingAwait();
    }

    public static SpiderWithMedia findByUrl(String url) {
        // SQLite's IS matches like = for non-null values; the query takes one argument.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM spider_data WHERE url is ?", 1);
        query.bindString(1, url);
        // When no row matches, SpiderFirstQuery gives null, and onIo turns that into null (see the
        // missing URL check below).
        return onIo(new SpiderFirstQuery((SpiderDaoImpl) SpiderMediaManager.Holder.INSTANCE.database.spiderDao(), query));
    }

    /** Room refuses the main thread; the app runs these on io too. */
    public static <T> T onIo(Callable<T> task) {
        // Maybe.fromCallable completes empty on a null result, and blockingGet then returns null
        // instead of failing.
        return Maybe.fromCallable(task).subscribeOn(Schedulers.io()).blockingGet();
    }

    @Test
    public void storesPostsAndAuthorsAndReadsThemBack() throws Exception {
        AppContext.application = RuntimeEnvironment.getApplication();
        // Timestamps now, now+1 and now+2 order the authors by their last download.
        long now = System.currentTimeMillis();
        store(post("https://www.instagram.com/p/old/", "u1", "/a/old.jpg"), "ann", now);
        store(post("https://www.instagram.com/p/new/", "u2", "/a/new.jpg", "/a/new.mp4"), "bob", now + 1);
        // The same author is stored a second time with the latest time; the author query below
        // must list u1 first and only once.
        store(post("https://www.instagram.com/p/again/", "u1", "/a/again.jpg"), "ann", now + 2);
        AppDatabase db = SpiderMediaManager.Holder.INSTANCE.database;
        // The database is a real file, not an in-memory one.
        assertEquals(true, new File(onIo(() -> db.getOpenHelper().getWritableDatabase().getPath())).isFile());

        // History: newest first, 2 per page, second page.
        RoomSQLiteQuery page = RoomSQLiteQuery.acquire("SELECT * FROM spider_data ORDER BY id DESC limit ? offset ?", 2);
        page.bindLong(1, 2);
        // Ids descending are again, new, old; offset 1 skips again and limit 2 takes new and old.
        page.bindLong(2, 1);
        List<SpiderWithMedia> rows = onIo(new SpiderListStatementQuery((SpiderDaoImpl) db.spiderDao(), page));
        assertEquals("https://www.instagram.com/p/new/", rows.get(0).spiderData.url);
        assertEquals("https://www.instagram.com/p/old/", rows.get(1).spiderData.url);
        // The new post kept both media, and the mp4 one, second in order, is a video.
        assertEquals(2, rows.get(0).mediaDataList.size());
        assertEquals(true, rows.get(0).mediaDataList.get(1).isVideo);

        // Home: by url, with its media.
        SpiderWithMedia found = findByUrl("https://www.instagram.com/p/again/");
        assertEquals("/a/again.jpg", found.mediaDataList.get(0).path);
        assertNull(findByUrl("https://www.instagram.com/p/none/"));

        // Download often: 12 authors, last downloaded first, one row per author.
        RoomSQLiteQuery users = RoomSQLiteQuery.acquire("SELECT * FROM user_data ORDER BY lastUpdateTime DESC limit ? offset ?", 2);
        // Limit 12 with offset 0 is the first page of authors.
        users.bindLong(1, 12);
        users.bindLong(2, 0);
        // The task's result is treated as a raw list whose elements are cast to UserData.
        List<?> authors = (List<?>) onIo(new UserDataQueryTask((UserDataDaoImpl) db.userDataDao(), users));
        // u1's latest time is now+2, ahead of u2's now+1.
        assertEquals("u1", ((UserData) authors.get(0)).userId);
        assertEquals("u2", ((UserData) authors.get(1)).userId);
        // After the first row, u1 must not appear again, which shows one row per author.
        for (Object author : authors.subList(1, authors.size())) {
            assertNotEquals("u1", ((UserData) author).userId);
        }
    }
}
