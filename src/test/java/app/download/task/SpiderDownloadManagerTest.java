/*
 * Robolectric tests that run SpiderDownloadManager through FileDownloader against a local server
 * started on a free port. Each test builds a one-item page whose image, thumbnail and avatar URLs
 * point at that server and enqueues it on the shared manager with a Calls recorder. download()
 * then pumps the main looper until a success or error callback arrives. The tests check the
 * gallery insert and its bytes, the files left in storage, the stored row, the error path, and
 * pausing a set whose image connection never answers.
 */
package app.download.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.MediaStore;

import com.dalnera.story.video.downloader.instasaver.client.ins.model.MediaData;
import com.dalnera.story.video.downloader.instasaver.client.ins.model.PageMediaData;
import com.dalnera.story.video.downloader.instasaver.AppHarness;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.post.popup.SpiderMediaManager;
import app.store.dao.SpiderStoreTest;
import app.store.dao.SpiderWithMedia;
import server.StandInServer;

/** Downloads a parsed post from the stand-in server through FileDownloader, into the gallery and the database. */
@RunWith(RobolectricTestRunner.class)
public class SpiderDownloadManagerTest {
    StandInServer server;
    Application app;

    /** Records the callbacks; done after success or error. */
    static class Calls implements SpiderDownloadManager.DownloadCallback {
        final List<String> names = new ArrayList<>();

        public void onStart(SpiderDownloadManager.DownloadTaskSet set) { names.add("start"); }
        public void onProgress(SpiderDownloadManager.DownloadTaskSet set) { names.add("progress"); }
        public void onSuccess(SpiderDownloadManager.DownloadTaskSet set) { names.add("success"); }
        public void onError(SpiderDownloadManager.DownloadTaskSet set) { names.add("error"); }

        /**
         * Start and progress do not count; only the two final callbacks end the wait.
         */
        boolean done() {
            return names.contains("success") || names.contains("error");
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Port 0 binds any free port, and every URL the tests build comes from baseUrl().
        server = new StandInServer().start(0);
        AppHarness.serveDownloadService(app);
    }

    @After
    public void tearDown() {
        // Each test starts its own server, so stopping it frees the port between tests.
        server.stop();
    }

    PageMediaData page(String shortcode) {
        PageMediaData page = new PageMediaData();
        // realUrl is the key that SpiderStoreTest.findByUrl later looks the stored row up by.
        page.realUrl = "https://www.instagram.com/p/" + shortcode + "/";
        page.userId = "77";
        page.userName = "ann";
        // Expected to end up as .profile/profile_avatar_77.jpg in storage.
        page.authorAvatar = server.baseUrl() + "/media/avatar_77.jpg";
        MediaData media = new MediaData();
        media.imageUrl = server.baseUrl() + "/media/" + shortcode + "_0.jpg";
        media.thumbnailUrl = server.baseUrl() + "/media/" + shortcode + "_0_s.jpg";
        page.mediaDatas = Collections.singletonList(media);
        return page;
    }

    Calls download(PageMediaData page) throws Exception {
        Calls calls = new Calls();
        SpiderDownloadManager.SingletonHolder.instance.enqueue(page, calls);
        // Polls for at most 20 seconds of wall time and returns calls even if not done, so the
        // caller's assertions report the failure.
        for (long end = System.currentTimeMillis() + 20000; !calls.done() && System.currentTimeMillis() < end; ) {
            // The library posts its callbacks to the main looper with a short delay.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // idleFor only advances the looper's clock, so the sleep gives the download threads
            // real time to run.
            Thread.sleep(10);
        }
        return calls;
    }

    static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads the server's bytes directly, to compare them with what reached the gallery.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    @Test
    public void downloadsPostMovesMediaToGalleryAndStoresIt() throws Exception {
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        ByteArrayOutputStream galleryBytes = new ByteArrayOutputStream();
        // The shadow resolver gives the first insert id 1, so bytes written to the inserted item
        // land in galleryBytes.
        resolver.registerOutputStream(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath("1").build(), galleryBytes);

        Calls calls = download(page("dl1"));

        assertEquals("start", calls.names.get(0));
        assertEquals("success", calls.names.get(calls.names.size() - 1));
        ShadowContentResolver.InsertStatement insert = resolver.getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        String name = insert.getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        // Expected name: "post_", a number, the shortcode and media index 0, e.g.
        // post_<digits>_dl1_0.jpg.
        assertTrue(name, name.matches("post_\\d+_dl1_0\\.jpg"));
        assertArrayEquals(fetch(server.baseUrl() + "/media/dl1_0.jpg"), galleryBytes.toByteArray());
        String storage = SpiderMediaManager.Holder.INSTANCE.getStoragePath();
        // The main image is not left in storage once it is in the gallery, while the cover and
        // avatar remain as files.
        assertFalse(new File(storage, name).exists());
        assertTrue(new File(storage, "cover_dl1_0_s.jpg").isFile());
        assertTrue(new File(storage, ".profile/profile_avatar_77.jpg").isFile());

        SpiderWithMedia stored = SpiderStoreTest.findByUrl("https://www.instagram.com/p/dl1/");
        // The stored media path is the gallery content URI with its id, not a file path.
        assertEquals(insert.getUri() + "/1", stored.mediaDataList.get(0).path);
        assertEquals(new File(storage, "cover_dl1_0_s.jpg").getPath(), stored.spiderData.coverPath);
    }

    @Test
    public void failedDownloadReportsErrorAndStoresNothing() throws Exception {
        // The server answers 404 for that file name only.
        server.fail("dl2_0.jpg", 404, "gone");

        Calls calls = download(page("dl2"));

        assertEquals("error", calls.names.get(calls.names.size() - 1));
        assertFalse(calls.names.contains("success"));
        // A failed download leaves no row for the page.
        assertNull(SpiderStoreTest.findByUrl("https://www.instagram.com/p/dl2/"));
    }

    @Test
    public void pausingARunningSetPausesEachTask() throws Exception {
        // Accepts connections but never answers, so the image task stays in flight until paused.
        try (ServerSocket hanging = new ServerSocket(0)) {
            List<Socket> held = Collections.synchronizedList(new ArrayList<>());
            // Keeps the accepted sockets open; the loop ends when try-with-resources closes the
            // server socket and accept throws.
            Thread accept = new Thread(() -> {
                try {
                    while (true) held.add(hanging.accept());
                } catch (Exception closed) {
                }
            });
            accept.start();
            PageMediaData page = page("dl3");
            // Only the main image points at the hanging port; the thumbnail and avatar still come
            // from the working server.
            page.mediaDatas.get(0).imageUrl = "http://127.0.0.1:" + hanging.getLocalPort() + "/media/dl3_0.jpg";
            Calls calls = new Calls();
            SpiderDownloadManager.DownloadTaskSet set = SpiderDownloadManager.SingletonHolder.instance.enqueue(page, calls);
            // Waits until the connection arrives, so the task is running when it is paused.
            AppHarness.idleUntil(() -> !held.isEmpty(), 10000);

            SpiderDownloadManager.SingletonHolder.instance.pauseAll(set);

            // The condition is never true, so this simply idles for 500 ms to let the pause
            // settle.
            AppHarness.idleUntil(() -> false, 500);
            for (BaseDownloadTask task : set.tasks) {
                // Only the hanging task is checked, since the others may already have finished.
                if (task.getUrl().contains(String.valueOf(hanging.getLocalPort()))) {
                    assertEquals(FileDownloadStatus.paused, task.getStatus());
                }
            }
            // A paused set reports neither success nor error.
            assertFalse(calls.done());
        }
    }
}
