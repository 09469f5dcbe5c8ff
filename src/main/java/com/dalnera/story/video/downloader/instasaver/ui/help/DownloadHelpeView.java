/*
 * Inflates the download help layout into this FrameLayout and fills two of its texts with format
 * strings that embed the app's display label. The label comes from the package's labelRes, looked
 * up through the process-wide AppContext and not through the view's own context.
 */
package com.dalnera.story.video.downloader.instasaver.ui.help;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalnera.story.video.downloader.instasaver.R;

import app.base.AppContext;
import app.util.MediaUtils;

public class DownloadHelpeView extends FrameLayout {

  public DownloadHelpeView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // attachToRoot is false and addView follows, so the layout becomes this view's only child and
    // the findViewById calls below search it.
    addView(LayoutInflater.from(getContext()).inflate(R.layout.view_download_help, this, false));
    Context appContext = AppContext.context;
    String appName;
    // Resolve the application's label from its package info
    synchronized (MediaUtils.class) {
      // The lookup holds the lock on MediaUtils.class, so it cannot run at the same time as other
      // code synchronized on that class. Any exception is printed and leaves appName null, and
      // that null still goes into both format strings.
      try {
        int labelRes = appContext.getPackageManager()
            .getPackageInfo(appContext.getPackageName(), 0).applicationInfo.labelRes;
        appName = appContext.getResources().getString(labelRes);
      } catch (Exception e) {
        e.printStackTrace();
        appName = null;
      }
    }
    ((TextView) findViewById(R.id.tv_open_app_download)).setText(
        getContext().getString(R.string.help_open_app_download, appName));
    ((TextView) findViewById(R.id.tv_select_app_to_download)).setText(
        getContext().getString(R.string.help_select_app_to_download, appName));
  }

}
