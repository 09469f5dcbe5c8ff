package com.dalnera.story.video.downloader.instasaver.ui.lanvovex.homepage;

import io.reactivex.functions.BiFunction;

/**
 * Zip combiner of the posts tab: the timeline page at index 0 and the user info at index 1.
 */
public final class HomePostsZipper implements BiFunction<Object, Object, Object[]> {
    public static final HomePostsZipper INSTANCE = new HomePostsZipper();

    /**
     * The order must match the posts consumer: timeline at 0, user info at 1. A new array is built
     * per call.
     */
    public final Object[] apply(Object timeline, Object userInfo) {
        return new Object[]{timeline, userInfo};
    }
}
