/*
 * Shows one highlight's stories in a MediaPreviewFragment. onCreate reads the title, id and owner
 * from the intent, installs the fragment, gives it an error view whose click goes to
 * HighlightActionClickListener, and sets an anonymous PagePresenter as its host. The presenter's
 * loadData runs StoriesByIdTask on the io scheduler, delivers on the main thread bound to this
 * activity's lifecycle, and hands results or errors to the highlight consumers with the fragment's
 * dataAction and page flag. onCreate and onRewardGranted both start the batch download and request
 * the first load.
 */
package com.dalnera.story.video.downloader.instasaver.ui.lanvovex.highlight;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import com.dalnera.story.video.downloader.instasaver.R;
import com.dalnera.story.video.downloader.instasaver.ui.mediapreview.MediaPreviewFragment;

import app.instagram.fetch.StoriesByIdTask;
import app.mediapreview.MediaPreviewPresenter;
import app.util.MediaUtils;
import app.util.UrlUtils;
import com.dalnera.story.video.downloader.instasaver.client.ins.response.UserInfo;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import lanvovex.BaseLanvoVexActivity;
import lanvovex.highlight.HighlightActionClickListener;
import lanvovex.highlight.HighlightLoadErrorConsumer;
import lanvovex.highlight.HighlightLoadSuccessConsumer;

/**
 * The stories of one highlight in the preview grid, with batch download; built like
 * MyCollectionActivity with the highlight as the source.
 */
public class HighlightActivity extends BaseLanvoVexActivity {
    public MediaPreviewFragment mediaPreviewFragment;
    public UserInfo userInfo;
    public String highlightId;
    public String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        title = getIntent().getStringExtra("highlight_title");
        highlightId = getIntent().getStringExtra("highlight_id");
        // Extras are read once here; a missing one leaves its field null.
        userInfo = getIntent().getParcelableExtra("user_info");

        mediaPreviewFragment = new MediaPreviewFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, mediaPreviewFragment).commit();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }

        View errorView = MediaUtils.inflate(this, R.layout.view_load_data_error_tips, null, false);
        errorView.setOnClickListener(new HighlightActionClickListener(this));
        mediaPreviewFragment.errorView = errorView;
        // The error view, parser and host are all set before requestInitialLoad at the end, since
        // that load goes through the host.
        mediaPreviewFragment.initPostParser(adStateHolder);
        mediaPreviewFragment.host = new PagePresenter() {
            // Every call, first page or not, fetches the whole highlight again; firstPage only
            // reaches the consumers.
            @Override
            public void loadData(boolean firstPage, int pageSize, MediaPreviewPresenter.PresenterAction dataAction) {
                // a highlight comes in one page
                Observable.create(new StoriesByIdTask(adStateController, highlightId))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .as(UrlUtils.bindLifecycle(HighlightActivity.this))
                        .subscribe(new HighlightLoadSuccessConsumer(HighlightActivity.this, dataAction, firstPage),
                                new HighlightLoadErrorConsumer(HighlightActivity.this, dataAction, firstPage));
            }

            @Override
            public String getMediaId() {
                // The title, not highlightId, is what the fragment gets as its media id.
                return title;
            }

            @Override
            public UserInfo getAdapterData() {
                // The owner taken from the intent, which may be null.
                return userInfo;
            }
        };
        // Same two steps as onRewardGranted below: start the batch download, then ask for the
        // first page.
        startBatchDownload();
        mediaPreviewFragment.requestInitialLoad();
    }

    @Override
    public void onRewardGranted() {
        startBatchDownload();
        mediaPreviewFragment.requestInitialLoad();
    }

    @Override
    public void onLoadRequested() {
        // Only refreshes the selection count shown by the fragment's download bar.
        mediaPreviewFragment.selectAndDownloadView.updateCountTips();
    }

    @Override
    public void onBackPressed() {
        // True means the fragment left selection mode, which consumes the back press instead of
        // closing the screen.
        if (mediaPreviewFragment.exitSelectionMode()) {
            return;
        }
        super.onBackPressed();
    }
}
