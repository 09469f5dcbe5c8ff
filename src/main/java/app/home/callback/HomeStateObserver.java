/*
 * Redraws the home fragment for each parse state the parser posts. A first switch on the step's
 * ordinal controls the downloading dialog, the interstitial gate and the stored spider count. A
 * second chain, keyed by step name, sets which card parts are visible and fills the card from
 * either the page info or the stored media. The isLoaded flag links two switch cases: it is raised
 * when the dialog opens and must still be set when the dialog closes for an interstitial to be
 * considered.
 */
package app.home.callback;

import android.view.View;

import com.dalnera.story.video.downloader.instasaver.MainActivity;
import com.dalnera.story.video.downloader.instasaver.R;
import com.dalnera.story.video.downloader.instasaver.client.ins.model.MediaData;
import com.dalnera.story.video.downloader.instasaver.client.ins.model.PageMediaData;
import com.dalnera.story.video.downloader.instasaver.client.ins.model.StoriesData;
import com.dalnera.story.video.downloader.instasaver.dao.SpiderData;
import com.dalnera.story.video.downloader.instasaver.ui.home.HomeFragment;

import app.store.dao.SpiderWithMedia;
import com.bumptech.glide.Glide;
import androidx.lifecycle.Observer;
import app.remoteconfig.RemoteConfig;
import app.util2.PrefsStore;
import app.util.UrlUtils;
import app.util.StringBuilderUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Updates the home screen for each parse state.
 */
public final class HomeStateObserver implements Observer {
    public final HomeFragment fragment;

    public HomeStateObserver(HomeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The state is expected to be non-null, because its step is dereferenced straight away.
     */
    @Override
    public final void onChanged(Object value) {
        HomeFragment homeFragment = fragment;
        ParserViewModel.ParseState state = (ParserViewModel.ParseState) value;
        int defaultValue = HomeFragment.DEFAULT_VALUE;
        Objects.requireNonNull(homeFragment);
        // Branches follow the declaration order of the parse steps
        switch (state.step.ordinal()) {
            // Ordinal 1 has no case, so that step leaves the dialog as it was.
            case 0:
                homeFragment.setDownloadingDialog(false);
                break;
            // Setting isLoaded here arms the interstitial check in the next case; within this
            // observer it is the only place that sets the flag to true.
            case 2:
                homeFragment.isLoaded = true;
                homeFragment.setDownloadingDialog(true);
                break;
            case 3:
                homeFragment.setDownloadingDialog(false);
                // An interstitial is considered only for non-VIP users and only once per arming,
                // because isLoaded is cleared before the count check. For example, with the
                // fallback of 2, a spider count of 1 skips the ad, and a count of 2 or more shows
                // it when the fragment's host is non-null.
                if (!homeFragment.vipViewModel.isVip() && homeFragment.isLoaded) {
                    homeFragment.isLoaded = false;
                    int spiderCount = UrlUtils.getSpiderCount();
                    // 2 is passed as the fallback value for show_iad_count.
                    int showIAdCount =
                            RemoteConfig.InstanceHolder.INSTANCE
                                    .getInt("show_iad_count", 2);
                    if (spiderCount >= showIAdCount) {
                        com.dalnera.story.video.downloader.instasaver.MainActivity activity =
                                (com.dalnera.story.video.downloader.instasaver.MainActivity) fragment
                                        .host;
                        if (activity != null) {
                            activity.showInterstitial();
                        }

                    }
                }
                break;
            case 4:
                // The value read through UrlUtils plus one is stored under "spider_count"; for
                // example, a read of 4 stores 5.
                int currentCount = UrlUtils.getSpiderCount();
                PrefsStore.putInt2("spider_count", currentCount + 1);
                homeFragment.setDownloadingDialog(false);
                break;
            case 5:
                homeFragment.setDownloadingDialog(false);
                break;
        }

        // None hides the card and progress parts but leaves the action buttons as they were,
        // unlike GetPageInfo below, which hides them too.
        if (state.step == ParserViewModel.ParseStep.None) {
            homeFragment.spiderDataCard.setVisibility(View.GONE);
            homeFragment.downloadMask.setVisibility(View.GONE);
            homeFragment.downloadProgress.setVisibility(View.GONE);
            homeFragment.downloadProgressText.setVisibility(View.GONE);
            homeFragment.postIcon.setVisibility(View.GONE);
        }
        else if (state.step == ParserViewModel.ParseStep.GetPageInfo) {
            homeFragment.spiderDataCard.setVisibility(View.GONE);
            homeFragment.downloadMask.setVisibility(View.GONE);
            homeFragment.downloadProgress.setVisibility(View.GONE);
            homeFragment.downloadProgressText.setVisibility(View.GONE);
            homeFragment.postIcon.setVisibility(View.GONE);
            homeFragment.moreButton.setVisibility(View.GONE);
            homeFragment.homepageButton.setVisibility(View.GONE);
            homeFragment.playButton.setVisibility(View.GONE);
            homeFragment.shareButton.setVisibility(View.GONE);
        }
        else if (state.step == ParserViewModel.ParseStep.DownloadMedia) {
            // The mask and progress views are hidden first and shown again after the card is
            // filled; when pageInfo is null, the card keeps whatever cover and text it already
            // had.
            homeFragment.spiderDataCard.setVisibility(View.VISIBLE);
            homeFragment.downloadMask.setVisibility(View.GONE);
            homeFragment.downloadProgress.setVisibility(View.GONE);
            homeFragment.downloadProgressText.setVisibility(View.GONE);
            homeFragment.moreButton.setVisibility(View.GONE);
            homeFragment.homepageButton.setVisibility(View.GONE);
            homeFragment.playButton.setVisibility(View.GONE);
            homeFragment.shareButton.setVisibility(View.GONE);
            PageMediaData pageData = state.pageInfo;
            if (pageData != null) {
                String url;
                List<MediaData> mediaDatas = pageData.mediaDatas;
                // The cover comes from the first media item, or else from the first story; with
                // neither, Glide receives a null url.
                if (mediaDatas != null && mediaDatas.size() > 0) {
                    url = pageData.mediaDatas.get(0).thumbnailUrl;
                } else {
                    List<StoriesData> storiesDatas = pageData.storiesDatas;
                    if (storiesDatas != null && storiesDatas.size() > 0) {
                        url = pageData.storiesDatas.get(0).thumbnailUrl;
                    } else {
                        url = null;
                    }
                }

                StringBuilderUtil.applyOptions(Glide.with(homeFragment)
                        .load(url)
                        .placeholder(R.mipmap.ic_empty_img_black)).into(homeFragment.coverImage);
                StringBuilderUtil
                        .applyOptions((Glide.with(homeFragment)
                                .load(pageData.authorAvatar)
                                .placeholder(R.mipmap.ic_empty_img_black)))
                        .into(homeFragment.userAvatar);
                homeFragment.userName.setText(pageData.userName);
                homeFragment.caption.setText(pageData.caption);
            }

            homeFragment.downloadMask.setVisibility(View.VISIBLE);
            homeFragment.downloadProgress.setVisibility(View.VISIBLE);
            homeFragment.downloadProgressText.setVisibility(View.VISIBLE);
            homeFragment.postIcon.setVisibility(View.GONE);
            // The same progress value drives both the bar and its label; for example, 42 shows as
            // "42%".
            int progress = state.progress;
            homeFragment.downloadProgress.setProgress(progress);
            homeFragment.downloadProgressText.setText(progress + "%");
        }
        else if (state.step == ParserViewModel.ParseStep.DownloadSuccessed) {
            // A finished download shows every action button and the post icon, which the media
            // check below may hide again.
            homeFragment.spiderDataCard.setVisibility(View.VISIBLE);
            homeFragment.downloadMask.setVisibility(View.GONE);
            homeFragment.downloadProgress.setVisibility(View.GONE);
            homeFragment.downloadProgressText.setVisibility(View.GONE);
            homeFragment.postIcon.setVisibility(View.VISIBLE);
            homeFragment.moreButton.setVisibility(View.VISIBLE);
            homeFragment.homepageButton.setVisibility(View.VISIBLE);
            homeFragment.playButton.setVisibility(View.VISIBLE);
            homeFragment.shareButton.setVisibility(View.VISIBLE);
            SpiderWithMedia mediaData = state.mediaData;
            if (mediaData != null) {
                SpiderData spiderData = mediaData.spiderData;
                if (spiderData != null) {
                    // The border colour is -1 when shouldShowRedDot holds for the author and 0
                    // otherwise; the badge follows hasRedDot, which is a separate check.
                    homeFragment.homepageBorder.setBorderColor(UrlUtils.shouldShowRedDot(spiderData.authorName) ? -1 : 0);
                    homeFragment.badgeView.setVisibility(UrlUtils
                            .hasRedDot(mediaData.spiderData.authorName) ? View.VISIBLE : View.GONE);
                }
            }

            if (mediaData != null) {
                if (mediaData.spiderData != null) {
                    // The card is filled from the stored spider data only when a media list
                    // exists, even though the author fields live on spiderData.
                    if (mediaData.mediaDataList != null) {
                        StringBuilderUtil
                                .applyOptions(Glide.with(homeFragment)
                                        .load(mediaData.spiderData.coverPath))
                                .into(homeFragment.coverImage);
                        StringBuilderUtil
                                .applyOptions(Glide.with(homeFragment)
                                        .load(mediaData.spiderData.authorAvatar))
                                .into(homeFragment.userAvatar);
                        homeFragment.userName.setText(mediaData.spiderData.authorName);
                        homeFragment.caption.setText(mediaData.spiderData.caption);
                        Iterator<com.dalnera.story.video.downloader.instasaver.dao.MediaData> iterator =
                                mediaData.mediaDataList.iterator();
                        boolean hasVideo = false;
                        // The scan stops at the first video item.
                        while (iterator.hasNext()) {
                            if (iterator.next().isVideo) {
                                hasVideo = true;
                                break;
                            }
                        }

                        // No video and at most one item hides the icon, any video shows the video
                        // icon, and two or more items with no video show the pictures icon; for
                        // example, three images give pictures, one image gives none and one video
                        // gives video.
                        if (!hasVideo && mediaData.mediaDataList.size() <= 1) {
                            homeFragment.postIcon.setVisibility(View.GONE);
                        } else if (hasVideo) {
                            homeFragment.postIcon.setVisibility(View.VISIBLE);
                            homeFragment.postIcon.setImageResource(R.mipmap.video);
                        } else {
                            homeFragment.postIcon.setVisibility(View.VISIBLE);
                            homeFragment.postIcon.setImageResource(R.mipmap.pics);
                        }
                    }
                }
            }
        }
    }
}
