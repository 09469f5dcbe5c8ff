/*
 * Drives the started app through its bottom navigation to check the history tab and the settings
 * tab against a local StandInServer. Each test starts the server, launches MainActivity through
 * AppHarness, and builds on the static helpers here. download types a post link on the home tab
 * and waits for the parse state to report success. tab and history switch tabs and give the looper
 * time to run. row, text, latestAlert, confirm and message read list rows and alert dialogs.
 * Billing test purchases, the VIP flag, preferences and the saved session outlive a single test,
 * so setUp and tearDown reset them.
 */
package com.dalnera.story.video.downloader.instasaver.ui.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingService;
import com.dalnera.story.video.downloader.instasaver.AppHarness;
import com.dalnera.story.video.downloader.instasaver.MainActivity;
import com.dalnera.story.video.downloader.instasaver.R;
import com.dalnera.story.video.downloader.instasaver.mediaplay.NewMediaPlayActivity;
import com.dalnera.story.video.downloader.instasaver.ui.home.HomeFragment;
import com.dalnera.story.video.downloader.instasaver.ui.home.HomeTabTest;
import com.dalnera.story.video.downloader.instasaver.ui.setting.SettingFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.home.callback.ParserViewModel.ParseState;
import app.home.callback.ParserViewModel.ParseStep;
import app.post.model.PostPayload;
import app.post.popup.PostPopupDialog;
import app.post.popup.SpiderMediaManager;
import app.store.dao.SpiderStoreTest;
import app.store.dao.SpiderWithMedia;
import app.util2.PrefsStore;
import app.vip.dialog.VipViewModel;
import com.dalnera.story.video.downloader.instasaver.InsLoginActivity;
import ins.session.SessionStore;
import server.StandInServer;

/** The history and settings tabs, reached through the bottom navigation of the started app. */
@RunWith(RobolectricTestRunner.class)
public class HistorySettingsTest {
    /**
     * Serves the posts each test adds; it is started fresh in setUp and stopped in tearDown, so no
     * post carries over between tests.
     */
    StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
        // Clears any test purchase still recorded, so every test here starts as a free user unless
        // it adds a purchase itself, as topBannersShowForFreeUsersAndStayHiddenForVip does.
        BillingService.clearTestPurchases();
    }

    @After
    public void tearDown() {
        server.stop();
        // App singletons outlive the test: leave no VIP, session or switched-off setting behind.
        BillingService.clearTestPurchases();
        // The VIP flag is reset both in the view model state and in the stored preference, so a
        // purchase made in one test does not hide banners in later ones.
        new VipViewModel().vipState.setValue(false);
        PrefsStore.putBoolean2("is_vip", false);
        // Restores the two switches that settingSwitchesAreSavedAndReadByTheHomeTab turns off;
        // that test reads both with a default of true.
        PrefsStore.putBoolean2("auto_download", true);
        PrefsStore.putBoolean2("show_my_collection", true);
        // Null cookies and a null user agent drop any session a test saved.
        SessionStore.Holder.instance.saveSession(null, null);
    }

    public static String link(String code) {
        return "https://www.instagram.com/p/" + code + "/";
    }

    /** On the home tab: types the link and presses download, until the post is saved. */
    public static void download(MainActivity main, String code) {
        // Goes to the home tab first, so the call works whichever tab the test is on.
        tab(main, R.id.navigation_home);
        HomeFragment home = main.homeFragment;
        home.urlInput.setText(link(code));
        home.getView().findViewById(R.id.btn_download).performClick();
        // Waits up to 20 s for a DownloadSuccessed state whose url equals this link exactly, so a
        // success left over from an earlier download of another code does not end the wait;
        // assertTrue fails the test on timeout.
        assertTrue(AppHarness.idleUntil(() -> {
            ParseState state = main.viewModel.stateLiveData.getValue();
            return state != null && state.step == ParseStep.DownloadSuccessed && link(code).equals(state.url);
        }, 20000));
    }

    static void tab(MainActivity main, int id) {
        main.bottomNav.setSelectedItemId(id);
        // The condition never holds, so this only lets the main looper run queued work for 300 ms,
        // giving the newly selected tab time to create or reload its fragment.
        AppHarness.idleUntil(() -> false, 300);
    }

    static HistoryFragment history(MainActivity main) {
        tab(main, R.id.navigation_history);
        // Read after the tab switch so the field is set; the first test keeps the reference from
        // its first call and still sees later reloads through it.
        return main.historyFragment;
    }

    static View row(HistoryFragment history, int position) {
        RecyclerView list = history.refreshView.getRecyclerView();
        // An exact 480 by 2000 px measure and layout make the RecyclerView create holders for the
        // rows that fit without a real window; findViewHolderForAdapterPosition returns null for a
        // row that does not fit, which would throw on the next line.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        // The cast requires that the id names a TextView inside the row.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The latest alert's message; its positive button is android.R.id.button1. */
    static Dialog latestAlert() {
        // Robolectric records each dialog that is shown, so this is the one the last click opened;
        // a test must read it before anything else shows a dialog.
        return ShadowDialog.getLatestDialog();
    }

    /** Presses the positive button; the dialog hands the click over through the main looper. */
    static void confirm(Dialog dialog) {
        dialog.findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String message(Dialog dialog) {
        // Reads the standard android.R.id.message view of an AlertDialog; a dialog without that
        // view would throw a NullPointerException here.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void historyListsDownloadsNewestFirstOpensThePlayerAndThePostPopup() {
        // HIS1 is downloaded first, so once HIS2 is downloaded it must be second in the
        // newest-first list.
        server.addPost("HIS1", "alice", "first #one", false);
        server.addPost("HIS2", "alice", "second #two", true, false);
        MainActivity main = AppHarness.start(null);
        // Opening history before any download creates the fragment, and the reference kept here is
        // reused after each later tab switch.
        HistoryFragment history = history(main);

        download(main, "HIS1");
        history(main);
        assertEquals(link("HIS1"), history.adapter.items.get(0).spiderData.url);
        download(main, "HIS2");
        history(main);

        // Reloaded after each download on the home tab, newest first.
        assertEquals(link("HIS2"), history.adapter.items.get(0).spiderData.url);
        assertEquals(link("HIS1"), history.adapter.items.get(1).spiderData.url);
        // With two rows the empty tip is hidden; the delete test checks the opposite case.
        assertEquals(View.GONE, history.emptyTipsView.getVisibility());
        View top = row(history, 0);
        assertEquals("alice", text(top, R.id.tv_user_name));
        assertEquals("second #two", text(top, R.id.tv_caption));
        assertEquals(View.VISIBLE, top.findViewById(R.id.iv_post_icon).getVisibility());

        // Tapping a row starts NewMediaPlayActivity for a result, with the stored post as a
        // PostPayload extra under media_preview_data; HIS2 carries two media items.
        top.performClick();
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(NewMediaPlayActivity.class.getName(), started.getComponent().getClassName());
        PostPayload payload = started.getParcelableExtra("media_preview_data");
        assertEquals(link("HIS2"), payload.postInfo.spiderData.url);
        assertEquals(2, payload.postInfo.mediaDataList.size());

        // The overflow icon opens a PostPopupDialog bound to the same stored post as the row.
        top.findViewById(R.id.iv_more).performClick();
        PostPopupDialog popup = (PostPopupDialog) ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals(link("HIS2"), popup.post.spiderData.url);

        // Edit mode: the selected top row's holder rebound to the other item, as scrolling
        // recycles it, leaves the selection as it was.
        popup.dismiss();
        // Edit mode is entered through the activity's menu item, the same handler a toolbar tap
        // reaches.
        shadowOf(main).clickMenuItem(R.id.menu_edit);
        ((CheckBox) row(history, 0).findViewById(R.id.cb_delete)).setChecked(true);
        history.adapter.onBindViewHolder(history.refreshView.getRecyclerView().findViewHolderForAdapterPosition(0), 1);
        // If the checkbox listener fired on rebind, it would leave two selected items or the wrong
        // one; both cases fail here.
        assertEquals(1, history.selectedItems.size());
        assertEquals(link("HIS2"), history.selectedItems.get(0).spiderData.url);
    }

    @Test
    public void selectAllAndDeleteRemovesRowsAndFilesAndShowsTheEmptyState() {
        server.addPost("HIS3", "alice", "to delete", false);
        MainActivity main = AppHarness.start(null);
        download(main, "HIS3");
        // The saved cover file and the first media's gallery URI are kept so the test can check
        // that both disappear after deletion.
        SpiderWithMedia saved = SpiderStoreTest.findByUrl(link("HIS3"));
        File cover = new File(saved.spiderData.coverPath);
        String media = saved.mediaDataList.get(0).path;
        // Both exist before deletion, so the later assertFalse proves the delete removed them
        // rather than that they were never written.
        assertTrue(cover.isFile() && HomeTabTest.inGallery(media));
        HistoryFragment history = history(main);
        // Counted rather than assumed to be 1, because the dialog text picks its form from the
        // same count: 1 gives "Delete this post?", 3 gives "Delete these 3 posts?".
        int count = history.adapter.items.size();

        shadowOf(main).clickMenuItem(R.id.menu_edit);
        assertTrue(history.isEditMode);
        assertEquals(View.VISIBLE, row(history, 0).findViewById(R.id.cb_delete).getVisibility());
        shadowOf(main).clickMenuItem(R.id.menu_select_all);
        // Select all puts the number of selected posts in the action bar title; for example, 1
        // gives "1 selected".
        assertEquals(count + " selected", main.getSupportActionBar().getTitle().toString());
        shadowOf(main).clickMenuItem(R.id.menu_delete);
        Dialog confirm = latestAlert();
        assertEquals(count > 1 ? "Delete these " + count + " posts?" : "Delete this post?", message(confirm));
        confirm(confirm);
        // The wait itself is not asserted; the assertions below report which part failed if it
        // times out.
        AppHarness.idleUntil(() -> history.adapter.items.isEmpty() && history.emptyTipsView.getVisibility() == View.VISIBLE, 5000);

        assertTrue(history.adapter.items.isEmpty());
        assertFalse(history.isEditMode);
        assertEquals(View.VISIBLE, history.emptyTipsView.getVisibility());
        // The help card appears together with the empty tip once the list is empty.
        assertEquals(View.VISIBLE, history.helpCard.getVisibility());
        // The delete has to reach every layer: the database row, the cover file, the gallery item
        // and SpiderMediaManager's deletedUrls.
        assertNull(SpiderStoreTest.findByUrl(link("HIS3")));
        assertFalse(cover.exists() || HomeTabTest.inGallery(media));
        assertTrue(SpiderMediaManager.Holder.INSTANCE.deletedUrls.getValue().contains(link("HIS3")));
    }

    @Test
    public void topBannersShowForFreeUsersAndStayHiddenForVip() {
        MainActivity main = AppHarness.start(null);
        HistoryFragment history = history(main);
        // The banner appears only after the tab shows, so the test waits up to 3 s before
        // asserting that it is visible.
        AppHarness.idleUntil(() -> history.bannerView.getVisibility() == View.VISIBLE, 3000);
        assertEquals(View.VISIBLE, history.bannerView.getVisibility());
        tab(main, R.id.navigation_setting);
        SettingFragment setting = main.settingFragment;
        AppHarness.idleUntil(() -> setting.bannerView.getVisibility() == View.VISIBLE, 3000);
        assertEquals(View.VISIBLE, setting.bannerView.getVisibility());

        // A subscription purchase recorded before a second start makes that new MainActivity a VIP
        // from launch; the first activity is not checked again.
        BillingService.addTestPurchase("sub_y1", "subs", false);
        MainActivity vip = AppHarness.start(null);
        HistoryFragment vipHistory = history(vip);
        tab(vip, R.id.navigation_setting);
        assertTrue(vip.vipViewModel.isVip());
        assertEquals(View.GONE, vipHistory.bannerView.getVisibility());
        assertEquals(View.GONE, vip.settingFragment.bannerView.getVisibility());
    }

    @Test
    public void settingSwitchesAreSavedAndReadByTheHomeTab() {
        MainActivity main = AppHarness.start(null);
        tab(main, R.id.navigation_setting);
        SettingFragment setting = main.settingFragment;
        // The save path line is the storage path from SpiderMediaManager behind a fixed "Save
        // path: " prefix.
        assertEquals("Save path: " + SpiderMediaManager.Holder.INSTANCE.getStoragePath(), setting.savePathText.getText().toString());
        // Auto download starts on, which is the default that tearDown restores.
        assertTrue(setting.autoDownloadCheck.isChecked());

        // Each click flips a checkbox and writes its preference at once; the reads below pass a
        // default of true, so a missing key would also fail.
        setting.autoDownloadCheck.performClick();
        setting.showCollectionCheck.performClick();
        assertFalse(PrefsStore.getBoolean2("auto_download", true));
        assertFalse(PrefsStore.getBoolean2("show_my_collection", true));
        // Turning off show_my_collection hides the home tab's collection card without a restart.
        assertEquals(View.GONE, main.homeFragment.collectionCard.getVisibility());

        // With auto download off, a link copied in another app is only put in the home field.
        server.addPost("SET1", "alice", "copied", false);
        ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, link("SET1")));
        // Pausing and resuming the activity makes it read the clipboard again, as leaving the app
        // and coming back would.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        // Waits the full second so that a download started by mistake would have reached the
        // server log.
        AppHarness.idleUntil(() -> false, 1000);
        assertEquals(link("SET1"), main.homeFragment.urlInput.getText().toString());
        // The log is passed as the failure message, listing every path the server saw.
        assertFalse(server.log.toString(), server.log.stream().anyMatch(p -> p.contains("SET1")));
    }

    @Test
    public void accountRowLogsInAndOutAndDeleteAllAsksFirst() {
        MainActivity main = AppHarness.start(null);
        tab(main, R.id.navigation_setting);
        SettingFragment setting = main.settingFragment;
        // With no session the account row offers to log in; its text follows the stored session.
        assertEquals("Log in to Instagram", setting.exitAccountText.getText().toString());

        setting.exitAccountText.performClick();
        // The login screen is started for a result; the test plays that screen's part by saving
        // alice's session itself and delivering RESULT_OK, after which the row reads the session
        // again.
        Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(InsLoginActivity.class.getName(), login.getComponent().getClassName());
        SessionStore.Holder.instance.saveSession(server.login("alice"), "ua");
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
        assertEquals("Log out of Instagram", setting.exitAccountText.getText().toString());

        setting.exitAccountText.performClick();
        // With a session in place, the same row asks for confirmation before logging out.
        Dialog confirm = latestAlert();
        assertEquals("Log out of your Instagram account?", message(confirm));
        confirm(confirm);
        // Confirming clears the stored session, and the row text goes back to the login offer.
        assertNull(SessionStore.Holder.instance.loadSession());
        assertEquals("Log in to Instagram", setting.exitAccountText.getText().toString());

        setting.getView().findViewById(R.id.tv_delete_all).performClick();
        // The delete-all dialog is only checked for its text and is left unconfirmed, so no
        // downloads are removed.
        assertEquals("Delete all downloaded posts?", message(latestAlert()));
    }
}
