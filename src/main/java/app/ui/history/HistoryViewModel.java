/*
 * Pages saved history records out of the Room database, 15 rows at a time with the newest id
 * first, and publishes each outcome through pageResult. loadPage builds the query and subscribes;
 * the success, error or completion callback then updates items, posts a PageResult holding this
 * same list and clears pageDisposable so the next load may start.
 */
package app.ui.history;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.room.RoomSQLiteQuery;

import app.post.popup.SpiderMediaManager;
import app.store.dao.SpiderDaoImpl;
import app.store.dao.SpiderListStatementQuery;
import app.store.dao.SpiderWithMedia;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class HistoryViewModel extends ViewModel {


    public final List<SpiderWithMedia> items = new ArrayList<>();
    public MutableLiveData<PageResult> pageResult = new MutableLiveData<>();
    /**
     * Non-null while a query runs; loadPage starts nothing until a callback resets it to null.
     */
    public Disposable pageDisposable;
    public int pageIndex;


    @Override
    public void onCleared() {
        Disposable disposable = this.pageDisposable;
        if (disposable != null) {
            disposable.dispose();
        }
    }


    /** {@link #loadPage} under the name other callers use. */
    public void load(boolean refresh) {
        loadPage(refresh);
    }

    public void loadPage(boolean refresh) {

        // A call made during a running load is dropped, even a refresh, and pageIndex stays as it
        // was.
        if (pageDisposable != null)
            return;
        if (refresh) {
            this.pageIndex = 0;
        } else {
            this.pageIndex++;
        }
        final SpiderMediaManager instance = SpiderMediaManager.Holder.INSTANCE;
        final int nextPageIndex = this.pageIndex ;

        SpiderDaoImpl spiderDataDao = (SpiderDaoImpl) instance.database.spiderDao();
        Objects.requireNonNull(spiderDataDao);
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM spider_data ORDER BY id DESC limit ? offset ?", 2);
        query.bindLong(1, 15);
        // Offset is page times 15: page 0 reads rows 1 to 15, page 2 skips 30 rows and reads rows
        // 31 to 45.
        query.bindLong(2, nextPageIndex * 15);
         Disposable disposable =
                Maybe.fromCallable(new SpiderListStatementQuery(spiderDataDao, query)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new SpiderDataSuccessConsumer(this, refresh), new SpiderDataErrorConsumer(this, refresh), new SpiderDataCompleteAction(this, refresh));

        this.pageDisposable = disposable;


    }


    public void reload() {
        loadPage(true);
    }


    public static class PageResult {
        public List<SpiderWithMedia> items;
        public boolean refresh;
        public boolean append;
        public boolean hasMore;
        public String errorMessage;

        /**
         * Arguments come as items, refresh, hasMore, append, errorMessage; the callbacks pass
         * append true on success or completion and false with a message on failure.
         */
        public PageResult(List<SpiderWithMedia> items, boolean refresh, boolean hasMore, boolean append, String errorMessage) {
            this.items = items;
            this.append = append;
            this.hasMore = hasMore;
            this.errorMessage = errorMessage;
            this.refresh = refresh;
        }


    }



}
