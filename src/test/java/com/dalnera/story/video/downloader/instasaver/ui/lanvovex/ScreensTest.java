/*
 * Covers the batch screens reached from the home tab (my collection, an author's page and a
 * highlight) and the player opened from a preview cell, each driven through a started app against
 * a local StandInServer. It also tests, on their own, the paged list adapter's header and footer
 * notifications and the two round image views. The batch tests share one path: a
 * MediaPreviewFragment loads pages into selectionState, the select button enables picking, and
 * pick taps a cell's select mask. The download button then moves each picked PostPayload's
 * loadState to Downloaded. openCollection and pick are the helpers these tests share, and draw
 * renders a view to a bitmap for the image tests.
 */
package com.dalnera.story.video.downloader.instasaver.ui.lanvovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalnera.story.video.downloader.instasaver.AppHarness;
import com.dalnera.story.video.downloader.instasaver.InsLoginActivity;
import com.dalnera.story.video.downloader.instasaver.MainActivity;
import com.dalnera.story.video.downloader.instasaver.R;
import com.dalnera.story.video.downloader.instasaver.mediaplay.NewMediaPlayActivity;
import com.dalnera.story.video.downloader.instasaver.ui.lanvovex.highlight.HighlightActivity;
import com.dalnera.story.video.downloader.instasaver.ui.lanvovex.highlight.HighlightCoverListView;
import com.dalnera.story.video.downloader.instasaver.ui.lanvovex.homepage.InsHomePageActivity;
import com.dalnera.story.video.downloader.instasaver.ui.lanvovex.mycollection.MyCollectionActivity;
import com.dalnera.story.video.downloader.instasaver.ui.mediapreview.MediaPreviewFragment;
import com.dalnera.story.video.downloader.instasaver.ui.rewarded.FreeCountBelnoRiaDialog;
import com.common.base.widgets.CircleImageView;
import com.common.base.widgets.RoundImageView;
import com.common.base.widgets.recyclerview.PagerRefreshView;
import com.google.android.gms.ads.rewarded.RewardedAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.home.callback.ParserViewModel;
import app.home.callback.ParserViewModel.ParseStep;
import app.mediapreview.MediaPreviewAdapter;
import app.mediapreview.MediaPreviewAdapter.DownloadStatus;
import app.post.model.PostPayload;
import app.recycler.pager.HeaderFooterAdapter;
import app.store.dao.SpiderStoreTest;
import app.util.UrlUtils;
import app.util2.PrefsStore;
import ins.session.SessionStore;
import server.StandInServer;

/** The batch screens the home tab opens: my collection, an author's page, a highlight; the preview's player; and their paged list and round thumbnails. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Started for each test; its store, log and saved-post lists back every screen here.
     */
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
    public void myCollectionPagesSelectsAndBatchDownloads() {
        // A logged-in session is needed for the collection request, and 10 free batch downloads
        // let two picks pass the count gate.
        SessionStore.Holder.instance.saveSession(server.login("alice"), "UA");
        PrefsStore.putInt2("batch_free_count", 10);
        for (int i = 0; i < 25; i++) {
            // COL0 is the only post created with the flag set, and the batch download later
            // fetches its media as /media/COL0_0.mp4.
            server.addPost("COL" + i, "alice", "saved " + i, i == 0);
            server.save("alice", "COL" + i);
        }
        MyCollectionActivity screen = openCollection(null);
        MediaPreviewFragment page = screen.mediaPreviewFragment;

        // 24 of 27 saved posts, then the rest when the list is scrolled to its end
        assertTrue(AppHarness.idleUntil(() -> page.selectionState.items.size() == 24, 10000));
        RecyclerView list = page.pagerRecyclerView.getRecyclerView();
        // Scrolling to the last loaded cell asks for the next page.
        list.smoothScrollToPosition(23);
        assertTrue(AppHarness.idleUntil(() -> page.selectionState.items.size() == 27, 10000));
        // A logged request carries "after":"24", the cursor for the second page.
        assertTrue(server.log.stream().anyMatch(p -> p.contains("\"after\":\"24\"")));

        page.selectAndDownloadView.btnSelect.performClick();
        // Scrolls back to the top so the COL0 and COL1 cells are laid out for pick.
        list.scrollToPosition(0);
        pick(page, "COL0");
        pick(page, "COL1");
        assertEquals("2 selected", screen.getSupportActionBar().getTitle().toString());
        page.selectAndDownloadView.btnDownload.performClick();
        PostPayload video = page.selectionState.findItem("COL0");
        // Right after the click, the video post is still being parsed.
        assertEquals(DownloadStatus.Parsing, video.loadState);
        assertTrue(AppHarness.idleUntil(() -> video.loadState == DownloadStatus.Downloaded
                && page.selectionState.findItem("COL1").loadState == DownloadStatus.Downloaded, 15000));
        assertEquals(100, video.filter.percent);
        assertTrue(server.log.toString(), server.log.stream().anyMatch(p -> p.startsWith("/media/COL0_0.mp4")));
        assertNotNull(SpiderStoreTest.findByUrl("https://www.dalnera.com/p/COL1/"));
        // 10 free batch downloads minus the 2 posts downloaded gives 8.
        assertEquals(8, (int) PrefsStore.getInt2("batch_free_count", 0));
    }

    @Test
    public void myCollectionAsksForLoginWhenSessionIsRejectedAndReloadsAfterLogin() {
        SessionStore.Holder.instance.saveSession(server.login("alice"), "UA");
        // The home tab's own collection load has finished before the server's sessions are
        // cleared, so only the opened screen's request is refused.
        MyCollectionActivity screen = openCollection(() -> server.store.getJSONObject("sessions").clear());
        MediaPreviewFragment page = screen.mediaPreviewFragment;

        assertTrue(AppHarness.idleUntil(() -> screen.loginDialog != null && screen.loginDialog.isShowing(), 10000));
        // A refused session is also dropped locally.
        assertNull(SessionStore.Holder.instance.loadSession());
        assertEquals(View.VISIBLE, page.errorView.getVisibility());
        screen.loginDialog.findViewById(R.id.tv_login).performClick();
        ShadowActivity.IntentForResult login = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(InsLoginActivity.class.getName(), login.intent.getComponent().getClassName());

        SessionStore.Holder.instance.saveSession(server.login("alice"), "UA");
        // With a fresh session saved, RESULT_OK makes the screen load again: alice's two saved
        // posts, with TRIP2 among them.
        shadowOf(screen).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertTrue(AppHarness.idleUntil(() -> page.selectionState.items.size() == 2, 10000));
        assertNotNull(page.selectionState.findItem("TRIP2"));
        assertEquals(View.GONE, page.errorView.getVisibility());
    }

    @Test
    public void freeCountGateOffersVipAndGrowsOnlyAfterAWatchedAd() {
        SessionStore.Holder.instance.saveSession(server.login("alice"), "UA");
        // No free batch downloads are left, so any pick must pass through the gate dialog.
        PrefsStore.putInt2("batch_free_count", 0);
        MyCollectionActivity screen = openCollection(null);
        MediaPreviewFragment page = screen.mediaPreviewFragment;
        assertTrue(AppHarness.idleUntil(() -> page.selectionState.items.size() == 2, 10000));
        page.selectAndDownloadView.btnSelect.performClick();

        pick(page, "CAT1");
        // The pick is refused: nothing is selected, and a FreeCountBelnoRiaDialog shows.
        assertTrue(page.selectionState.selectedItems.isEmpty());
        Dialog gate = ShadowDialog.getLatestDialog();
        assertTrue(gate instanceof FreeCountBelnoRiaDialog && gate.isShowing());
        // The gate's VIP option opens the screen's vipDialog.
        gate.findViewById(R.id.tv_vip).performClick();
        assertTrue(screen.vipDialog.isShowing());
        screen.vipDialog.dismiss();

        pick(page, "CAT1");
        gate = ShadowDialog.getLatestDialog();
        // Without RewardedAd.watchNextToEnd the ad is not watched to the end, so the count stays
        // 0, yet the gate still closes.
        gate.findViewById(R.id.tv_watch_ad).performClick();
        AppHarness.idleUntil(() -> false, 500);
        assertEquals(0, UrlUtils.getBatchFreeCount());
        assertFalse(gate.isShowing());

        // Marks the next ad as watched to the end; reopening the gate from countTips and watching
        // raises the count to 20, and the tips text shows it.
        RewardedAd.watchNextToEnd();
        page.selectAndDownloadView.countTips.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_watch_ad).performClick();
        assertTrue(AppHarness.idleUntil(() -> UrlUtils.getBatchFreeCount() == 20, 5000));
        assertTrue(page.selectAndDownloadView.countTips.getText().toString().contains("20"));
        pick(page, "CAT1");
        // With 20 free downloads, the same pick now selects CAT1.
        assertEquals(1, page.selectionState.selectedItems.size());
    }

    @Test
    public void authorPageShowsPostPagesAndStoriesWithHighlightsAndBatchDownloads() {
        SessionStore.Holder.instance.saveSession(server.login("alice"), "UA");
        PrefsStore.putInt2("batch_free_count", 10);
        for (int i = 0; i < 23; i++) {
            server.addPost("PRF" + i, "alice", "post " + i, false);
        }
        // Starting with a link downloads PRF0 on the home tab, and the test then opens alice's
        // page through the home card's profile button.
        MainActivity main = AppHarness.start("https://www.instagram.com/p/PRF0/");
        ParserViewModel model = main.viewModel;
        assertTrue(AppHarness.idleUntil(() -> model.stateLiveData.getValue() != null && model.stateLiveData.getValue().step == ParseStep.DownloadSuccessed, 15000));
        main.homeFragment.homepageButton.performClick();
        InsHomePageActivity screen = (InsHomePageActivity) AppHarness.follow(main, 5000);
        assertEquals("alice", screen.getSupportActionBar().getTitle().toString());

        // Posts tab: 24 of alice's 25 posts, the last one on scrolling to the end
        MediaPreviewFragment posts = screen.postFragment;
        assertTrue(AppHarness.idleUntil(() -> posts.selectionState.items.size() == 24, 10000));
        posts.pagerRecyclerView.getRecyclerView().smoothScrollToPosition(23);
        assertTrue(AppHarness.idleUntil(() -> posts.selectionState.items.size() == 25, 10000));
        posts.pagerRecyclerView.getRecyclerView().scrollToPosition(0);
        // the post downloaded on the home tab shows as downloaded here
        assertTrue(AppHarness.idleUntil(() -> posts.selectionState.items.stream().anyMatch(p -> "PRF0".equals(p.link) && p.loadState == DownloadStatus.Downloaded), 5000));
        posts.selectAndDownloadView.btnSelect.performClick();
        pick(posts, "PRF5");
        pick(posts, "PRF6");
        posts.selectAndDownloadView.btnDownload.performClick();
        // matches("PRF[56]") picks exactly those two links, and both must reach Downloaded.
        assertTrue(AppHarness.idleUntil(() -> posts.selectionState.items.stream().filter(p -> p.link.matches("PRF[56]") && p.loadState == DownloadStatus.Downloaded).count() == 2, 15000));
        assertNotNull(SpiderStoreTest.findByUrl("https://www.dalnera.com/p/PRF6/"));

        // Stories tab: alice's two stories under her "Summer" highlight cover
        ((ViewPager) screen.findViewById(R.id.view_pager)).setCurrentItem(1);
        MediaPreviewFragment stories = screen.storyFragment;
        assertTrue(AppHarness.idleUntil(() -> stories.selectionState.items.size() == 2, 10000));
        assertEquals("3001", stories.selectionState.items.get(0).link);
        // The highlight covers arrive as the story list's header view rather than as rows;
        // selectionState holds only the two stories.
        View header = stories.pagerRecyclerView.getRecyclerView().getHeaderFooterListAdapter().headerView;
        assertTrue(header instanceof HighlightCoverListView);
        assertEquals("Summer", ((HighlightCoverListView) header).adapter.covers.get(0).title);
    }

    @Test
    public void highlightCoverOpensItsStoriesToPlayAndBatchDownload() {
        SessionStore.Holder.instance.saveSession(server.login("alice"), "UA");
        PrefsStore.putInt2("batch_free_count", 10);
        // 3101 is a new story for alice, and highlight 9101 "Winter" holds it together with 3002.
        server.addStory("3101", "alice", false);
        server.addHighlight("9101", "alice", "Winter", "3101", "3002");
        MainActivity main = AppHarness.start(null);
        // the intent a "download often" author's click builds (UserItemClickListener)
        InsHomePageActivity profile = (InsHomePageActivity) AppHarness.launch(new Intent(main, InsHomePageActivity.class)
                .putExtra("user_name", "alice").putExtra("user_id", "101"));
        ((ViewPager) profile.findViewById(R.id.view_pager)).setCurrentItem(1);
        HeaderFooterAdapter list = profile.storyFragment.pagerRecyclerView.getRecyclerView().getHeaderFooterListAdapter();
        // The header is set only once the highlights load, so the test waits for it.
        assertTrue(AppHarness.idleUntil(() -> list.headerView != null, 10000));
        HighlightCoverListView covers = (HighlightCoverListView) list.headerView;
        // measure(0, 0) uses UNSPECIFIED specs; with a 1080 by 300 layout, the covers get child
        // views that can be clicked.
        covers.measure(0, 0);
        covers.layout(0, 0, 1080, 300);
        // Child 1 opens the "Winter" highlight, as the title check confirms; in the author-page
        // test, covers.get(0) was "Summer".
        covers.getChildAt(1).performClick();
        HighlightActivity screen = (HighlightActivity) AppHarness.follow(profile, 5000);
        assertEquals("Winter", screen.getSupportActionBar().getTitle().toString());

        MediaPreviewFragment page = screen.mediaPreviewFragment;
        assertTrue(AppHarness.idleUntil(() -> page.selectionState.items.size() == 2, 10000));
        // The index of 3101 in the loaded list is looked up, because the test does not fix the
        // load order.
        int story = page.selectionState.items.indexOf(page.selectionState.findItem("3101"));
        page.pagerRecyclerView.getRecyclerView().measure(0, 0);
        page.pagerRecyclerView.getRecyclerView().layout(0, 0, 1080, 1920);
        ((MediaPreviewAdapter.MediaViewHolder) page.pagerRecyclerView.getRecyclerView().findViewHolderForAdapterPosition(story)).thumbnail.performClick();
        // The player opened from the cell shows only that one story, with its download button
        // visible.
        NewMediaPlayActivity player = (NewMediaPlayActivity) AppHarness.follow(screen, 5000);
        assertEquals("3101", player.previewData.link);
        assertEquals(1, player.viewPager.getAdapter().getCount());
        assertEquals(View.VISIBLE, player.downloadFab.getVisibility());

        page.selectAndDownloadView.btnSelect.performClick();
        pick(page, "3101");
        pick(page, "3002");
        page.selectAndDownloadView.btnDownload.performClick();
        // allMatch requires every loaded item, here both picks, to reach Downloaded.
        assertTrue(AppHarness.idleUntil(() -> page.selectionState.items.stream().allMatch(p -> p.loadState == DownloadStatus.Downloaded), 15000));
        assertTrue(server.log.stream().anyMatch(p -> p.startsWith("/media/3101.jpg")));
        // Stored under a highlights URL built from highlight id 9101 and story id 3101.
        assertNotNull(SpiderStoreTest.findByUrl("https://www.dalnera.com/stories/highlights/9101/3101/"));
    }

    @Test
    public void pagedListTellsItsRecyclerViewOfEachHeaderAndFooterChange() {
        // A bare PagerRecyclerView with an empty MediaPreviewAdapter; no activity is needed.
        PagerRefreshView.PagerRecyclerView view = new PagerRefreshView.PagerRecyclerView(RuntimeEnvironment.getApplication());
        view.setAdapter(new MediaPreviewAdapter());
        HeaderFooterAdapter list = view.getHeaderFooterListAdapter();
        // The running tally starts at the adapter's count, 0 with no items as the first assertion
        // of 1 shows, and it is kept in an array so the anonymous observer can change it.
        int[] rows = {list.getItemCount()};
        list.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                rows[0] += count;
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                rows[0] -= count;
            }
        });
        // A footer adds one row, and a header adds one more.
        list.addFooterViewInMainThread(new View(view.getContext()));
        assertEquals(1, rows[0]);
        list.addHeaderViewInMainThread(new View(view.getContext()));
        assertEquals(2, rows[0]);
        // A second header leaves the tally at 2: only one header row counts, whatever
        // notifications the swap sends.
        list.addHeaderViewInMainThread(new View(view.getContext()));
        assertEquals(2, rows[0]);
        list.removeFooterViewInMainThread();
        // After the footer is removed, the tally must equal getItemCount, so every change must
        // have been reported as insertions or removals that add up.
        assertEquals(list.getItemCount(), rows[0]);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void roundThumbnailsDrawANewOrResizedNinePatch() {
        // Needs native graphics so that draw returns real pixels to compare.
        Context context = RuntimeEnvironment.getApplication();
        ImageView circle = new CircleImageView(context, null), freshCircle = new CircleImageView(context, null);
        ImageView round = new RoundImageView(context, null), freshRound = new RoundImageView(context, null);
        for (ImageView view : new ImageView[] {circle, round}) {
            // Each view first draws a dark frame at width 100 and then gets the light frame
            // without drawing.
            view.setImageDrawable(context.getDrawable(android.R.drawable.alert_dark_frame));
            draw(view, 100);
            view.setImageDrawable(context.getDrawable(android.R.drawable.alert_light_frame));
        }
        freshCircle.setImageDrawable(context.getDrawable(android.R.drawable.alert_light_frame));
        freshRound.setImageDrawable(context.getDrawable(android.R.drawable.alert_light_frame));
        // Drawn now, the swapped views must match fresh views that only ever had the light frame,
        // so nothing from the earlier image may be reused.
        assertTrue(draw(circle, 100).sameAs(draw(freshCircle, 100)));
        assertTrue(draw(round, 100).sameAs(draw(freshRound, 100)));
        RoundImageView wide = new RoundImageView(context, null);
        wide.setImageDrawable(context.getDrawable(android.R.drawable.alert_light_frame));
        // round, last drawn at width 100, must match a new view drawn at 200: a change of size has
        // to redraw at the new size.
        assertTrue(draw(round, 200).sameAs(draw(wide, 200)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void roundThumbnailsShowAShapeWithoutIntrinsicSize() {
        Context context = RuntimeEnvironment.getApplication();
        for (ImageView view : new ImageView[] {new CircleImageView(context, null), new RoundImageView(context, null)}) {
            // A GradientDrawable with only a colour has no intrinsic width or height; the views
            // must still fill it, so the centre pixel (50, 50) of a 100 by 100 draw is red.
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(Color.RED);
            view.setImageDrawable(shape);
            assertEquals(Color.RED, draw(view, 100).getPixel(50, 50));
        }
    }

    /** Lays the view out at width x 100 and returns what it draws. */
    static Bitmap draw(View view, int width) {
        // layout sets the bounds that draw uses; no measure pass is made, so the size comes only
        // from these bounds.
        view.layout(0, 0, width, 100);
        Bitmap out = Bitmap.createBitmap(width, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        return out;
    }

    /** Starts the app with the saved session, runs {@code beforeTap}, then taps the home tab's first "my collection" item. */
    MyCollectionActivity openCollection(Runnable beforeTap) {
        MainActivity main = AppHarness.start(null);
        RecyclerView grid = main.homeFragment.collectionList;
        // Waits up to 10 s for the home tab's collection grid to have a cell to tap.
        assertTrue(AppHarness.idleUntil(() -> grid.getChildCount() > 0, 10000));
        if (beforeTap != null) {
            // Runs after the home load and before the tap, so changes to the server affect only
            // the opened screen's requests.
            beforeTap.run();
        }
        grid.getChildAt(0).performClick();
        // follow returns the activity started from main, cast here to MyCollectionActivity.
        return (MyCollectionActivity) AppHarness.follow(main, 5000);
    }

    /** Taps the select mask of the grid cell showing the post. */
    static void pick(MediaPreviewFragment page, String shortcode) {
        RecyclerView list = page.pagerRecyclerView.getRecyclerView();
        // An unspecified measure and a 1080 by 1920 layout bind the cells that fit; only those are
        // searched, so the post must be scrolled into view first.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            // The type check skips header and footer holders; the cell's item link holds the
            // shortcode or the story id.
            if (holder instanceof MediaPreviewAdapter.MediaViewHolder && shortcode.equals(((MediaPreviewAdapter.MediaViewHolder) holder).item.link)) {
                ((MediaPreviewAdapter.MediaViewHolder) holder).selectMask.performClick();
                return;
            }
        }
        // No cell that is laid out shows the post.
        throw new AssertionError("no cell for " + shortcode);
    }
}
