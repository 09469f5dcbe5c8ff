/*
 * Runs a supplied query over the spider_data columns and returns only its first row as a
 * SpiderWithMedia, with that row's media attached. The cursor is read twice. The first pass
 * gathers every distinct non-null id into a map of empty lists, and loadMediaByParentIds fills
 * them in one call. The cursor is then rewound and the first row is built. Everything runs inside
 * one transaction, so the spider and media reads see the same data.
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
import java.util.concurrent.Callable;

public class SpiderFirstQuery implements Callable<SpiderWithMedia> {
    public final SpiderDaoImpl dao;
    public final RoomSQLiteQuery statement;

    /**
     * Creates an instance with the provided dependencies.
     *
     * @param dao the dao class
     * @param statement the query to run
     */
    public SpiderFirstQuery(SpiderDaoImpl dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    /**
     * Runs the query inside a transaction and returns the first row as a
     * '{@link SpiderWithMedia}' with its media rows, or null when there is no row.
     */
    @Override
    public SpiderWithMedia call() throws Exception {
        dao.database.beginTransaction();
        try {
            SpiderWithMedia _result = null;
            final Cursor _cursor = DBUtil.query(dao.database, statement, true, null);
            try {
                // All eight columns are required: getColumnIndexOrThrow throws if the query leaves
                // any of them out.
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
                final int _cursorIndexOfAuthorAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "authorAvatar");
                final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "authorName");
                final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
                final int _cursorIndexOfCoverPath = CursorUtil.getColumnIndexOrThrow(_cursor, "coverPath");
                final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
                // The map is keyed by spider id; 10 is only an initial capacity.
                final LongSparseArray<ArrayList<MediaData>> _collectionMediaDataList = new LongSparseArray<>(10);
                while (_cursor.moveToNext()) {
                    // Rows with a null id get no media lookup.
                    if (_cursor.isNull(_cursorIndexOfId)) {
                        continue;
                    }
                    final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                    ArrayList<MediaData> _tmpMediaDataCollection = _collectionMediaDataList.get(_tmpKey);
                    // Rows that repeat an id share the single list created the first time that id
                    // is seen.
                    if (_tmpMediaDataCollection == null) {
                        _tmpMediaDataCollection = new ArrayList<>();
                        _collectionMediaDataList.put(_tmpKey, _tmpMediaDataCollection);
                    }
                }
                // Rewinds the cursor after the collecting pass so it can be read again.
                _cursor.moveToPosition(-1);
                // Media are loaded for every id found in the cursor, not only the first row's.
                dao.loadMediaByParentIds(_collectionMediaDataList);
                if (_cursor.moveToFirst()) {
                    final SpiderData _tmpSpiderData;
                    // A first row in which all eight columns are null still yields a result, but
                    // its spiderData is null.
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
                    // A null id, or an id with no media, gets a fresh empty list, so mediaDataList
                    // in the result is never null.
                    if (_tmpMediaDataList == null) {
                        _tmpMediaDataList = new ArrayList<>();
                    }
                    _result = new SpiderWithMedia();
                    _result.spiderData = _tmpSpiderData;
                    _result.mediaDataList = _tmpMediaDataList;
                }
                // The transaction is committed even when the cursor had no rows.
                dao.database.setTransactionSuccessful();
                // Null when the query returned no rows.
                return _result;
            } finally {
                _cursor.close();
            }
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
