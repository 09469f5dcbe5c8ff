/*
 * Shows one recommended app as an icon and title, shakes the icon, and posts a dismiss runnable
 * five seconds after the shake ends. As a lifecycle observer, each resume picks a random entry
 * from the list given to setAppRecommendInfoList and binds it. Pause removes the pending dismiss,
 * and destroy unregisters the observer. Binding hides the view while a stored next-show time lies
 * ahead or no entry is chosen. An icon with a gs scheme becomes a storage reference before Glide
 * loads it; any other icon string goes to Glide unchanged.
 */
package com.common.app_recommend;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.internal.Preconditions;
import com.dalnera.story.video.downloader.instasaver.R;

import app.base.AppContext;
import app.recommend.CloseClickListener;
import app.recommend.OpenClickListener;
import app.recommend.RecommendHideRunnable;
import app.util.MediaUtils;
import app.util2.PrefsStore;
import app.util2.SharedRandom;
import app.util2.ThreadUtils;
import d.h.d.a0.e0.f_2;
import d.h.d.a0.t;
import d.h.d.a0.y;
import d.h.d.g_2;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class AppRecommendView extends FrameLayout implements DefaultLifecycleObserver {

    /**
     * Owned list whose contents are replaced as a whole; showRandomInfo draws entries from it.
     */
    public final List<AppRecommendInfo> infoList = new ArrayList<>();
    public final ImageView iconView;
    public final TextView titleView;
    public final FrameLayout iconContainer;
    public RecommendListener listener;
    /**
     * Null means nothing to show, and bindCurrentInfo then hides the view.
     */
    public AppRecommendInfo currentInfo;
    /**
     * Posted 5000 ms after the shake ends and removed in onPause.
     */
    public final Runnable dismissRunnable = new RecommendHideRunnable(this);

    public final ImageView closeView;

    public AppRecommendView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        View view = MediaUtils.inflate(context, R.layout.view_app_recommend, this, true);
        this.iconView = findViewById(R.id.iv_icon);
        this.titleView = findViewById(R.id.tv_title);
        this.iconContainer = findViewById(R.id.fl_icon);
        this.closeView = findViewById(R.id.iv_close);
        // The whole inflated view opens the recommendation, while the close icon has its own
        // listener.
        view.setOnClickListener(new OpenClickListener(this));
        this.closeView.setOnClickListener(new CloseClickListener(this));
    }

    public final void bindCurrentInfo() {
        // A missing key defaults to 0, so any current time passes and the view may show. A stored
        // time later than now hides the view (GONE).
        if (System.currentTimeMillis() < PrefsStore.getPrefs().getLong("app_recommend_next_show_time", 0)) {
            setVisibility(8);
        } else if (this.currentInfo == null) {
            setVisibility(8);
        } else {
            // An empty icon skips loading, but the title is still set and the view shown, so
            // iconView keeps any earlier image.
            if (!MediaUtils.isEmpty(this.currentInfo.icon)) {
                Object model = this.currentInfo.icon;
                if (MediaUtils.areEqual(Uri.parse(this.currentInfo.icon).getScheme(), "gs")) {
                    // Resolve the gs:// icon location to a Firebase storage reference
                    g_2 app = g_2.b();
                    Preconditions.checkArgument(true, "You must call FirebaseApp.initialize() first.");
                    Preconditions.checkArgument(true, "Null is not a valid value for the FirebaseApp.");
                    app.a();
                    String storageBucket = app.c.f;
                    t storage;
                    if (storageBucket == null) {
                        storage = t.a(app, (Uri) null);
                    } else {
                        try {
                            app.a();
                            storage = t.a(app, f_2.c("gs://" + app.c.f));
                        } catch (UnsupportedEncodingException e) {
                            Log.e("FirebaseStorage", "Unable to parse bucket:" + storageBucket, e);
                            // The exception is not caught in this class, so a bad bucket or
                            // location propagates out of bindCurrentInfo to whoever called it,
                            // such as onResume.
                            throw new IllegalArgumentException("The storage Uri could not be parsed.");
                        }
                    }
                    String location = this.currentInfo.icon;
                    Preconditions.checkArgument(!TextUtils.isEmpty(location), "location must not be null or empty");
                    String lowerCase = location.toLowerCase();
                    if (lowerCase.startsWith("gs://") || lowerCase.startsWith("https://") || lowerCase.startsWith("http://")) {
                        try {
                            Uri uri = f_2.c(location);
                            if (uri != null) {
                                Preconditions.checkNotNull(uri, "uri must not be null");
                                String bucket = storage.d;
                                Preconditions.checkArgument(TextUtils.isEmpty(bucket) || uri.getAuthority().equalsIgnoreCase(bucket), "The supplied bucketname does not match the storage bucket of the current instance.");
                                model = new y(uri, storage);
                            } else {
                                throw new IllegalArgumentException("The storage Uri could not be parsed.");
                            }
                        } catch (UnsupportedEncodingException e) {
                            Log.e("FirebaseStorage", "Unable to parse location:" + location, e);
                            throw new IllegalArgumentException("The storage Uri could not be parsed.");
                        }
                    } else {
                        throw new IllegalArgumentException("The storage Uri could not be parsed.");
                    }
                }
                // The model is either the raw icon string or the resolved storage object.
                // Placeholder and error share one mipmap, so a failed load shows the empty icon.
                // Glide is given the application context, so the request is not tied to this
                // view's lifecycle.
                Glide.with(AppContext.context).load(model).placeholder(R.mipmap.app_recommend_empty).error(R.mipmap.app_recommend_empty).into(this.iconView);
            }
            this.titleView.setText(this.currentInfo.title);
            // Each bind shakes again and schedules a new dismiss, so every resume restarts the
            // cycle.
            setVisibility(0);
            startShakeAnimation();
        }
    }

    public final void startShakeAnimation() {
        // A fresh Animation per call keeps an earlier call's listener from being reused.
        Animation loadAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.app_recommend_shake);
        loadAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                // The five seconds count from the end of the shake, not from when the view became
                // visible.
                ThreadUtils.postDelayed(dismissRunnable, 5000);
            }
        });
        this.iconContainer.startAnimation(loadAnimation);
    }

    public final void showRandomInfo() {
        // Clearing currentInfo makes the bind hide the view rather than show a stale entry.
        if (this.infoList.isEmpty()) {
            this.currentInfo = null;
            bindCurrentInfo();
            return;
        }
        // nextInt(size) yields 0 to size-1; with three entries the index is 0, 1 or 2. The same
        // entry can come up on consecutive resumes.
        this.currentInfo = this.infoList.get(SharedRandom.random.nextInt(this.infoList.size()));
        bindCurrentInfo();
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        showRandomInfo();
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        // Keeps the dismiss from firing while the owner is paused.
        ThreadUtils.mainHandler.removeCallbacks(this.dismissRunnable);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Unregistering stops the lifecycle from keeping a reference to this view after
        // destruction.
        owner.getLifecycle().removeObserver(this);
    }

    public void setAppRecommendInfoList(List<AppRecommendInfo> list) {
        // Copies entries into the owned list, so later changes to the caller's list have no effect
        // here. Nothing is rebound until showRandomInfo runs, such as on the next resume.
        this.infoList.clear();
        this.infoList.addAll(list);
    }

    public void setListener(RecommendListener recommendListener) {
        this.listener = recommendListener;
    }

    /**
     * Has no methods; setListener only stores the instance in listener.
     */
    public interface RecommendListener {
    }
}
