package app.store.dao;

import android.database.Cursor;

import com.dalnera.story.video.downloader.instasaver.dao.UserData;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Runs the query and maps every row to a UserData, returning an empty list when no rows match.
 */
public class UserDataQueryTask implements Callable {

    public final UserDataDaoImpl dao;
    public final b.u.i_2 query;

    public UserDataQueryTask(UserDataDaoImpl dao, b.u.i_2 query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public Object call() throws Exception {
        dao.database.c();
        try {
            Cursor cursor = b.u.m.b_2.b(dao.database, query, false, null);
            try {
                // Column indexes are looked up by name once, before the loop, so reading rows does
                // not depend on the query's column order.
                int userIdIndex = b.t.a_2.z(cursor, "userId");
                int userNameIndex = b.t.a_2.z(cursor, "userName");
                int authorAvatarIndex = b.t.a_2.z(cursor, "authorAvatar");
                int lastUpdateTimeIndex = b.t.a_2.z(cursor, "lastUpdateTime");
                ArrayList arrayList = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    UserData userData = new UserData();
                    userData.userId = cursor.getString(userIdIndex);
                    userData.userName = cursor.getString(userNameIndex);
                    userData.authorAvatar = cursor.getString(authorAvatarIndex);
                    userData.lastUpdateTime = cursor.getLong(lastUpdateTimeIndex);
                    arrayList.add(userData);
                }
                // Marked successful only after every row is read; an exception during mapping
                // skips this and the cursor is still closed before the transaction ends.
                dao.database.l();
                return arrayList;
            } finally {
                cursor.close();
            }
        } finally {
            dao.database.g();
        }
    }

    @Override
    public void finalize() {
        query.release();
    }
}
