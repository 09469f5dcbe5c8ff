/*
 * Runs an acquired Room query over spider_data and returns one SpiderWithMedia per cursor row, in
 * cursor order, each with its media rows. It differs from SpiderListQuery in two ways: all eight
 * columns are required, and the statement is released on finalization. One pass collects the
 * distinct ids and loadMediaByParentIds fills their lists in a single call. The rewound cursor is
 * then read again to build the items. Everything runs inside one transaction.
 */
package app.store.dao;

import androidx.collection.LongSparseArray;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import com.dalnera.story.video.downloader.instasaver.dao.MediaData;
import com.dalnera.story.video.downloader.instasaver.dao.SpiderData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class SpiderListStatementQuery implements Callable<List<SpiderWithMedia>> {
    public final SpiderDaoImpl dao;
    public final RoomSQLiteQuery statement;

    /**
     * Creates an instance with the provided dependencies.
     *
     * @param dao the dao class
     * @param statement the query to run
     */
    public SpiderListStatementQuery(SpiderDaoImpl dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    /**
     * Runs the query inside a transaction and returns one item per row,
     * each with the media rows that belong to it.
     */
    @Override
    public List<SpiderWithMedia> call() throws Exception {
        dao.database.beginTransaction();
        try {
            List<SpiderWithMedia> result;
            Cursor _cursor = DBUtil.query(dao.database, statement, true, null);
            try {
                // getColumnIndexOrThrow makes all eight columns mandatory, and a missing column
                // throws before any row is read.
                int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
                int _cursorIndexOfAuthorAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "authorAvatar");
                int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "authorName");
                int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
                int _cursorIndexOfCoverPath = CursorUtil.getColumnIndexOrThrow(_cursor, "coverPath");
                int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
                final LongSparseArray<ArrayList<MediaData>> _collectionMediaDataList = new LongSparseArray<>(10);
                // The first pass only records ids. Duplicates map to one shared list, and null ids
                // are skipped.
                while (_cursor.moveToNext()) {
                    if (_cursor.isNull(_cursorIndexOfId)) {
                        continue;
                    }
                    final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                    ArrayList<MediaData> _tmpMediaDataCollection = _collectionMediaDataList.get(_tmpKey);
                    if (_tmpMediaDataCollection == null) {
                        _tmpMediaDataCollection = new ArrayList<>();
                        _collectionMediaDataList.put(_tmpKey, _tmpMediaDataCollection);
                    }
                }
                // Rewinds the cursor so the second pass starts again from the first row.
                _cursor.moveToPosition(-1);
                dao.loadMediaByParentIds(_collectionMediaDataList);
                // The capacity matches the row count, since each row adds exactly one item.
                final List<SpiderWithMedia> _result = new ArrayList<SpiderWithMedia>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final SpiderWithMedia _item;
                    final SpiderData _tmpSpiderData;
                    // Only a row whose eight columns are all null produces a null spiderData. Any
                    // other row copies all eight columns directly, because the lookups above
                    // guarantee they exist.
                    if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfAuthorAvatar) && _cursor.isNull(_cursorIndexOfAuthorName) && _cursor.isNull(_cursorIndexOfCaption) && _cursor.isNull(_cursorIndexOfCoverPath) && _cursor.isNull(_cursorIndexOfUserId))) {
                        _tmpSpiderData = new SpiderData();
                        _tmpSpiderData.id = _cursor.getLong(_cursorIndexOfId);
                        _tmpSpiderData.type = _cursor.getString(_cursorIndexOfType);
                        _tmpSpiderData.url = _cursor.getString(_cursorIndexOfUrl);
                        _tmpSpiderData.authorAvatar = _cursor.getString(_cursorIndexOfAuthorAvatar);
                        _tmpSpiderData.authorName = _cursor.getString(_cursorIndexOfAuthorName);
                        _tmpSpiderData.caption = _cursor.getString(_cursorIndexOfCaption);
                        _tmpSpiderData.coverPath = _cursor.getString(_cursorIndexOfCoverPath);
                        _tmpSpiderData.userId = _cursor.getString(_cursorIndexOfUserId);
                    } else {
                        _tmpSpiderData = null;
                    }
                    ArrayList<MediaData> _tmpMediaDataList = null;
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                        _tmpMediaDataList = _collectionMediaDataList.get(_tmpKey);
                    }
                    // A null id or an id without media gets an empty list, so every item has a
                    // non-null mediaDataList.
                    if (_tmpMediaDataList == null) {
                        _tmpMediaDataList = new ArrayList<>();
                    }
                    _item = new SpiderWithMedia();
                    _item.spiderData = _tmpSpiderData;
                    _item.mediaDataList = _tmpMediaDataList;
                    _result.add(_item);
                }
                result = _result;
                // The transaction is marked successful only after every row has been read; an
                // exception before this point ends it without the mark.
                dao.database.setTransactionSuccessful();
            } finally {
                _cursor.close();
            }
            return result;
        } finally {
            dao.database.endTransaction();
        }
    }

    @Override
    public void finalize() {
        // Releases the acquired query when this object is finalized.
        statement.release();
    }
}
