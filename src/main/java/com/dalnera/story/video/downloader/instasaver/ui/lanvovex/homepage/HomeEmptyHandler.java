package com.dalnera.story.video.downloader.instasaver.ui.lanvovex.homepage;

import io.reactivex.functions.BiFunction;

/**
 * Zip combiner of the posts tab: the timeline page at index 0 and the user info at index 1.
 */
public final class HomeEmptyHandler implements BiFunction<Object, Object, Object[]> {
    public static final HomeEmptyHandler INSTANCE = new HomeEmptyHandler();

    public final Object[] apply(Object timeline, Object userInfo) {
        return new Object[]{timeline, userInfo};
    }
}
