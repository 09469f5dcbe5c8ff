package app.store.dao;

import android.database.Cursor;

import com.dalnera.story.video.downloader.instasaver.dao.MediaData;
import com.dalnera.story.video.downloader.instasaver.dao.SpiderData;

import java.util.ArrayList;

/**
 * Holds the prepared insert and delete statements for the spider_data and media_data tables.
 */
public final class SpiderDaoImpl extends SpiderDao {
    public final b.u.g_2 database;

    public final b.u.c_2<SpiderData> insertSpiderDataAdapter;

    public final b.u.c_2<MediaData> insertMediaDataAdapter;

    public final b.u.b_2<SpiderData> deleteSpiderDataAdapter;

    public final b.u.b_2<MediaData> deleteMediaDataAdapter;

    public SpiderDaoImpl(b.u.g_2 __db) {
        this.database = __db;
        this.insertSpiderDataAdapter = new b.u.c_2<SpiderData>(__db) {
            @Override
            public String b() {
                // INSERT OR REPLACE overwrites a row with the same id; nullif turns an id of 0
                // into NULL so a new id is generated.
                return "INSERT OR REPLACE INTO `spider_data` (`id`,`type`,`url`,`authorAvatar`,`authorName`,`caption`,`coverPath`,`userId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void d(b.w.a.f.f_2 stmt, SpiderData value) {
                stmt.a.bindLong(1, value.id);
                if (value.type == null) {
                    stmt.a.bindNull(2);
                } else {
                    stmt.a.bindString(2, value.type);
                }
                if (value.url == null) {
                    stmt.a.bindNull(3);
                } else {
                    stmt.a.bindString(3, value.url);
                }
                if (value.authorAvatar == null) {
                    stmt.a.bindNull(4);
                } else {
                    stmt.a.bindString(4, value.authorAvatar);
                }
                if (value.authorName == null) {
                    stmt.a.bindNull(5);
                } else {
                    stmt.a.bindString(5, value.authorName);
                }
                if (value.caption == null) {
                    stmt.a.bindNull(6);
                } else {
                    stmt.a.bindString(6, value.caption);
                }
                if (value.coverPath == null) {
                    stmt.a.bindNull(7);
                } else {
                    stmt.a.bindString(7, value.coverPath);
                }
                if (value.userId == null) {
                    stmt.a.bindNull(8);
                } else {
                    stmt.a.bindString(8, value.userId);
                }
            }
        };
        this.insertMediaDataAdapter = new b.u.c_2<MediaData>(__db) {
            @Override
            public String b() {
                // Same rule as the spider insert: id 0 means a new row, an existing id replaces
                // that row.
                return "INSERT OR REPLACE INTO `media_data` (`id`,`parentId`,`path`,`isVideo`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void d(b.w.a.f.f_2 stmt, MediaData value) {
                stmt.a.bindLong(1, value.id);
                stmt.a.bindLong(2, value.parentId);
                if (value.path == null) {
                    stmt.a.bindNull(3);
                } else {
                    stmt.a.bindString(3, value.path);
                }
                final int _tmp;
                // Booleans are stored as 1 or 0, and read back as true for any nonzero value.
                _tmp = value.isVideo ? 1 : 0;
                stmt.a.bindLong(4, _tmp);
            }
        };
        this.deleteSpiderDataAdapter = new b.u.b_2<SpiderData>(__db) {
            @Override
            public String b() {
                return "DELETE FROM `spider_data` WHERE `id` = ?";
            }

            @Override
            public void d(b.w.a.f.f_2 stmt, SpiderData value) {
                stmt.a.bindLong(1, value.id);
            }
        };
        this.deleteMediaDataAdapter = new b.u.b_2<MediaData>(__db) {
            @Override
            public String b() {
                return "DELETE FROM `media_data` WHERE `id` = ?";
            }

            @Override
            public void d(b.w.a.f.f_2 stmt, MediaData value) {
                stmt.a.bindLong(1, value.id);
            }
        };
    }

    /**
     * Fills each list in the map with the media rows whose parentId equals that list's key; lists
     * for keys with no rows stay empty.
     */
    public final void loadMediaByParentIds(b.f.e_2<ArrayList<MediaData>> _map) {
        // An empty map would build "IN ()", so it returns before querying.
        if (_map.i() == 0) {
            return;
        }
        // Large key sets are loaded in batches of at most 999 ids
        if (_map.i() > 999) {
            b.f.e_2<ArrayList<MediaData>> _tmpInnerMap = new b.f.e_2<>(999);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.i();
            while (_mapIndex < _limit) {
                // The inner map shares the caller's list objects, so results from each batch land
                // in the caller's map.
                _tmpInnerMap.h(_map.g(_mapIndex), _map.j(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == 999) {
                    loadMediaByParentIds(_tmpInnerMap);
                    _tmpInnerMap = new b.f.e_2<>(999);
                    _tmpIndex = 0;
                }
            }
            // Sends the final partial batch, if any.
            if (_tmpIndex > 0) {
                loadMediaByParentIds(_tmpInnerMap);
            }
            return;
        }
        StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("SELECT `id`,`parentId`,`path`,`isVideo` FROM `media_data` WHERE `parentId` IN (");
        final int _inputSize = _map.i();
        // Appends one placeholder per key, matching the number of bound arguments below.
        b.u.m.c_2.a(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final b.u.i_2 _stmt = b.u.i_2.l(_sql, _argCount);
        int _argIndex = 1;
        for (int i = 0; i < _map.i(); i++) {
            long _item = _map.g(i);
            _stmt.m(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = b.u.m.b_2.b(database, _stmt, false, null);
        try {
            final int _itemKeyIndex = b.t.a_2.y(_cursor, "parentId");
            // Without a parentId column rows cannot be matched to keys, so nothing is added.
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfId = b.t.a_2.y(_cursor, "id");
            final int _cursorIndexOfParentId = b.t.a_2.y(_cursor, "parentId");
            final int _cursorIndexOfPath = b.t.a_2.y(_cursor, "path");
            final int _cursorIndexOfIsVideo = b.t.a_2.y(_cursor, "isVideo");
            while (_cursor.moveToNext()) {
                if (_cursor.isNull(_itemKeyIndex)) {
                    continue;
                }
                final long _tmpKey = _cursor.getLong(_itemKeyIndex);
                final ArrayList<MediaData> _tmpRelation = _map.e(_tmpKey);
                // Rows whose parent is not in this map are skipped.
                if (_tmpRelation != null) {
                    final MediaData _item_1;
                    _item_1 = new MediaData();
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
