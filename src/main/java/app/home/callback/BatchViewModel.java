package app.home.callback;

import com.dalnera.story.video.downloader.instasaver.dao.UserData;

import java.util.List;

import app.instagram.fetch.InstagramClient;
import d.j.a.a.a.a.response.GetFavoriteData;
import ins.session.Session;
import ins.session.SessionStore;
import app.post.popup.SpiderMediaManager;
import app.store.dao.UserDataDaoImpl;
import app.store.dao.UserDataQueryTask;
import app.util.UrlUtils;
import app.log.Logger;

/**
 * Loads the download-often list from the local database and the favorites list from the network.
 */
public class BatchViewModel extends b.p.b0 {

    public final InstagramClient repository;
    public final b.p.s<FavoritesState> favoritesLiveData;
    public final b.p.s<DownloadOftenState> downloadOftenLiveData;

    public BatchViewModel() {
        super();
        repository = new InstagramClient();
        favoritesLiveData = new b.p.s<>();
        downloadOftenLiveData = new b.p.s<>();
    }

    /**
     * Loads the 12 most recently updated users off the main thread. The subscription is tied to
     * the owner's lifecycle.
     */
    public void loadDownloadOften(b.p.m owner) {
        Logger.log(4, "InsBatchViewModel", "loadDownloadOftenList");
        UserDataDaoImpl dao = (UserDataDaoImpl) SpiderMediaManager.instance.database.userDataDao();
        b.u.i_2 query = b.u.i_2.l("SELECT * FROM user_data ORDER BY lastUpdateTime DESC limit ? offset ?", 2);
        // Limit 12 with offset 0 gives the first page, the same cap the observer applies.
        query.m(1, 12);
        query.m(2, 0);
        UserDataQueryTask task = new UserDataQueryTask(dao, query);
        d.m.a.g_2 proxy = (d.m.a.g_2) new f.a.w.e.c.f_2<>(task)
                .f(f.a.x.a_2.b)
                .b(f.a.s.a.a_2.a())
                .a(UrlUtils.bindLifecycle(owner));
        proxy.b(new f.a.w.e.c.b_2<>(new DownloadOftenSuccessConsumer(this), new DownloadOftenErrorConsumer(this),
                new DownloadOftenCompleteAction(this)));
    }

    /**
     * Without a saved session nothing is loaded and no state is posted, so the screen keeps its
     * current state.
     */
    public void loadFavorites() {
        Session session = SessionStore.instance.loadSession();
        if (session == null) {
            return;
        }

        // The client needs the session's cookies and user agent before the request is made.
        repository.setSession(session.cookies, session.userAgent);
        Logger.log(4, "InsBatchViewModel", "loadFavorites");
        new f.a.w.e.d.b_2<>(new DownloadOftenSubscriber(this))
                .d(f.a.x.a_2.b)
                .a(f.a.s.a.a_2.a())
                .b(new f.a.p() {
                    @Override
                    public void a(f.a.t.b_2 d) { }

                    @Override
                    public void d(Object value) {
                        FavoritesState state = new FavoritesState();
                        state.favorites = (GetFavoriteData) value;
                        state.success = true;
                        favoritesLiveData.i(state);
                    }

                    // Any error posts a failed state, which the observer shows as the login
                    // prompt.
                    @Override
                    public void b(Throwable e) {
                        FavoritesState state = new FavoritesState();
                        state.success = false;
                        favoritesLiveData.i(state);
                    }

                    @Override
                    public void onComplete() {
                        Logger.log(4, "InsBatchViewModel", "loadFavorites onComplete");
                    }
                });
    }

    public static class DownloadOftenState {
        public List<UserData> users;
        public boolean success;

        public DownloadOftenState(List<UserData> users, boolean success) {
            this.users = users;
            this.success = success;
        }
    }

    public static class FavoritesState {
        public GetFavoriteData favorites;
        public boolean success;
    }
}
