/*
 * Room insert support for UserData rows. The adapter's statement writes one row into user_data,
 * replacing any row that conflicts on a key, and bind fills its four placeholders from the entity.
 * UserDataInsertTask drives it inside a transaction, and UserDataQueryTask uses its database
 * field.
 */
package app.store.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalnera.story.video.downloader.instasaver.dao.UserData;

public final class UserDataDaoImpl extends BaseDao {
    public final RoomDatabase database;

    public final EntityInsertionAdapter<UserData> insertionAdapter;

    public UserDataDaoImpl(RoomDatabase database) {
        this.database = database;
        // Placeholder indexes start at 1 and follow the column order in createQuery.
        this.insertionAdapter = new EntityInsertionAdapter(database) {
            @Override  // EntityInsertionAdapter
            public String createQuery() {
                return "INSERT OR REPLACE INTO `user_data` (`userId`,`userName`,`authorAvatar`,`lastUpdateTime`) VALUES (?,?,?,?)";
            }

            @Override  // EntityInsertionAdapter
            public void bind(SupportSQLiteStatement statement, Object value) {
                UserData entity = (UserData) value;
                String userId = entity.userId;
                // Each nullable string column gets bindNull when the field is null, so a missing
                // id, name or avatar is stored as NULL.
                if (userId == null) {
                    statement.bindNull(1);
                }
                else {
                    statement.bindString(1, userId);
                }
                String userName = entity.userName;
                if (userName == null) {
                    statement.bindNull(2);
                }
                else {
                    statement.bindString(2, userName);
                }
                String authorAvatar = entity.authorAvatar;
                if (authorAvatar == null) {
                    statement.bindNull(3);
                }
                else {
                    statement.bindString(3, authorAvatar);
                }
                // lastUpdateTime is a primitive long, so it is always bound and is never NULL.
                long lastUpdateTime = entity.lastUpdateTime;
                statement.bindLong(4, lastUpdateTime);
            }
        };
    }
}
