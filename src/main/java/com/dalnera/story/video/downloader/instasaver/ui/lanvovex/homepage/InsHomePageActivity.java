/*
 * Builds a user's page of two MediaPreviewFragment tabs made by newPage, each with its own retry
 * click and an anonymous PagePresenter that fetches on the io scheduler and delivers on the main
 * thread, bound to this activity's lifecycle. Both presenters first resolve the user id through
 * userIdSource, then zip their fetch tasks with userInfoSource; the posts tab pages through the
 * timeline by cursor, the stories tab fetches stories and highlights together. userName, userId
 * and userInfo are shared by both tabs, and userIdSource may fill userInfo on the way. onCreate
 * and onRewardGranted both start the batch download and request the first load of both tabs.
 */
package com.dalnera.story.video.downloader.instasaver.ui.lanvovex.homepage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalnera.story.video.downloader.instasaver.R;
import com.dalnera.story.video.downloader.instasaver.client.ins.model.PageMediaData;
import com.dalnera.story.video.downloader.instasaver.client.ins.model.StoriesData;
import com.dalnera.story.video.downloader.instasaver.ui.mediapreview.MediaPreviewFragment;
import com.google.android.material.tabs.TabLayout;

import app.instagram.fetch.HighlightsTask;
import app.instagram.fetch.MediaPageByCursorTask;
import app.instagram.fetch.StoriesByUserTask;
import app.instagram.fetch.UserProfileTask;
import app.mediapreview.MediaPreviewPresenter;
import app.post.model.PostPayload;
import app.util.MediaUtils;
import app.util.UrlUtils;
import com.dalnera.story.video.downloader.instasaver.client.ins.response.GetTimelineData;
import com.dalnera.story.video.downloader.instasaver.client.ins.response.UserInfo;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import lanvovex.BaseLanvoVexActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An Instagram user's page: a Posts tab (timeline pages) and a Stories tab (current stories with
 * the highlight covers on top), both with batch select and download.
 */
public class InsHomePageActivity extends BaseLanvoVexActivity {
    public String userName;
    public String userId;
    /**
     * Last timeline page; its endCursor is where the next posts page starts.
     */
    public GetTimelineData pageInfo;
    /**
     * Null until known; userIdSource fills it when it had to fetch the profile, and convertStories
     * requires it.
     */
    public UserInfo userInfo;
    public MediaPreviewFragment postFragment;
    public MediaPreviewFragment storyFragment;
    public List<MediaPreviewFragment> fragments;
    /**
     * Position of the current tab, read by onBackPressed to pick the fragment.
     */
    public int tabIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ins_home_page);
        userName = getIntent().getStringExtra("user_name");
        userId = getIntent().getStringExtra("user_id");
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(userName);
        }

        postFragment = newPage(new HomeSaveClickListener(this), new PagePresenter() {
            @Override
            public void loadData(boolean firstPage, int pageSize, MediaPreviewPresenter.PresenterAction dataAction) {
                // The first page, or a later one asked for before any page is known, starts from
                // the empty cursor; otherwise it continues from the last endCursor.
                String cursor = !firstPage && pageInfo != null ? pageInfo.endCursor : "";
                // zip pairs one timeline page with one user-info emission through HomePostsZipper,
                // so the consumer gets both at once; an error from either source goes to
                // HomeErrorConsumer.
                userIdSource().flatMap(id -> Observable.zip(
                        Observable.create(new MediaPageByCursorTask(adStateController, id, cursor, pageSize)),
                        userInfoSource(), HomePostsZipper.INSTANCE))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .as(UrlUtils.bindLifecycle(InsHomePageActivity.this))
                        .subscribe(new HomeDataConsumer(InsHomePageActivity.this, dataAction, firstPage),
                                new HomeErrorConsumer(InsHomePageActivity.this, dataAction, firstPage));
            }

            @Override
            public String getMediaId() {
                return userName;
            }
        });
        // The stories tab gets its own retry listener, and its presenter also returns userInfo as
        // adapter data.
        storyFragment = newPage(new HomeRetryClickListener(this), new PagePresenter() {
            @Override
            public void loadData(boolean firstPage, int pageSize, MediaPreviewPresenter.PresenterAction dataAction) {
                // No cursor: each call fetches the current stories and the highlights again,
                // whatever firstPage says, and zips them with the user info through
                // HomeStoriesZipper.
                userIdSource().flatMap(id -> Observable.zip(
                        Observable.create(new StoriesByUserTask(adStateController, id)),
                        Observable.create(new HighlightsTask(adStateController, id)),
                        userInfoSource(), HomeStoriesZipper.INSTANCE))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .as(UrlUtils.bindLifecycle(InsHomePageActivity.this))
                        .subscribe(new HomeHighlightConsumer(InsHomePageActivity.this, dataAction, firstPage),
                                new HomeLoginErrorHandler(InsHomePageActivity.this, dataAction, firstPage));
            }

            @Override
            public String getMediaId() {
                return userName;
            }

            @Override
            public UserInfo getAdapterData() {
                return userInfo;
            }
        });
        // List order is the tab order: posts at position 0, stories at 1, matching the titles
        // array.
        fragments = Arrays.asList(postFragment, storyFragment);
        final String[] titles = {getString(R.string.tab_posts), getString(R.string.tab_stories)};

        ViewPager viewPager = findViewById(R.id.view_pager);
        // With this behavior only the shown tab's fragment is resumed; the other is held at
        // started.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        viewPager.addOnPageChangeListener(new HomePageChangeListener(this));
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);

        // Both tabs request their first load now, not when they are first shown.
        startBatchDownload();
        postFragment.requestInitialLoad();
        storyFragment.requestInitialLoad();
    }

    /**
     * Every page uses the same error layout but gets its own inflated copy, retry listener and
     * presenter.
     */
    public final MediaPreviewFragment newPage(View.OnClickListener retry, MediaPreviewPresenter presenter) {
        MediaPreviewFragment fragment = new MediaPreviewFragment();
        View errorView = MediaUtils.inflate(this, R.layout.view_load_data_error_tips, null, false);
        errorView.setOnClickListener(retry);
        fragment.errorView = errorView;
        fragment.initPostParser(adStateHolder);
        fragment.host = presenter;
        return fragment;
    }

    // The user id comes from the intent, or from the profile when the caller had none.
    public final Observable<String> userIdSource() {
        // The id in userInfo wins over the intent extra; when both are empty, the profile is
        // fetched by userName and map stores it in userInfo as a side effect on the io thread.
        String id = userInfo != null ? userInfo.userId : userId;
        if (!TextUtils.isEmpty(id)) {
            return Observable.just(id);
        }
        return Observable.create(new UserProfileTask(adStateController, userName)).map(info -> {
            userInfo = info;
            return info.userId;
        });
    }

    public final Observable<Object> userInfoSource() {
        if (userInfo != null) {
            // With userInfo known, HomeSubscriber supplies the emission instead of a network call;
            // otherwise the profile is fetched and cast to Object to fit the zip.
            return Maybe.create(new HomeSubscriber(this)).toObservable();
        }
        return Observable.create(new UserProfileTask(adStateController, userName)).cast(Object.class);
    }

    /**
     * One payload per story, each carrying a page with that story alone and the owner's info.
     */
    public List<PostPayload> convertStories(List<StoriesData> stories) {
        ArrayList<PostPayload> posts = new ArrayList<>();
        // An empty list gives an empty result; userInfo must be set, since every story reads its
        // id, name and avatar.
        for (StoriesData story : stories) {
            PostPayload post = new PostPayload();
            // Story fields go into the payload under these names: isVideo into selected, the
            // thumbnail URL into title, the story id into link.
            post.selected = story.isVideo;
            post.title = story.thumbnailUrl;
            post.type = PostPayload.SourceType.Stories;
            post.link = story.id;
            post.pageMedia = new PageMediaData();
            post.pageMedia.storiesDatas = new ArrayList<>();
            post.pageMedia.storiesDatas.add(story);
            post.pageMedia.userId = userInfo.userId;
            post.pageMedia.userName = userInfo.userName;
            post.pageMedia.authorAvatar = userInfo.profilePicUrl;
            // realUrl joins the stories path, the user name and the story id, with a trailing
            // slash.
            post.pageMedia.realUrl = "https://www.dalnera.com/stories/" + userInfo.userName + "/" + story.id + "/";
            posts.add(post);
        }
        return posts;
    }

    @Override
    public void onRewardGranted() {
        startBatchDownload();
        postFragment.requestInitialLoad();
        storyFragment.requestInitialLoad();
    }

    @Override
    public void onLoadRequested() {
        for (MediaPreviewFragment fragment : fragments) {
            // A fragment's download bar may not exist yet, so it is checked before use.
            if (fragment.selectAndDownloadView != null) {
                fragment.selectAndDownloadView.updateCountTips();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves selection mode in the current tab; only when it was not in selection
        // mode does the screen close.
        if (fragments.get(tabIndex).exitSelectionMode()) {
            return;
        }
        super.onBackPressed();
    }
}
