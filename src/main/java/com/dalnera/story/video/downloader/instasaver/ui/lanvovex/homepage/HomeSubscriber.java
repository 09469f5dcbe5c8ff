/*
 * Maybe source that emits the activity's user info as its single success value, reading the field
 * when subscribed rather than when built.
 */
package com.dalnera.story.video.downloader.instasaver.ui.lanvovex.homepage;

import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;

public final class HomeSubscriber implements MaybeOnSubscribe {
    public final InsHomePageActivity activity;

    public HomeSubscriber(InsHomePageActivity insHomePageActivity) {
        this.activity = insHomePageActivity;
    }

    @Override
    public final void subscribe(MaybeEmitter emitter) {
        emitter.onSuccess(this.activity.userInfo);
    }
}
