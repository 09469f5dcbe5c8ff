package com.dalnera.story.video.downloader.instasaver.ui.lanvovex.homepage;

import io.reactivex.functions.Function3;

/**
 * Zip combiner of the stories tab: stories at index 0, highlights at index 1, user info at index 2.
 */
public final class HomeStoriesZipper implements Function3<Object, Object, Object, Object[]> {
    public static final HomeStoriesZipper INSTANCE = new HomeStoriesZipper();

    /**
     * The order must match HomeHighlightConsumer, which reads results[0], [1] and [2] by these
     * positions.
     */
    public final Object[] apply(Object stories, Object highlights, Object userInfo) {
        return new Object[]{stories, highlights, userInfo};
    }
}
