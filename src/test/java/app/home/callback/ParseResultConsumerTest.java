/*
 * Stores a post whose one media path is a file never written to storage, then passes the stored
 * row to ParseResultConsumer. It runs the main looper for up to 10 seconds until the view model
 * posts GetPageInfo, then checks that the row is gone.
 */
package app.home.callback;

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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.base.AppContext;
import app.post.popup.SpiderMediaManager;
import app.store.dao.SpiderStoreTest;

/** A stored link whose files are gone is deleted and parsed again (reuse is in HomeTabTest). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParseResultConsumerTest {

    @Test
    public void deletesStalePostBeforeParsingAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both AppContext fields are set before the storage path is read.
        AppContext.application = app;
        AppContext.context = app;
        String storage = SpiderMediaManager.Holder.INSTANCE.getStoragePath();
        // The path is under storage but nothing writes the file, so the stored post is stale.
        SpiderStoreTest.store(SpiderStoreTest.post("https://www.instagram.com/p/gone/", "u5", storage + "/post_1_gone.jpg"), "eve", 1);
        ParserViewModel viewModel = new ParserViewModel();
        List<ParserViewModel.ParseStep> steps = new ArrayList<>();
        // observeForever needs no lifecycle owner, so every posted state's step is recorded.
        viewModel.stateLiveData.observeForever(state -> steps.add(state.step));

        ParserViewModel.ParseState goneState = new ParserViewModel.ParseState();
        goneState.url = "https://www.instagram.com/p/gone/";
        new ParseResultConsumer(viewModel, goneState).accept(SpiderStoreTest.findByUrl(goneState.url));
        // Bounded by wall time; if GetPageInfo never comes, the assertion below fails rather than
        // the loop hanging.
        for (long end = System.currentTimeMillis() + 10000; !steps.contains(ParserViewModel.ParseStep.GetPageInfo) && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(steps.contains(ParserViewModel.ParseStep.GetPageInfo));
        assertNull(SpiderStoreTest.findByUrl(goneState.url));
    }
}
