package d.j.a.a.a.a.k0.e.homepage;

import com.dalnera.story.video.downloader.instasaver.ui.lanvovex.homepage.InsHomePageActivity;

import f.a.k_2;

/**
 * Emits the activity's current user info as the single value of the source it is attached to.
 */
public final class HomeSubscriber implements k_2 {
    public final InsHomePageActivity activity;

    public HomeSubscriber(InsHomePageActivity insHomePageActivity) {
        this.activity = insHomePageActivity;
    }

    @Override
    public final void a(f.a.i_2 emitter) {
        ((f.a.w.e.c.c_2.a_2) emitter).b(this.activity.userInfo);
    }
}
