/*
 * Exercises the home tab inside a started MainActivity against a local StandInServer, covering
 * links that are typed, pasted or copied in another app. It also covers the result card with its
 * play, share, profile and more actions, the "download often" and "my collection" rows, the
 * options menu, the native ad card and the Instagram login flow. start sets the main and home
 * fields that the instance helpers use, so it must run before click, typeAndDownload,
 * awaitDownloaded, nextStarted or menu. Downloads are followed through ParserViewModel's
 * stateLiveData until it reports DownloadSuccessed. Their effects are checked in the store, in the
 * gallery through the content resolver, and in the server's request log.
 */
package com.dalnera.story.video.downloader.instasaver.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.dalnera.story.video.downloader.instasaver.AppHarness;
import com.dalnera.story.video.downloader.instasaver.InsLoginActivity;
import com.dalnera.story.video.downloader.instasaver.MainActivity;
import com.dalnera.story.video.downloader.instasaver.R;
import com.dalnera.story.video.downloader.instasaver.dao.MediaData;
import com.dalnera.story.video.downloader.instasaver.mediaplay.NewMediaPlayActivity;
import com.dalnera.story.video.downloader.instasaver.ui.lanvovex.homepage.InsHomePageActivity;
import com.dalnera.story.video.downloader.instasaver.ui.lanvovex.mycollection.MyCollectionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import app.home.callback.ParserViewModel.ParseState;
import app.home.callback.ParserViewModel.ParseStep;
import app.post.popup.LoginTipsDialog;
import app.post.popup.PostPopupDialog;
import app.post.popup.SpiderMediaManager;
import app.store.dao.SpiderStoreTest;
import app.store.dao.SpiderWithMedia;
import app.ui.help.HelpDialog;
import app.util2.PrefsStore;
import ins.session.SessionStore;
import server.StandInServer;

/** The home tab as MainActivity hosts it: links in, result card and its actions, rows, menu, ad, login. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    /**
     * Started for each test in setUp; its log records the request paths that tests count or
     * search.
     */
    StandInServer server;
    /**
     * Null until start runs; tearDown checks for null so that a test failing before start still
     * tears down.
     */
    MainActivity main;
    HomeFragment home;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        // the prefs, the session and the VIP state are app-wide singletons shared by later tests
        SessionStore.Holder.instance.saveSession(null, null);
        PrefsStore.putBoolean2("auto_download", true);
        if (main != null) main.vipViewModel.vipState.setValue(false);
        server.stop();
    }

    void start() {
        main = AppHarness.start(null);
        home = main.homeFragment;
    }

    static String text(int id) {
        // Resolves a string resource, so assertions compare against the same text the app shows.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static void copy(String text) {
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, text));
    }

    static String clip() {
        // Reads the text of the primary clip's first item; this throws if the clipboard holds no
        // clip.
        return ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    void click(int id) {
        // requireView throws if the home fragment has no view yet, for example before start.
        home.requireView().findViewById(id).performClick();
        // A condition that already holds, with a zero timeout, only gives queued main-thread work
        // its turn, so the click's immediate effects are visible to the next line.
        AppHarness.idleUntil(() -> true, 0);
    }

    ParseState awaitDownloaded(String shortcode) {
        // Matches by substring, so any URL containing the shortcode counts; the wait lasts up to
        // 15 s and fails through assertTrue on timeout.
        assertTrue(AppHarness.idleUntil(() -> {
            ParseState s = main.viewModel.stateLiveData.getValue();
            return s != null && s.step == ParseStep.DownloadSuccessed && s.url.contains(shortcode);
        }, 15000));
        // Returns the state read after the wait; tests take the media list and the stored id from
        // it.
        return main.viewModel.stateLiveData.getValue();
    }

    ParseState typeAndDownload(String shortcode) {
        home.urlInput.setText("https://www.instagram.com/p/" + shortcode + "/");
        click(R.id.btn_download);
        return awaitDownloaded(shortcode);
    }

    Intent nextStarted() {
        // Takes the next activity start recorded on main; each call consumes one start, so two
        // starts need two calls.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    void menu(int id) {
        // Calls the menu handler directly with a RoboMenuItem carrying only the id, so no toolbar
        // menu has to be inflated or shown.
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(id));
    }

    static View item(RecyclerView list, int position) {
        // An exact width of 1080 with an unspecified height lets the list measure to fit all its
        // rows, and laying it out at that height binds every row, so every position has a holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void pastedLinkDownloadsWithCardThenTheSameLinkAlreadyExists() {
        server.addPost("HOME1", "alice", "Home trip", true, false);
        start();
        // Copying the link and tapping paste is enough to start the download; btn_download is
        // never clicked before the wait.
        copy("https://www.instagram.com/p/HOME1/");
        click(R.id.btn_paste);

        ParseState state = awaitDownloaded("HOME1");
        assertEquals(View.VISIBLE, home.spiderDataCard.getVisibility());
        assertEquals("alice", home.userName.getText().toString());
        assertEquals("Home trip", home.caption.getText().toString());
        // The icon resource shows the kind of post: the video icon here, and the pics icon for
        // CARD1 in cardActionsAndDownloadOftenRow.
        assertEquals(R.mipmap.video, shadowOf(home.postIcon.getDrawable()).getCreatedFromResId());
        assertEquals(2, state.mediaData.mediaDataList.size());
        for (MediaData media : state.mediaData.mediaDataList) {
            // Each media item was inserted into MediaStore external storage and can be read back.
            assertTrue(media.path, media.path.startsWith("content://media/external/") && inGallery(media.path));
        }
        assertNotNull(SpiderStoreTest.findByUrl("https://www.instagram.com/p/HOME1/"));
        // The parse went through the server's getpagemedia endpoint.
        assertTrue(server.log.toString(), server.log.stream().anyMatch(p -> p.startsWith("/appinterfaceasdf/getpagemedia")));
        // The request count before the repeat; downloading the same link again must add no
        // request.
        int requests = server.log.size();

        click(R.id.btn_download);
        // A link that is already stored ends in the download_exist_tips toast without any request.
        assertTrue(AppHarness.idleUntil(() -> text(R.string.download_exist_tips).equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(requests, server.log.size());

        // one file gone from the gallery makes the stored post stale: the same link downloads it again
        RuntimeEnvironment.getApplication().getContentResolver().delete(Uri.parse(state.mediaData.mediaDataList.get(0).path), null, null);
        // The current state object is kept so the next success can be told apart from the one
        // already shown.
        ParseState shown = main.viewModel.stateLiveData.getValue();
        click(R.id.btn_download);
        assertTrue(AppHarness.idleUntil(() -> main.viewModel.stateLiveData.getValue() != shown
                && main.viewModel.stateLiveData.getValue().step == ParseStep.DownloadSuccessed, 15000));
        SpiderWithMedia again = SpiderStoreTest.findByUrl("https://www.instagram.com/p/HOME1/");
        // The post is stored again under a new id, and both of its media are back in the gallery.
        assertTrue(again.spiderData.id != state.mediaData.spiderData.id);
        assertEquals(2, again.mediaDataList.size());
        for (MediaData media : again.mediaDataList) {
            assertTrue(media.path, inGallery(media.path));
        }
    }

    /**
     * Counts the media_data rows of one parent post with a raw query run through
     * SpiderStoreTest.onIo; the card test expects 2 before the delete and 0 after it.
     */
    static long mediaRows(long parentId) {
        return SpiderStoreTest.onIo(() -> {
            try (Cursor c = SpiderMediaManager.Holder.INSTANCE.database.getOpenHelper().getReadableDatabase()
                    .query("SELECT COUNT(*) FROM media_data WHERE parentId = ?", new Object[]{parentId})) {
                // COUNT(*) always returns exactly one row, so moveToFirst needs no check.
                c.moveToFirst();
                return c.getLong(0);
            }
        });
    }

    /**
     * True when the content URI opens and yields at least one byte; a deleted or missing entry
     * raises an IOException, such as FileNotFoundException, and gives false.
     */
    public static boolean inGallery(String path) {
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(Uri.parse(path))) {
            return in.read() >= 0;
        } catch (IOException e) {
            return false;
        }
    }

    @Test
    public void badLinksGiveTipsAndPrivateLinkLogsInThenDownloads() {
        // BOBX belongs to bob, so fetching it without bob's session leads to the login prompt.
        server.addPost("BOBX", "bob", "bob only", false);
        start();
        // Three wrong inputs each give their own toast before any request: an empty field, a
        // non-Instagram host, and a profile URL with no /p/ part.
        click(R.id.btn_download);
        assertEquals(text(R.string.input_url_tips), ShadowToast.getTextOfLatestToast());
        home.urlInput.setText("https://example.com/p/X/");
        click(R.id.btn_download);
        assertEquals(text(R.string.input_url_invalid_tips), ShadowToast.getTextOfLatestToast());
        home.urlInput.setText("https://www.instagram.com/alice/");
        click(R.id.btn_download);
        assertEquals(text(R.string.input_url_homepage_tips), ShadowToast.getTextOfLatestToast());

        home.urlInput.setText("https://www.instagram.com/p/BOBX/");
        click(R.id.btn_download);
        // The login prompt follows the server's answer, so the dialog appears asynchronously; the
        // wait lasts up to 10 s.
        assertTrue(AppHarness.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof LoginTipsDialog, 10000));
        Dialog tips = ShadowDialog.getLatestDialog();
        assertEquals(text(R.string.url_need_login_tips), ((TextView) tips.findViewById(R.id.tv_message)).getText().toString());
        tips.findViewById(R.id.tv_login).performClick();
        // Tapping login closes the tips and starts InsLoginActivity, which follow then picks up.
        assertFalse(tips.isShowing());

        InsLoginActivity login = (InsLoginActivity) AppHarness.follow(main, 5000);
        WebView web = login.webView;
        String page = server.baseUrl() + "/accounts/login/";
        // The login WebView loads /accounts/login/ on the server's base URL.
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, page);
        // A finished page without session cookies leaves the login screen open.
        assertFalse(login.isFinishing());
        for (Map.Entry<String, String> cookie : server.login("bob").entrySet()) {
            // bob's session cookies are set for the page URL, as the WebView would have them after
            // a real login.
            CookieManager.getInstance().setCookie(page, cookie.getKey() + "=" + cookie.getValue());
        }
        shadowOf(web).getWebViewClient().onPageFinished(web, page);
        // The second page finish sees the cookies, saves them as the session and finishes the
        // screen with RESULT_OK.
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("102", SessionStore.Holder.instance.loadSession().cookies.get("ds_user_id"));

        // Delivering the result to main resumes the BOBX download that was started before the
        // login.
        shadowOf(main).receiveResult(login.getIntent(), Activity.RESULT_OK, null);
        assertEquals("bob only", awaitDownloaded("BOBX").mediaData.spiderData.caption);
    }

    @Test
    public void copiedLinkIsHandledOnResumePerAutoDownloadSetting() {
        server.addPost("CLIP1", "alice", "clip one", false);
        server.addPost("CLIP2", "alice", "clip two", false);
        // The link is copied before start, so the new activity's first resume picks up CLIP1 and
        // downloads it while auto download is on.
        copy("https://www.instagram.com/p/CLIP1/");
        start();
        awaitDownloaded("CLIP1");

        // Page 2 is the settings fragment, whose view is created only when the pager reaches it,
        // hence the wait.
        main.viewPager.setCurrentItem(2);
        AppHarness.idleUntil(() -> main.settingFragment.getView() != null, 5000);
        // This click turns auto download off.
        main.settingFragment.requireView().findViewById(R.id.sw_auto_download).performClick();
        main.viewPager.setCurrentItem(0);
        copy("https://www.instagram.com/p/CLIP2/");
        // Pausing and then resuming makes the activity check the clipboard again.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertTrue(AppHarness.idleUntil(() -> home.urlInput.getText().toString().contains("CLIP2"), 5000));
        // An extra half second, so that a CLIP2 download started by mistake would show in the log.
        AppHarness.idleUntil(() -> false, 500);
        assertFalse(server.log.toString(), server.log.stream().anyMatch(p -> p.contains("CLIP2")));
        // The shown state still belongs to CLIP1.
        assertTrue(main.viewModel.stateLiveData.getValue().url.contains("CLIP1"));
    }

    @Test
    public void cardActionsAndDownloadOftenRow() {
        // carol is given user id 103, which the profile intent must carry later.
        server.addUser("103", "carol");
        server.addPost("CARD1", "carol", "Two pics #one #two", false, false);
        start();
        ParseState state = typeAndDownload("CARD1");
        // Two media rows point at the stored post's id.
        assertEquals(2, mediaRows(state.mediaData.spiderData.id));
        assertEquals(R.mipmap.pics, shadowOf(home.postIcon.getDrawable()).getCreatedFromResId());
        // The profile border shows until the profile button is used; after that it is gone, as
        // checked below.
        assertEquals(View.VISIBLE, home.homepageBorder.getVisibility());

        // The often-downloaded authors list fills asynchronously, and carol must appear in it.
        assertTrue(AppHarness.idleUntil(() -> home.downloadOftenCard.getVisibility() == View.VISIBLE
                && home.downloadOftenAdapter.users.stream().anyMatch(u -> "carol".equals(u.userName)), 5000));
        // carol's position is searched for rather than assumed to be 0.
        int row = 0;
        while (!"carol".equals(home.downloadOftenAdapter.users.get(row).userName)) row++;
        item(home.downloadOftenList, row).performClick();
        Intent profile = nextStarted();
        assertEquals(InsHomePageActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("carol", profile.getStringExtra("user_name"));

        click(R.id.iv_play);
        assertEquals(NewMediaPlayActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(R.id.iv_share);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(state.mediaData.mediaDataList.get(0).path, send.getParcelableExtra(Intent.EXTRA_STREAM).toString().replace("file://", ""));
        assertEquals("Two pics #one #two", clip());
        click(R.id.iv_homepage);
        profile = nextStarted();
        assertEquals(InsHomePageActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("carol", profile.getStringExtra("user_name"));
        assertEquals("103", profile.getStringExtra("user_id"));
        assertEquals(View.GONE, home.homepageBorder.getVisibility());

        // The clipboard is emptied so the next assertion proves that the popup's copy-caption
        // action wrote the caption.
        copy("");
        click(R.id.iv_more);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_copy_caption).performClick();
        assertEquals("Two pics #one #two", clip());
        click(R.id.iv_more);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_copy_lable).performClick();
        // Copy label builds "#repost" followed by the caption's hashtags: "Two pics #one #two"
        // gives "#repost #one #two".
        assertEquals("#repost #one #two", clip());
        click(R.id.iv_more);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PostPopupDialog);
        // Delete in the popup asks first with delete_one_tips, and the positive button confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(text(R.string.delete_one_tips), shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After confirming, the card hides, and the stored post, its gallery file and its media
        // rows are all gone.
        assertTrue(AppHarness.idleUntil(() -> home.spiderDataCard.getVisibility() == View.GONE, 5000));
        assertNull(SpiderStoreTest.findByUrl("https://www.instagram.com/p/CARD1/"));
        assertFalse(inGallery(state.mediaData.mediaDataList.get(0).path));
        assertEquals(0, mediaRows(state.mediaData.spiderData.id));
    }

    @Test
    public void collectionAsksLoginForRefusedSessionAndRetryShowsSavedPosts() {
        // A session the server does not accept, with sessionid "expired".
        Map<String, String> expired = new HashMap<>();
        expired.put("sessionid", "expired");
        expired.put("ds_user_id", "101");
        SessionStore.Holder.instance.saveSession(expired, null);
        start();
        // The collection row shows a login prompt in its error view in place of items.
        assertTrue(AppHarness.idleUntil(() -> home.collectionErrorView.getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.VISIBLE, home.collectionCard.getVisibility());
        assertEquals(text(R.string.my_collection_login), ((TextView) home.collectionErrorView).getText().toString());

        // A valid session for alice is saved, and tapping the error view retries the load.
        SessionStore.Holder.instance.saveSession(server.login("alice"), null);
        home.collectionErrorView.performClick();
        // alice's saved posts come back with CAT1 first, and the error view hides.
        assertTrue(AppHarness.idleUntil(() -> home.collectionAdapter.items.size() == 2, 10000));
        assertEquals("CAT1", home.collectionAdapter.items.get(0).shortCode);
        assertEquals(View.GONE, home.collectionErrorView.getVisibility());
        item(home.collectionList, 0).performClick();
        assertEquals(MyCollectionActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void menuOpensHelpVipAndInstagramAndAdCardHidesForVip() {
        // A launchable activity is registered for the package that goto_ins starts, so the package
        // manager can resolve a launch intent for it.
        ComponentName instagram = new ComponentName("com.dalnera.android", "com.dalnera.android.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(instagram);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(instagram, launcher);
        start();
        // The native ad arrives after start; the card shows with the ad view filled.
        assertTrue(AppHarness.idleUntil(() -> home.nativeAdCard.getVisibility() == View.VISIBLE, 5000));
        assertTrue(home.nativeAdView.getChildCount() > 0);

        // help shows HelpDialog, vip shows main's vipDialog, and goto_ins starts the registered
        // package.
        menu(R.id.help);
        assertTrue(ShadowDialog.getLatestDialog() instanceof HelpDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        menu(R.id.vip);
        assertTrue(main.vipDialog.isShowing());
        menu(R.id.goto_ins);
        assertEquals("com.dalnera.android", nextStarted().getComponent().getPackageName());

        // Setting the VIP state hides the card at once, without idling.
        main.vipViewModel.vipState.setValue(true);
        assertEquals(View.GONE, home.nativeAdCard.getVisibility());
    }
}
