/*
 * Fills a Google Mobile Ads NativeAd into child views held in public fields and registers each
 * filled view with nativeAdView, so that the SDK links those views to the ad. The view fields are
 * not looked up here, so they must be assigned before setNativeAd or setStyles runs. setNativeAd
 * uses the single bodyView slot for one of three things, in this order of preference: the body
 * text, the star rating shown in ratingBar, or the store or advertiser name. setStyles only
 * applies the theme background.
 */
package com.common.mad.ads.admob.nativead;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import ads.rewarded.theme.RewardedTheme;

public class TemplateView extends FrameLayout {
    public RewardedTheme styles;
    public RatingBar ratingBar;
    public TextView bodyView;
    public TextView headlineView;
    public TextView callToActionView;
    public MediaView mediaView;
    public ImageView iconView;
    public NativeAdView nativeAdView;
    public NativeAd nativeAd;
    public ConstraintLayout rootLayout;


    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAdView getNativeAdView() {
        return nativeAdView;
    }

    /**
     * 加载广告
     *
     * @param nativeAd 广告获取成功的对象
     */
    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        // store and advertiser are read into locals, yet the first check below asks the ad again.
        String store = nativeAd.getStore();
        String advertiser = nativeAd.getAdvertiser();
        String headline = nativeAd.getHeadline();
        String body = nativeAd.getBody();
        String cta = nativeAd.getCallToAction();
        Double starRating = nativeAd.getStarRating();
        NativeAd.Image icon = nativeAd.getIcon();

        // Headline, call to action and media are registered on every call. The body, rating and
        // icon are handled by the branches below.
        nativeAdView.setCallToActionView(callToActionView);
        nativeAdView.setHeadlineView(headlineView);
        nativeAdView.setMediaView(mediaView);
        // Shown by default; only the star rating branch hides it again.
        bodyView.setVisibility(VISIBLE);

        String storeOrAdvertiser;
        // The store name is shown only when there is no advertiser. In that case bodyView is
        // registered as the store view, and otherwise as the advertiser view, unless it shows the
        // body text below.
        if (!TextUtils.isEmpty(nativeAd.getStore()) && TextUtils.isEmpty(nativeAd.getAdvertiser())) {//如果是本身是应用市场显示来源
            storeOrAdvertiser = store;
            if (TextUtils.isEmpty(body))
                nativeAdView.setStoreView(bodyView);
        } else if (!TextUtils.isEmpty(advertiser)) {//其他情况下显示广告
            storeOrAdvertiser = advertiser;
            if (TextUtils.isEmpty(body))
                nativeAdView.setAdvertiserView(bodyView);
        } else {
            storeOrAdvertiser = "";
        }

        // Text is set directly from the ad, so a null headline or call to action shows as empty
        // text.
        headlineView.setText(headline);
        callToActionView.setText(cta);

        //Set bodyView with existing text, hide star rating and display body instead
        if (body != null && !body.equals("")) {
            bodyView.setText(body);
            nativeAdView.setBodyView(bodyView);
            bodyView.setVisibility(View.VISIBLE);
            ratingBar.setVisibility(View.GONE);
        } else if ((starRating != null && starRating > 0)) {
            //Only show ratingBar if bodyView is empty and star rating is available
            bodyView.setVisibility(GONE);
            ratingBar.setVisibility(View.VISIBLE);
            // With a maximum of 5, the rating from the ad is used as it stands, for example 3.0
            // fills three fifths of the bar.
            ratingBar.setMax(5);
            ratingBar.setRating(starRating.floatValue());
            nativeAdView.setStarRatingView(ratingBar);
        } else {
            //Set bodyView with advertiser, hide star rating and display advertiser instead
            bodyView.setText(storeOrAdvertiser);
            bodyView.setVisibility(View.VISIBLE);
            ratingBar.setVisibility(View.GONE);
            nativeAdView.setAdvertiserView(bodyView);
        }

        //Check for valid icon
        if (icon != null) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageDrawable(icon.getDrawable());
        } else {
            iconView.setVisibility(View.GONE);
        }

        // Assigned last, once every asset view has been registered and filled.
        nativeAdView.setNativeAd(nativeAd);
    }

    public void setStyles(RewardedTheme styles) {
        this.styles = styles;
        // A null background leaves the current backgrounds as they are. headlineView and bodyView
        // are null-checked, but rootLayout is not.
        ColorDrawable mainBackground = styles.background;
        if (mainBackground != null) {
            rootLayout.setBackground(mainBackground);
            if (null != headlineView) {//标题
                headlineView.setBackground(mainBackground);
            }
            if (null != bodyView) {//详情
                bodyView.setBackground(mainBackground);
            }
        }

        // Redraws and re-measures so the new backgrounds show at once.
        invalidate();
        requestLayout();
    }
}
