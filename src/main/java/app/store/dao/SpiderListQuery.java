/*
 * Runs any SupportSQLiteQuery over spider_data and returns one SpiderWithMedia per cursor row, in
 * cursor order, each with its media rows. Columns are looked up leniently, so a query may select
 * only some of the eight spider fields, and the rest keep their defaults. As in the other query
 * classes, one pass collects the distinct ids, loadMediaByParentIds fills their lists in a single
 * batched call, and a second pass builds the items. Both passes and the media lookup run inside
 * one transaction.
 */
package app.store.dao;

import androidx.collection.LongSparseArray;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;

import android.database.Cursor;

import com.dalnera.story.video.downloader.instasaver.dao.MediaData;
import com.dalnera.story.video.downloader.instasaver.dao.SpiderData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class SpiderListQuery implements Callable<List<SpiderWithMedia>> {
    public final SpiderDaoImpl dao;
    /**
     * Typed as SupportSQLiteQuery, so any query object can be passed in, not only one acquired
     * from Room.
     */
    public final SupportSQLiteQuery statement;

    /**
     * Creates an instance with the provided dependencies.
     *
     * @param dao the dao class
     * @param statement the query to run
     */
    public SpiderListQuery(SpiderDaoImpl dao, SupportSQLiteQuery statement) {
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
                // getColumnIndex returns -1 for a column the query did not select, and each field
                // read below checks for -1 first.
                int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
                int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "type");
                int _cursorIndexOfUrl = CursorUtil.getColumnIndex(_cursor, "url");
                int _cursorIndexOfAuthorAvatar = CursorUtil.getColumnIndex(_cursor, "authorAvatar");
                int _cursorIndexOfAuthorName = CursorUtil.getColumnIndex(_cursor, "authorName");
                int _cursorIndexOfCaption = CursorUtil.getColumnIndex(_cursor, "caption");
                int _cursorIndexOfCoverPath = CursorUtil.getColumnIndex(_cursor, "coverPath");
                int _cursorIndexOfUserId = CursorUtil.getColumnIndex(_cursor, "userId");
                final LongSparseArray<ArrayList<MediaData>> _collectionMediaDataList = new LongSparseArray<>(10);
                while (_cursor.moveToNext()) {
                    // Rows with a null id are left out of the media lookup but still become items
                    // in the second pass.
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
                _cursor.moveToPosition(-1);
                dao.loadMediaByParentIds(_collectionMediaDataList);
                // The capacity is sized to the row count, since every row adds exactly one item.
                final List<SpiderWithMedia> _result = new ArrayList<SpiderWithMedia>(_cursor.getCount());
                while(_cursor.moveToNext()) {
                    final SpiderWithMedia _item;
                    final SpiderData _tmpSpiderData;
                    // A column counts as empty when it is absent or null, and spiderData is null
                    // only when all eight are empty. For example, a row with id 4 and a null url
                    // still gets a SpiderData with id 4, a null url and default values for the
                    // other fields.
                    if (! ((_cursorIndexOfId == -1 || _cursor.isNull(_cursorIndexOfId)) && (_cursorIndexOfType == -1 || _cursor.isNull(_cursorIndexOfType)) && (_cursorIndexOfUrl == -1 || _cursor.isNull(_cursorIndexOfUrl)) && (_cursorIndexOfAuthorAvatar == -1 || _cursor.isNull(_cursorIndexOfAuthorAvatar)) && (_cursorIndexOfAuthorName == -1 || _cursor.isNull(_cursorIndexOfAuthorName)) && (_cursorIndexOfCaption == -1 || _cursor.isNull(_cursorIndexOfCaption)) && (_cursorIndexOfCoverPath == -1 || _cursor.isNull(_cursorIndexOfCoverPath)) && (_cursorIndexOfUserId == -1 || _cursor.isNull(_cursorIndexOfUserId)))) {
                        _tmpSpiderData = new SpiderData();
                        if (_cursorIndexOfId != -1) {
                            _tmpSpiderData.id = _cursor.getLong(_cursorIndexOfId);
                        }
                        if (_cursorIndexOfType != -1) {
                            _tmpSpiderData.type = _cursor.getString(_cursorIndexOfType);
                        }
                        if (_cursorIndexOfUrl != -1) {
                            _tmpSpiderData.url = _cursor.getString(_cursorIndexOfUrl);
                        }
                        if (_cursorIndexOfAuthorAvatar != -1) {
                            _tmpSpiderData.authorAvatar = _cursor.getString(_cursorIndexOfAuthorAvatar);
                        }
                        if (_cursorIndexOfAuthorName != -1) {
                            _tmpSpiderData.authorName = _cursor.getString(_cursorIndexOfAuthorName);
                        }
                        if (_cursorIndexOfCaption != -1) {
                            _tmpSpiderData.caption = _cursor.getString(_cursorIndexOfCaption);
                        }
                        if (_cursorIndexOfCoverPath != -1) {
                            _tmpSpiderData.coverPath = _cursor.getString(_cursorIndexOfCoverPath);
                        }
                        if (_cursorIndexOfUserId != -1) {
                            _tmpSpiderData.userId = _cursor.getString(_cursorIndexOfUserId);
                        }
                    }  else  {
                        _tmpSpiderData = null;
                    }
                    ArrayList<MediaData> _tmpMediaDataList = null;
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                        _tmpMediaDataList = _collectionMediaDataList.get(_tmpKey);
                    }
                    // Ids with no media, and rows with a null id, get a fresh empty list, so no
                    // item has a null mediaDataList.
                    if (_tmpMediaDataList == null) {
                        _tmpMediaDataList = new ArrayList<>();
                    }
                    _item = new SpiderWithMedia();
                    _item.spiderData = _tmpSpiderData;
                    _item.mediaDataList = _tmpMediaDataList;
                    // Items are appended in cursor order, so the list keeps the query's ORDER BY.
                    _result.add(_item);
                }
                result = _result;
                dao.database.setTransactionSuccessful();
            } finally {
                _cursor.close();
            }
            // Returned after the cursor is closed and the transaction is marked successful; the
            // outer finally then ends the transaction.
            return result;
        } finally {
            dao.database.endTransaction();
        }
    }

}
