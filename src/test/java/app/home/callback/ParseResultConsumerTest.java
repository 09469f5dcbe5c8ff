package app.home.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.base.AppContext;
import app.post.popup.SpiderMediaManager;
import app.store.dao.SpiderStoreTest;

/** A link already in the database is reused while all its files exist; a stale row is deleted and parsed again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParseResultConsumerTest {

    @Test
    public void reusesCompletePostAndDeletesStaleOneBeforeParsingAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.application = app;
        AppContext.context = app;
        String storage = SpiderMediaManager.Holder.INSTANCE.getStoragePath();
        File kept = new File(storage, "post_1_kept.jpg");
        kept.createNewFile();
        SpiderStoreTest.store(SpiderStoreTest.post("https://www.instagram.com/p/kept/", "u5", kept.getPath()), "eve", 1);
        SpiderStoreTest.store(SpiderStoreTest.post("https://www.instagram.com/p/gone/", "u5", storage + "/post_1_gone.jpg"), "eve", 1);
        ParserViewModel viewModel = new ParserViewModel();
        List<ParserViewModel.ParseStep> steps = new ArrayList<>();
        viewModel.stateLiveData.observeForever(state -> steps.add(state.step));

        ParserViewModel.ParseState keptState = new ParserViewModel.ParseState();
        new ParseResultConsumer(viewModel, keptState).accept(SpiderStoreTest.findByUrl("https://www.instagram.com/p/kept/"));
        assertEquals(ParserViewModel.ParseStep.DownloadSuccessed, keptState.step);
        assertEquals(kept.getPath(), keptState.mediaData.mediaDataList.get(0).path);

        ParserViewModel.ParseState goneState = new ParserViewModel.ParseState();
        goneState.url = "https://www.instagram.com/p/gone/";
        new ParseResultConsumer(viewModel, goneState).accept(SpiderStoreTest.findByUrl(goneState.url));
        for (long end = System.currentTimeMillis() + 10000; !steps.contains(ParserViewModel.ParseStep.GetPageInfo) && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(steps.contains(ParserViewModel.ParseStep.GetPageInfo));
        assertNull(SpiderStoreTest.findByUrl(goneState.url));
        assertNotNull(SpiderStoreTest.findByUrl("https://www.instagram.com/p/kept/"));
    }
}
