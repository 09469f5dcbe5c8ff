/*
 * A named ad slot with an ordered list of ad unit configs; MadNativeView builds its cycler from
 * that list in the same order.
 */
package com.common.mad.ads.config;

import androidx.annotation.Keep;

import app.util.MediaUtils;

import java.util.ArrayList;
import java.util.List;

@Keep
public class AdSpace {
    public String name; // 唯一名称，用于标识不同的广告插槽
    public List<AdUnitConfig> adUnitConfigs = new ArrayList<>();

    public AdSpace(){

    }

    /**
     * Wraps a single config in a new list, and name stays null.
     */
    public AdSpace(AdUnitConfig adUnitConfig) {
        adUnitConfigs = new ArrayList<>();
        adUnitConfigs.add(adUnitConfig);
    }

    /**
     * The given list is stored as it is, not copied, so later changes to it also change this
     * space.
     */
    public AdSpace(List<AdUnitConfig> adUnitConfigs) {
        this.adUnitConfigs = adUnitConfigs;
    }

    /**
     * Returns the first config whose type matches, or null. Duplicate types after the first one
     * are never returned.
     */
    public AdUnitConfig getAdUnitConfig(String type) {
        for (AdUnitConfig itemConfig : adUnitConfigs) {
            if (MediaUtils.isEqual(itemConfig.type, type)) {
                return itemConfig;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "AdSpace{" +
                "name='" + name + '\'' +
                ", adUnitConfigs=" + adUnitConfigs +
                '}';
    }
}
