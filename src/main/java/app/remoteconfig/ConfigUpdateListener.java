/*
 * Empty class that declares itself an AnalyticsUtils.AnalyticsSink and adds no members of its own.
 */
package app.remoteconfig;

import com.common.base.analytics.AnalyticsUtils;

public class ConfigUpdateListener implements AnalyticsUtils.AnalyticsSink {
}
