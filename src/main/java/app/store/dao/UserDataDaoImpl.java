package app.store.dao;

import com.dalnera.story.video.downloader.instasaver.dao.UserData;

/**
 * Room-style DAO for the user_data table; the adapter below writes one UserData row per insert.
 */
public final class UserDataDaoImpl extends BaseDao {
    public final b.u.g_2 database;

    public final b.u.c_2<UserData> insertionAdapter;

    public UserDataDaoImpl(b.u.g_2 database) {
        this.database = database;
        this.insertionAdapter = new b.u.c_2(database) {
            @Override  // b.u.c_2
            public String b() {
                // INSERT OR REPLACE makes a row with an existing key overwrite the old one instead
                // of failing, so repeated downloads refresh the stored name and avatar.
                return "INSERT OR REPLACE INTO `user_data` (`userId`,`userName`,`authorAvatar`,`lastUpdateTime`) VALUES (?,?,?,?)";
            }

            @Override  // b.u.c_2
            public void d(b.w.a.f.f_2 statement, Object value) {
                UserData entity = (UserData) value;
                String userId = entity.userId;
                if (userId == null) {
                    statement.a.bindNull(1);
                }
                else {
                    statement.a.bindString(1, userId);
                }
                String userName = entity.userName;
                if (userName == null) {
                    statement.a.bindNull(2);
                }
                else {
                    statement.a.bindString(2, userName);
                }
                String authorAvatar = entity.authorAvatar;
                if (authorAvatar == null) {
                    statement.a.bindNull(3);
                }
                else {
                    statement.a.bindString(3, authorAvatar);
                }
                long lastUpdateTime = entity.lastUpdateTime;
                statement.a.bindLong(4, lastUpdateTime);
            }
        };
    }
}
