/*
 * Row type for user_data, keyed by userId, with a name, an avatar and a last-update time.
 */
package com.dalnera.story.video.downloader.instasaver.dao;

import androidx.annotation.Keep;

/**
 * 本地用户
 */
@Keep
public class UserData {

    public String userId;

    public String userName;

    public String authorAvatar;

    /**
     * 上次更新的时间
     */
    public long lastUpdateTime;
}
