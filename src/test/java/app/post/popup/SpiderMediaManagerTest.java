/*
 * Creates two empty files in the manager's storage path and stores a post. One media row points at
 * the first file and the other at a content URI, and the post's cover is the second file.
 * removeMedia runs on the io scheduler and blocks until done. The main looper is then idled before
 * the rows, files, the resolver's recorded delete statements and deletedUrls are checked.
 */
package app.post.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Collections;

import app.base.AppContext;
import app.store.dao.SpiderStoreTest;
import app.store.dao.SpiderWithMedia;
import io.reactivex.schedulers.Schedulers;

/** Deleting a post removes its rows, then its files and gallery entries, and publishes its url. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpiderMediaManagerTest {

    @Test
    public void removeMediaDeletesRowsFilesAndPublishesUrl() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.application = app;
        SpiderMediaManager manager = SpiderMediaManager.Holder.INSTANCE;
        File local = new File(manager.getStoragePath(), "post_1_del.jpg");
        File cover = new File(manager.getStoragePath(), "cover_del.jpg");
        local.createNewFile();
        cover.createNewFile();
        String url = "https://www.instagram.com/p/del/";
        // Two media rows result: the local jpg and the content URI, neither marked as video
        // because neither ends in .mp4.
        SpiderWithMedia post = SpiderStoreTest.post(url, "u9", local.getPath(), "content://media/external/images/media/7");
        post.spiderData.coverPath = cover.getPath();
        SpiderStoreTest.store(post, "dee", 1);

        // Read back so the row has its database id, which the media query below filters on.
        SpiderWithMedia stored = SpiderStoreTest.findByUrl(url);
        // Room refuses the main thread, so the removal runs on io and blockingAwait rethrows any
        // failure.
        manager.removeMedia(Collections.singletonList(stored)).subscribeOn(Schedulers.io()).blockingAwait();
        // Lets main-looper work from the removal finish before deletedUrls is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(SpiderStoreTest.findByUrl(url));
        assertEquals(0, (int) SpiderStoreTest.onIo(() -> manager.database.query("SELECT id FROM media_data WHERE parentId = ?", new Object[]{stored.spiderData.id}).getCount()));
        assertFalse(local.exists());
        assertFalse(cover.exists());
        // Robolectric records resolver deletes; the first one must target the content URI of the
        // stored media.
        assertEquals(Uri.parse("content://media/external/images/media/7"), shadowOf(app.getContentResolver()).getDeleteStatements().get(0).getUri());
        assertEquals(Collections.singletonList(url), manager.deletedUrls.getValue());
    }
}
