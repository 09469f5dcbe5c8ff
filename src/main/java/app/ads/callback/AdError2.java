package app.ads.callback;

/**
 * Error codes for ad loading/display failures.
 */
public enum AdError2 {
    /**
     * AD_SPACE means every config in the ad space was used up; NO_FILL is also sent when no ad
     * space is set.
     */
    INTERNAL_ERROR,
    NETWORK_ERROR,
    NO_FILL,
    AD_SPACE
}
