package app.remoteconfig;

import d.e.c.analytics.AnalyticsUtils;

/**
 * Marker implementation with no methods of its own.
 */
public class ConfigUpdateListener implements AnalyticsUtils.AnalyticsSink {
}
