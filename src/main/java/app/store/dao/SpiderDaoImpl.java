/*
 * Holds the database handle and four statement adapters for the spider_data and media_data tables,
 * plus a batched lookup that attaches media rows to their parent spider ids. The query, insert and
 * delete classes in this package use these public fields directly and wrap them in their own
 * transactions. Spider rows are the parents: each media row stores a spider id in parentId.
 * loadMediaByParentIds fills lists the caller already owns, keyed by those ids.
 */
package app.store.dao;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalnera.story.video.downloader.instasaver.dao.MediaData;
import com.dalnera.story.video.downloader.instasaver.dao.SpiderData;

import java.util.ArrayList;

public final class SpiderDaoImpl extends SpiderDao {
    /**
     * Shared with the other classes in this package, which begin and end transactions on it and
     * pass it to DBUtil.query.
     */
    public final RoomDatabase database;

    public final EntityInsertionAdapter<SpiderData> insertSpiderDataAdapter;

    public final EntityInsertionAdapter<MediaData> insertMediaDataAdapter;

    public final EntityDeletionOrUpdateAdapter<SpiderData> deleteSpiderDataAdapter;

    public final EntityDeletionOrUpdateAdapter<MediaData> deleteMediaDataAdapter;

    public SpiderDaoImpl(RoomDatabase __db) {
        this.database = __db;
        // INSERT OR REPLACE with nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a
        // fresh rowid. A nonzero id replaces the row with that id. For example, id 0 inserts a new
        // row, while id 5 overwrites row 5.
        this.insertSpiderDataAdapter = new EntityInsertionAdapter<SpiderData>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `spider_data` (`id`,`type`,`url`,`authorAvatar`,`authorName`,`caption`,`coverPath`,`userId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SpiderData value) {
                stmt.bindLong(1, value.id);
                // Each nullable string column binds SQL NULL explicitly instead of passing a null
                // value to bindString.
                if (value.type == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.type);
                }
                if (value.url == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.url);
                }
                if (value.authorAvatar == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.authorAvatar);
                }
                if (value.authorName == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.authorName);
                }
                if (value.caption == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.caption);
                }
                if (value.coverPath == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.coverPath);
                }
                if (value.userId == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.userId);
                }
            }
        };
        // Uses the same nullif rule for the media id. parentId is bound as given, so it must
        // already hold the stored spider id.
        this.insertMediaDataAdapter = new EntityInsertionAdapter<MediaData>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `media_data` (`id`,`parentId`,`path`,`isVideo`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MediaData value) {
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.parentId);
                if (value.path == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.path);
                }
                final int _tmp;
                // The boolean is stored as 1 or 0, and the reader at the isVideo column treats any
                // nonzero value as true.
                _tmp = value.isVideo ? 1 : 0;
                stmt.bindLong(4, _tmp);
            }
        };
        // Deletion matches on id alone, so every other field of the passed object is ignored. An
        // object whose id was never assigned matches no stored row.
        this.deleteSpiderDataAdapter = new EntityDeletionOrUpdateAdapter<SpiderData>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `spider_data` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SpiderData value) {
                stmt.bindLong(1, value.id);
            }
        };
        this.deleteMediaDataAdapter = new EntityDeletionOrUpdateAdapter<MediaData>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `media_data` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MediaData value) {
                stmt.bindLong(1, value.id);
            }
        };
    }

    /**
     * Adds to each list in the map every media row whose parentId equals that list's key, and
     * returns nothing. Keys whose ids match no row keep their lists unchanged, and an empty map
     * returns before any query is built.
     */
    public final void loadMediaByParentIds(LongSparseArray<ArrayList<MediaData>> _map) {
        if (_map.size() == 0) {
            return;
        }
        // Large key sets are loaded in batches of at most 999 ids
        if (_map.size() > 999) {
            // The batch maps hold the caller's own list objects, so rows added during recursion
            // land in the caller's lists. With 2500 keys, the calls see 999, 999 and then 502
            // keys.
            LongSparseArray<ArrayList<MediaData>> _tmpInnerMap = new LongSparseArray<>(999);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == 999) {
                    loadMediaByParentIds(_tmpInnerMap);
                    _tmpInnerMap = new LongSparseArray<>(999);
                    _tmpIndex = 0;
                }
            }
            if (_tmpIndex > 0) {
                loadMediaByParentIds(_tmpInnerMap);
            }
            return;
        }
        StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("SELECT `id`,`parentId`,`path`,`isVideo` FROM `media_data` WHERE `parentId` IN (");
        final int _inputSize = _map.size();
        // Writes one comma-separated placeholder per key, so the IN clause for three keys becomes
        // "(?,?,?)". The 999 batch size keeps this within SQLite's classic default limit on bound
        // parameters.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Placeholders are numbered from 1, so key i binds to position i + 1.
        for (int i = 0; i < _map.size(); i++) {
            long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "parentId");
            // Without a parentId column no row can be matched to a key, so the lists stay as they
            // were. The finally block still closes the cursor.
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
            final int _cursorIndexOfParentId = CursorUtil.getColumnIndex(_cursor, "parentId");
            final int _cursorIndexOfPath = CursorUtil.getColumnIndex(_cursor, "path");
            final int _cursorIndexOfIsVideo = CursorUtil.getColumnIndex(_cursor, "isVideo");
            while (_cursor.moveToNext()) {
                // Rows with a null parentId cannot belong to any key and are skipped.
                if (_cursor.isNull(_itemKeyIndex)) {
                    continue;
                }
                final long _tmpKey = _cursor.getLong(_itemKeyIndex);
                final ArrayList<MediaData> _tmpRelation = _map.get(_tmpKey);
                if (_tmpRelation != null) {
                    final MediaData _item_1;
                    _item_1 = new MediaData();
                    // Each column is looked up leniently, so a missing one leaves that field at
                    // its default value rather than failing.
                    if (_cursorIndexOfId != -1) {
                        _item_1.id = _cursor.getLong(_cursorIndexOfId);
                    }
                    if (_cursorIndexOfParentId != -1) {
                        _item_1.parentId = _cursor.getLong(_cursorIndexOfParentId);
                    }
                    if (_cursorIndexOfPath != -1) {
                        _item_1.path = _cursor.getString(_cursorIndexOfPath);
                    }
                    if (_cursorIndexOfIsVideo != -1) {
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsVideo);
                        _item_1.isVideo = _tmp != 0;
                    }
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }
}
