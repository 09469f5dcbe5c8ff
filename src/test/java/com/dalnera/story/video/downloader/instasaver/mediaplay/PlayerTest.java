/*
 * Opens the media player activity the way the home tab and post grids do, with a StandInServer
 * started before each test. After each test the batch free count pref and the saved session are
 * cleared. Two tests download a post on the home tab and follow its play button into the player.
 * They check paging and video playback, then sharing, copying tags, reposting, opening the post
 * and going back. The third launches the player with only a short code, logs in, earns free
 * downloads through a rewarded ad, downloads the post and returns RESULT_OK.
 */
package com.dalnera.story.video.downloader.instasaver.mediaplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ImageView;

import com.dalnera.story.video.downloader.instasaver.AppHarness;
import com.dalnera.story.video.downloader.instasaver.InsLoginActivity;
import com.dalnera.story.video.downloader.instasaver.MainActivity;
import com.dalnera.story.video.downloader.instasaver.R;
import com.dalnera.story.video.downloader.instasaver.ui.history.HistorySettingsTest;
import com.dalnera.story.video.downloader.instasaver.ui.rewarded.FreeCountBelnoRiaDialog;
import com.google.android.gms.ads.rewarded.RewardedAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.mediaplay.ImageDisplayView;
import app.mediaplay.VideoPlayerView;
import app.mediapreview.MediaPreviewAdapter.DownloadStatus;
import app.post.model.PostPayload;
import app.post.popup.LoginTipsDialog;
import app.store.dao.SpiderStoreTest;
import app.util2.PrefsStore;
import ins.session.SessionStore;
import server.StandInServer;

/** The media player as the home tab, history and the post grids open it. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
        // The free count and the session are stored globally, so they are cleared for the next
        // test.
        PrefsStore.getPrefs().edit().remove("batch_free_count").apply();
        SessionStore.Holder.instance.saveSession(null, null);
    }

    /** Downloads the post on the home tab and opens it with the card's play button. */
    static NewMediaPlayActivity openDownloaded(String code) {
        // The post is downloaded through HistorySettingsTest.download, and the play button starts
        // the player. The 300 ms idle lets its pages set up before the test reads them.
        MainActivity main = AppHarness.start(null);
        HistorySettingsTest.download(main, code);
        main.homeFragment.playButton.performClick();
        NewMediaPlayActivity player = (NewMediaPlayActivity) AppHarness.follow(main, 3000);
        AppHarness.idleUntil(() -> false, 300);
        return player;
    }

    static int icon(ImageView view) {
        // Returns the resource id the drawable was made from, so a test can tell which icon is
        // shown.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void downloadedPostPagesPlaysAndSwitchesVideos() {
        // addPost's trailing flags give one media item each: here three items, two videos then an
        // image, as the pages below show.
        server.addPost("PLY1", "alice", "clip", true, true, false);
        NewMediaPlayActivity player = openDownloaded("PLY1");

        assertEquals("1/3", player.pageIndicator.getText().toString());
        // A post that is already downloaded shows no download button.
        assertEquals(View.GONE, player.downloadFab.getVisibility());
        VideoPlayerView first = (VideoPlayerView) player.pageViews.get(0);
        // The first page's video starts playing on open.
        assertTrue(first.playerHelper.player.getPlayWhenReady());
        // The stand-in's clip has no known length yet: the button restarts it from the start and
        // a drag on the seek bar stays at the start.
        first.playPauseButton.performClick();
        assertTrue(first.playerHelper.player.getPlayWhenReady());
        assertEquals(R.mipmap.ve_video_pause, icon(first.playPauseButton));
        // The listener is called directly as a user drag to 500, with fromUser set to true.
        shadowOf(first.progressBar).getOnSeekBarChangeListener().onProgressChanged(first.progressBar, 500, true);
        assertEquals("00:00", first.playingTimeText.getText().toString());
        assertEquals(0, first.playerHelper.player.getCurrentPosition());

        // Moving to page 1 releases the first page's player, which is null afterwards.
        player.viewPager.setCurrentItem(1);
        AppHarness.idleUntil(() -> false, 300);

        assertEquals("2/3", player.pageIndicator.getText().toString());
        assertNull(first.playerHelper.player);
        // Asked not to play while it has no player: the one it builds stays paused.
        first.playerHelper.setPlayWhenReady(false);
        assertFalse(first.playerHelper.player.getPlayWhenReady());
        VideoPlayerView second = (VideoPlayerView) player.pageViews.get(1);
        assertTrue(second.playerHelper.player.getPlayWhenReady());
        // The second page plays the path of the post's second media item.
        assertEquals(player.previewData.postInfo.mediaDataList.get(1).path, second.playerHelper.videoUri.toString());
        ImageDisplayView image = (ImageDisplayView) player.pageViews.get(2);
        assertNotNull(image.imageView.getDrawable());
    }

    @Test
    public void downloadedPostSharesCopiesTagsRepostsOpensAndGoesBack() {
        server.addPost("PLY2", "alice", "sunny #beach #sea day", false);
        NewMediaPlayActivity player = openDownloaded("PLY2");
        // Path of the first downloaded file, which the share stream must end with.
        String path = player.previewData.postInfo.mediaDataList.get(0).path;

        // Share opens a chooser wrapping an intent whose EXTRA_STREAM ends with that path.
        player.shareIcon.performClick();
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(path));

        player.copyLabelIcon.performClick();
        ClipboardManager clipboard = (ClipboardManager) player.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts #repost first, then the caption's hashtags in order, and drops the plain
        // words.
        assertEquals("#repost #beach #sea", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // With that package not installed, repost only shows a toast and starts nothing.
        player.publishIcon.performClick();
        assertEquals(player.getString(R.string.install_ins_app_tips), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(player).getNextStartedActivity());
        PackageInfo ins = new PackageInfo();
        ins.packageName = "com.dalnera.android";
        // Once a package by that name is installed, repost sends ACTION_SEND aimed at it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(ins);
        player.publishIcon.performClick();
        Intent repost = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, repost.getAction());
        assertEquals("com.dalnera.android", repost.getPackage());
        // Opening the post views the url stored with it.
        player.gotoInsIcon.performClick();
        Intent open = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(player.previewData.postInfo.spiderData.url, open.getDataString());

        // Back from a post downloaded earlier finishes with RESULT_CANCELED.
        player.backIcon.performClick();
        assertTrue(player.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(player).getResultCode());
    }

    @Test
    public void linkedPostAsksLoginThenDownloadsForAFreeCountAndReturnsOk() {
        // Two media items, the first an image.
        server.addPost("PLY3", "alice", "remote", false, true);
        // No free download is left, so the first download tap opens the free-count dialog instead.
        PrefsStore.putInt2("batch_free_count", 0);
        // As the collection grid passes a saved post: its short code, not parsed yet.
        PostPayload payload = new PostPayload();
        payload.type = PostPayload.SourceType.Post;
        payload.link = "PLY3";
        NewMediaPlayActivity player = (NewMediaPlayActivity) AppHarness.launch(
                new Intent(RuntimeEnvironment.getApplication(), NewMediaPlayActivity.class).putExtra("media_preview_data", payload));

        // Without a session, the player first shows the login tips dialog.
        LoginTipsDialog login = (LoginTipsDialog) ShadowDialog.getLatestDialog();
        assertTrue(login.isShowing());
        login.findViewById(R.id.tv_login).performClick();
        // Login starts InsLoginActivity for a result. The test saves a session from the server's
        // login for alice, then delivers RESULT_OK, and the player goes on to parse the post.
        Intent loginIntent = shadowOf(player).getNextStartedActivityForResult().intent;
        assertEquals(InsLoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        SessionStore.Holder.instance.saveSession(server.login("alice"), "ua");
        shadowOf(player).receiveResult(loginIntent, Activity.RESULT_OK, null);
        assertTrue(AppHarness.idleUntil(() -> player.previewData.loadState == DownloadStatus.Parsed, 10000));

        assertEquals("1/2", player.pageIndicator.getText().toString());
        // Once parsed, the pages are known but nothing is downloaded, so the download button and
        // the count show.
        assertEquals(View.VISIBLE, player.downloadFab.getVisibility());
        assertEquals(View.VISIBLE, player.downloadCountLayout.getVisibility());
        assertEquals("Free downloads left: 0", player.countTipsText.getText().toString());
        assertTrue(player.pageViews.get(0) instanceof ImageDisplayView);

        // No free download left: the free-count dialog; a rewarded ad watched to the end adds 20.
        player.downloadFab.performClick();
        FreeCountBelnoRiaDialog more = (FreeCountBelnoRiaDialog) ShadowDialog.getLatestDialog();
        assertTrue(more.isShowing());
        // No download task exists while the dialog is up.
        assertNull(player.downloadTasks);
        // The next rewarded ad is watched to the end, and that watch adds the 20 counts.
        RewardedAd.watchNextToEnd();
        more.findViewById(R.id.tv_watch_ad).performClick();
        assertTrue(AppHarness.idleUntil(() -> "Free downloads left: 20".equals(player.countTipsText.getText().toString()), 5000));

        // With counts left, the tap starts the download: progress shows and the button hides.
        player.downloadFab.performClick();
        assertEquals(View.VISIBLE, player.downloadProgress.getVisibility());
        assertEquals(View.GONE, player.downloadFab.getVisibility());
        assertTrue(AppHarness.idleUntil(() -> player.previewData.loadState == DownloadStatus.Downloaded, 20000));

        // One download costs one count, so 20 becomes 19.
        assertEquals("Free downloads left: 19", player.countTipsText.getText().toString());
        assertEquals(View.GONE, player.downloadFab.getVisibility());
        assertEquals(View.VISIBLE, player.shareIcon.getVisibility());
        String url = player.previewData.postInfo.spiderData.url;
        assertTrue(url, url.contains("PLY3"));
        // The stored record for the post's url holds the same first file path as the player.
        assertEquals(player.previewData.postInfo.mediaDataList.get(0).path, SpiderStoreTest.findByUrl(url).mediaDataList.get(0).path);
        player.backIcon.performClick();
        // Back after this download finishes with RESULT_OK, unlike back on a post downloaded
        // earlier.
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
    }
}
