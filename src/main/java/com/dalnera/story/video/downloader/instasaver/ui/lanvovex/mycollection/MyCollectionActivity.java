/*
 * Hosts a MediaPreviewFragment as the collection screen and gives it a MediaPreviewPresenter that
 * maps the fragment's hooks onto this activity's dialogs, ads and VIP state and loads pages
 * through a StoryDetailTask. onCreate sets the fragment's errorView, parser and host before the
 * fragment's view is created, because onViewCreated and loadPage read them. Loading starts with
 * requestInitialLoad at the end of onCreate and starts again when a reward is granted.
 */
package com.dalnera.story.video.downloader.instasaver.ui.lanvovex.mycollection;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.util.MediaUtils;
import app.util.UrlUtils;
import com.dalnera.story.video.downloader.instasaver.R;
import app.instagram.fetch.StoryDetailTask;
import com.dalnera.story.video.downloader.instasaver.client.ins.response.GetFavoriteData;
import com.dalnera.story.video.downloader.instasaver.client.ins.response.UserInfo;
import lanvovex.BaseLanvoVexActivity;
import com.dalnera.story.video.downloader.instasaver.ui.mediapreview.MediaPreviewFragment;
import app.mediapreview.MediaPreviewPresenter;

@SuppressLint({"NonConstantResourceId","NotifyDataSetChanged"})
public class MyCollectionActivity extends BaseLanvoVexActivity {

    // loadData reads this for the cursor of later pages; while it is null, every page, not just
    // the first, is requested with an empty cursor.
    public GetFavoriteData loginCredentials;
    public MediaPreviewFragment mediaPreviewFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);

        mediaPreviewFragment = new MediaPreviewFragment();
        // commit() only schedules the transaction, so the fragment's view usually does not exist
        // yet here, and the fields set below still reach the fragment before its onViewCreated
        // runs.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, mediaPreviewFragment).commit();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            String title = getString(R.string.my_collection);
            actionBar.setTitle(title);
        }

        View errorView = MediaUtils.inflate(this, R.layout.view_load_data_error_tips, null, false);
        // The fragment installs this view as its pager's error view, so a tap on a failed first
        // load goes to MyCollectionClickListener.
        errorView.setOnClickListener(new MyCollectionClickListener(this));
        mediaPreviewFragment.errorView = errorView;
        mediaPreviewFragment.initPostParser(adStateHolder);
        // The fragment calls these hooks: showContent to show an interstitial, isAdShowing to
        // learn VIP status (VIP skips the interstitial and the free-count decrement), and
        // getDownloadState and getMediaId to set the action bar title.
        mediaPreviewFragment.host = new MediaPreviewPresenter() {
            @Override
            public void refresh() {
                showLoginDialog(getString(R.string.batch_download_login_ins_tips));
            }

            @Override
            public void showContent() {
                showInterstitialAd();
            }

            @Override
            public void hideContent() {
                showVipDialog();
            }

            @Override
            public void loadData(boolean firstPage, int pageSize, MediaPreviewPresenter.PresenterAction dataAction){
                // the first page starts without a cursor
                String cursor = !firstPage && loginCredentials != null ? loginCredentials.endCursor : "";
                // pageSize comes from the fragment's loadPage, which asks for 24 items on the
                // first page and 12 on later ones.
                StoryDetailTask delegate = new StoryDetailTask(adStateController, cursor, pageSize);
                // The task runs on the io scheduler and results arrive on the main thread,
                // disposed with this activity's lifecycle; both consumers get firstPage so the
                // fragment can replace or append its items.
                Observable.create(delegate)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .as(UrlUtils.bindLifecycle(MyCollectionActivity.this))
                        .subscribe(new MyCollectionDataConsumer(MyCollectionActivity.this, dataAction, firstPage),
                                new MyCollectionErrorConsumer(MyCollectionActivity.this, dataAction, firstPage));
            }

            @Override
            public String getMediaId() {
                return getString(R.string.my_collection);
            }

            @Override
            public boolean isSelectMode() {
                return checkRewardedAdReady();
            }

            @Override
            public UserInfo getAdapterData() {
                return null;
            }

            @Override
            public boolean isAdShowing() {
                return viewModel.isVip();
            }

            @Override
            public ActionBar getDownloadState() {
                return getSupportActionBar();
            }
        };

        startBatchDownload();

        // Because the fragment's view is usually not bound yet, this normally just sets its
        // pending flag, and the load runs in onViewCreated.
        mediaPreviewFragment.requestInitialLoad();
    }

    @Override
    public void onRewardGranted() {
        // After a reward the batch download is set up again and the list reloads from the first
        // page.
        startBatchDownload();
        mediaPreviewFragment.requestInitialLoad();
    }

    @Override
    public void onLoadRequested() {
        // Refreshes the remaining free-download count shown by the select-and-download bar.
        mediaPreviewFragment.selectAndDownloadView.updateCountTips();
    }

    @Override
    public void onBackPressed() {
        // A back press in selection mode only leaves that mode; the activity closes only when no
        // selection is active.
        if (mediaPreviewFragment.exitSelectionMode()) {
            return;
        }
        super.onBackPressed();
    }
}
