/*
 * Callable that runs a prepared Room query on the user_data columns inside a transaction and maps
 * every row to a UserData. It returns them as a list, which is empty when no row matches.
 */
package app.store.dao;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import com.dalnera.story.video.downloader.instasaver.dao.UserData;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class UserDataQueryTask implements Callable {

    public final UserDataDaoImpl dao;
    public final RoomSQLiteQuery query;

    public UserDataQueryTask(UserDataDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public Object call() throws Exception {
        dao.database.beginTransaction();
        try {
            Cursor cursor = DBUtil.query(dao.database, query, false, null);
            try {
                // Indexes are looked up once by name before the loop; a missing column makes
                // getColumnIndexOrThrow throw, which ends the transaction without marking it
                // successful.
                int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
                int userNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userName");
                int authorAvatarIndex = CursorUtil.getColumnIndexOrThrow(cursor, "authorAvatar");
                int lastUpdateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastUpdateTime");
                ArrayList arrayList = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    UserData userData = new UserData();
                    userData.userId = cursor.getString(userIdIndex);
                    userData.userName = cursor.getString(userNameIndex);
                    userData.authorAvatar = cursor.getString(authorAvatarIndex);
                    userData.lastUpdateTime = cursor.getLong(lastUpdateTimeIndex);
                    arrayList.add(userData);
                }
                dao.database.setTransactionSuccessful();
                return arrayList;
            } finally {
                // The cursor closes in the inner finally, before endTransaction in the outer one,
                // on both the normal and the throwing path.
                cursor.close();
            }
        } finally {
            dao.database.endTransaction();
        }
    }

    /**
     * The query is released only when this task is garbage collected, so it stays usable for
     * repeated call() invocations until then.
     */
    @Override
    public void finalize() {
        query.release();
    }
}
