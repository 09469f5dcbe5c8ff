/*
 * Starts the app the way the system does, with a StandInServer started before each test and
 * stopped after it. The launcher start checks that the splash shows progress and then hands over
 * to the main screen. The shared-text start waits for the home tab's parse state to reach a
 * successful download, then checks that the server served the post's media and that the store kept
 * the post.
 */
package com.dalnera.story.video.downloader.instasaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.base.AppContext;
import app.home.callback.ParserViewModel;
import app.home.callback.ParserViewModel.ParseStep;
import app.remoteconfig.RemoteConfig;
import app.store.dao.SpiderStoreTest;
import server.StandInServer;

/** The app started as the system starts it: from the launcher, and from a shared link. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void launcherShowsSplashProgressThenMainScreen() {
        assertSame(RuntimeEnvironment.getApplication(), AppContext.application);
        assertTrue(AppContext.application instanceof MyApp);
        // The app's remote config must already hold this parse URL when the test begins, before
        // any screen is launched.
        assertEquals("https://parser.example/appinterfaceasdf/getpagemedia", RemoteConfig.InstanceHolder.instance.getString("server_parse_url", null));

        SplashActivity splash = (SplashActivity) AppHarness.launch(AppHarness.entry(null));
        assertTrue(splash.progressBar.getProgress() > 0);
        MainActivity main = (MainActivity) AppHarness.follow(splash, 10000);
        assertTrue(splash.isFinishing());
        // The launcher start still passes a url extra, only with a null value. hasExtra together
        // with a null getStringExtra tells that apart from no extra at all.
        assertTrue(main.getIntent().hasExtra("url"));
        assertNull(main.getIntent().getStringExtra("url"));
    }

    @Test
    public void sharedLinkGoesThroughSplashToHomeTabAndDownloads() {
        server.addPost("START1", "alice", "shared", false);
        // The link sits after other words, yet the whole text reaches the main screen unchanged.
        // Its post code must match the one added to the server.
        String text = "look https://www.instagram.com/p/START1/";

        MainActivity main = AppHarness.start(text);

        assertEquals(text, main.getIntent().getStringExtra("url"));
        ParserViewModel model = main.viewModel;
        assertTrue(AppHarness.idleUntil(() -> model.stateLiveData.getValue() != null && model.stateLiveData.getValue().step == ParseStep.DownloadSuccessed, 15000));
        // The log passed as the message makes a failure print every path the server was asked for.
        // START1's first media file carries the suffix _0.
        assertTrue(server.log.toString(), server.log.stream().anyMatch(p -> p.startsWith("/media/START1_0.jpg")));
        assertNotNull(SpiderStoreTest.findByUrl("https://www.instagram.com/p/START1/"));
    }
}
