/*
 * Holds one recommended app's title, secondary title, package name and icon location as public
 * strings. @Keep stops shrinking from removing or renaming them, and the no-argument constructor
 * allows reflective creation.
 */
package com.common.app_recommend;

import androidx.annotation.Keep;

@Keep
public class AppRecommendInfo {
    public String title;
    public String secondaryTitle;
    public String packageName;
    public String icon;

    public AppRecommendInfo() {
    }

    public AppRecommendInfo(String title, String secondaryTitle, String packageName, String icon) {
        this.title = title;
        this.secondaryTitle = secondaryTitle;
        this.packageName = packageName;
        this.icon = icon;
    }
}
