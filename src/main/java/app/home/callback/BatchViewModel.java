/*
 * Loads two home-screen lists off the main thread and publishes each outcome as a state object on
 * its own LiveData. loadDownloadOften reads the twelve most recently updated user_data rows on the
 * io scheduler. It hands the result to three callback objects on the main thread, passing the
 * given owner to UrlUtils.bindLifecycle. loadFavorites does nothing unless a saved session exists.
 * Otherwise it copies that session's cookies and user agent into the shared client before
 * subscribing, then wraps each emitted value in a FavoritesState with the success flag set.
 */
package app.home.callback;

import com.dalnera.story.video.downloader.instasaver.dao.UserData;

import java.util.List;
import java.util.concurrent.Callable;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.room.RoomSQLiteQuery;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import app.instagram.fetch.InstagramClient;
import com.dalnera.story.video.downloader.instasaver.client.ins.response.GetFavoriteData;
import ins.session.SessionStore;
import app.post.popup.SpiderMediaManager;
import app.store.dao.UserDataDaoImpl;
import app.store.dao.UserDataQueryTask;
import app.util.UrlUtils;
import app.log.Logger;

public class BatchViewModel extends ViewModel {

    /**
     * One client serves every call; loadFavorites overwrites its session each time before
     * fetching.
     */
    public final InstagramClient repository;
    public final MutableLiveData<FavoritesState> favoritesLiveData;
    public final MutableLiveData<DownloadOftenState> downloadOftenLiveData;

    public BatchViewModel() {
        super();
        repository = new InstagramClient();
        favoritesLiveData = new MutableLiveData<>();
        downloadOftenLiveData = new MutableLiveData<>();
    }

    public void loadDownloadOften(LifecycleOwner owner) {
        Logger.log(4, "InsBatchViewModel", "loadDownloadOftenList");
        UserDataDaoImpl dao = (UserDataDaoImpl) SpiderMediaManager.Holder.INSTANCE.database.userDataDao();
        // The two placeholders are bound below. Index 1 is the limit (12) and index 2 is the
        // offset (0), so the query returns the first page of up to twelve rows, newest
        // lastUpdateTime first.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM user_data ORDER BY lastUpdateTime DESC limit ? offset ?", 2);
        query.bindLong(1, 12);
        query.bindLong(2, 0);
        UserDataQueryTask task = new UserDataQueryTask(dao, query);
        // The query runs on the io scheduler and the consumers run on the main thread, where they
        // can call setValue on LiveData.
        Maybe.fromCallable((Callable<List<UserData>>) task)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(UrlUtils.bindLifecycle(owner))
                .subscribe(new LoadDownloadOftenSuccessConsumer(this), new LoadDownloadOftenErrorConsumer(this),
                new LoadDownloadOftenCompleteAction(this));
    }

    public void loadFavorites() {
        SessionStore.Session session = SessionStore.Holder.instance.loadSession();
        // With no saved session nothing is emitted, and favoritesLiveData keeps whatever value it
        // last held.
        if (session == null) {
            return;
        }

        // This must come before the subscription so the background fetch uses the current cookies
        // and user agent.
        repository.setSession(session.cookies, session.userAgent);
        Logger.log(4, "InsBatchViewModel", "loadFavorites");
        // Each value emitted here is cast to GetFavoriteData in onNext, so any other type would
        // fail there with a ClassCastException.
        Observable.create(new DownloadOftenSubscriber(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) { }

                    @Override
                    public void onNext(Object value) {
                        FavoritesState state = new FavoritesState();
                        state.favorites = (GetFavoriteData) value;
                        state.success = true;
                        favoritesLiveData.setValue(state);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The Throwable is dropped; observers only see success false with
                        // favorites left null.
                        FavoritesState state = new FavoritesState();
                        state.success = false;
                        favoritesLiveData.setValue(state);
                    }

                    @Override
                    public void onComplete() {
                        Logger.log(4, "InsBatchViewModel", "loadFavorites onComplete");
                    }
                });
    }

    /**
     * Pairs a query result with a flag; DownloadOftenObserver ignores the list unless success is
     * true and users is non-null.
     */
    public static class DownloadOftenState {
        public List<UserData> users;
        public boolean success;

        public DownloadOftenState(List<UserData> users, boolean success) {
            this.users = users;
            this.success = success;
        }
    }

    /**
     * In loadFavorites, favorites is filled only on success, so on error it stays null.
     */
    public static class FavoritesState {
        public GetFavoriteData favorites;
        public boolean success;
    }
}
