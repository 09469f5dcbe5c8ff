/*
 * Root of the ad settings, read from remote config as JSON into a list of named ad spaces.
 */
package com.common.mad.ads.config;

import androidx.annotation.Keep;

import app.util.MediaUtils;

import java.util.ArrayList;
import java.util.List;

@Keep
public class AdConfig {
    public List<AdSpace> adSpaces = new ArrayList<>();

    /**
     * Linear search that returns the first space whose name matches according to
     * MediaUtils.isEqual, or null when none matches.
     */
    public AdSpace getAdSpace(String name) {
        for (AdSpace itemSpace : adSpaces) {
            if (MediaUtils.isEqual(itemSpace.name, name)) {
                return itemSpace;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "AdConfig{" +
                "adSpaces=" + adSpaces +
                '}';
    }
}
