/*
 * One ad unit entry: whether it is enabled, the network type used to pick an adapter factory, and
 * its unit id.
 */
package com.common.mad.ads.config;

import androidx.annotation.Keep;

@Keep
public class AdUnitConfig {
    /**
     * A boxed Boolean, so it can be null when the JSON leaves it out.
     */
    public Boolean enable; // 是否启用该广告
    public String type; // 广告类型
    public String adUnitId; // 广告单元ID

    public AdUnitConfig(){
    }

    public AdUnitConfig(Boolean enable, String type, String adUnitId) {
        this.enable = enable;
        this.type = type;
        this.adUnitId = adUnitId;
    }

    @Override
    public String toString() {
        return "AdUnitConfig{" +
                "enable=" + enable +
                ", type='" + type + '\'' +
                ", adUnitId='" + adUnitId + '\'' +
                '}';
    }
}
