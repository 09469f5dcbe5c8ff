/*
 * Callable that inserts one UserData in its own transaction; updateProgress wraps it in
 * Completable.fromCallable, which ignores the null result.
 */
package app.store.dao;

import com.dalnera.story.video.downloader.instasaver.dao.UserData;

import java.util.concurrent.Callable;

public class UserDataInsertTask implements Callable {

    public final UserDataDaoImpl dao;
    public final UserData userData;

    public UserDataInsertTask(UserDataDaoImpl dao, UserData userData) {
        this.dao = dao;
        this.userData = userData;
    }

    @Override
    public Object call() throws Exception {
        dao.database.beginTransaction();
        try {
            dao.insertionAdapter.insert(userData);
            // Skipped if insert throws, so endTransaction rolls back and the exception propagates.
            dao.database.setTransactionSuccessful();
            return null;
        } finally {
            dao.database.endTransaction();
        }
    }
}
