/*
 * Handles a tap on the recommend view's current entry. When a listener and an entry exist, it logs
 * a click event with the entry's title and package name. It then launches the app if it is
 * installed, or opens its store page otherwise. After 500 ms it shows another random entry through
 * RecommendShowRunnable.
 */
package app.recommend;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import com.common.app_recommend.AppRecommendInfo;
import com.common.app_recommend.AppRecommendView;
import com.dalnera.story.video.downloader.instasaver.MainActivity;

import app.base.Analytics;
import app.util.MediaUtils;
import app.util2.ThreadUtils;

import java.util.HashMap;

public final class OpenClickListener implements View.OnClickListener {
    public final AppRecommendView view;

    public OpenClickListener(AppRecommendView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View clickedView) {
        AppRecommendView recommendView = this.view;
        if (recommendView.listener != null && this.view.currentInfo != null) {
            AppRecommendView.RecommendListener listener = recommendView.listener;
            AppRecommendInfo info = this.view.currentInfo;
            MainActivity.RecommendCallback callback = (MainActivity.RecommendCallback)listener;
            String eventName_click = "app-recommend-click";
            HashMap<String, String> map_click = new HashMap<>();
            map_click.put("title", info.title);
            map_click.put("packageName", info.packageName);
            Analytics.logEventWithParams(eventName_click, map_click);
        }

        Context context = recommendView.getContext();
        // Unlike the logging block, this reads currentInfo with no null check, so a click needs a
        // current entry.
        String packageName = recommendView.currentInfo.packageName;
        boolean installed;

        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // the catch turns that into installed being false.
            packageInfo = pm.getPackageInfo(packageName, 0);
        } catch (Exception e) {
            packageInfo = null;
        }
        installed = packageInfo != null;

        // 已安装则直接打开，否则跳转商店
        if (installed) {
            try {
                pm = context.getPackageManager();
                // A package without a launch activity yields null here; the exception from
                // setFlags is then caught and printed below.
                Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
                // NEW_TASK lets startActivity work from a context that is not an Activity.
                // CLEAR_TOP closes the activities above an existing instance of the launched one.
                launchIntent.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(launchIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            MediaUtils.openStore(
                context,
                packageName,
                "Download app"
            );
        }

        ThreadUtils.postDelayed(
            new RecommendShowRunnable(recommendView),
            500L);
    }
}
