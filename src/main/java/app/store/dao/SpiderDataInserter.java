/*
 * Saves one spider row and its media rows as a Completable source and writes the stored ids back
 * into the objects it was given. The spider is inserted first in its own transaction. Its id is
 * then copied into every media item's parentId, and the media list is inserted in a second
 * transaction. It signals an error when either part of the item is null and completes after both
 * inserts.
 */
package app.store.dao;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

import com.dalnera.story.video.downloader.instasaver.dao.MediaData;
import com.dalnera.story.video.downloader.instasaver.dao.SpiderData;

import java.util.List;
import java.util.Objects;

public final class SpiderDataInserter implements CompletableOnSubscribe {
    public final SpiderDao dao;
    public final SpiderWithMedia item;

    public SpiderDataInserter(SpiderDao dao, SpiderWithMedia item) {
        this.dao = dao;
        this.item = item;
    }

    @Override
    public final void subscribe(CompletableEmitter emitter) {
        SpiderDao dao = this.dao;
        SpiderWithMedia item = this.item;
        // A null dao fails here with a NullPointerException before anything is written.
        Objects.requireNonNull(dao);
        SpiderData spiderData = item.spiderData;
        // If either part is missing, the emitter gets a bare Throwable and no row is written.
        if (spiderData == null || item.mediaDataList == null) {
            Throwable throwable = new Throwable();
            emitter.onError(throwable);
        } else {
            // The transaction calls and adapters live only on the implementation, so the dao must
            // be a SpiderDaoImpl or the cast fails.
            SpiderDaoImpl daoImpl = (SpiderDaoImpl) dao;

            // The spider row is inserted first so its generated id can become the media rows' parent id.
            daoImpl.database.assertNotSuspendingTransaction();
            daoImpl.database.beginTransaction();
            long spiderId;
            try {
                spiderId = daoImpl.insertSpiderDataAdapter.insertAndReturnId(spiderData);
                daoImpl.database.setTransactionSuccessful();
            } finally {
                daoImpl.database.endTransaction();
            }
            // Writing the id back lets the caller's object, and the loop below, use the row's
            // stored id.
            spiderData.id = spiderId;
            for (MediaData mediaData : item.mediaDataList) {
                mediaData.parentId = spiderData.id;
            }

            daoImpl.database.assertNotSuspendingTransaction();
            daoImpl.database.beginTransaction();
            try {
                // The returned ids follow the list's order, so the i-th id belongs to the i-th
                // item. For example, three items that receive ids [7, 8, 9] get 7, 8 and 9 in
                // turn.
                List<Long> ids = daoImpl.insertMediaDataAdapter.insertAndReturnIdsList(item.mediaDataList);
                int index = 0;
                for (MediaData mediaData : item.mediaDataList) {
                    mediaData.id = ids.get(index);
                    index++;
                }
                daoImpl.database.setTransactionSuccessful();
            } finally {
                daoImpl.database.endTransaction();
            }

            // Reached only after both transactions have ended without an exception.
            emitter.onComplete();
        }
    }
}
