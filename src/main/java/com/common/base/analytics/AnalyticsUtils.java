/*
 * Logs every reported event at debug level, and forwards it to Analytics only once some sink has
 * been assigned; nothing calls the sink itself.
 */
package com.common.base.analytics;

import android.util.Log;

import app.base.Analytics;
import app.log.Logger;

public class AnalyticsUtils {

  public static volatile AnalyticsSink sink;

  public interface AnalyticsSink {
  }

  public static void reportEvent(String event) {
    Logger.log(Log.DEBUG, "AnalyticUtils", "reportEvent " + event + ", " + null);
    if (sink != null) {
      Analytics.reportEvent(event, null);
    }
  }
}
