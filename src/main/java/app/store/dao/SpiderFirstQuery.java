package app.store.dao;

import android.database.Cursor;

import com.dalnera.story.video.downloader.instasaver.dao.MediaData;
import com.dalnera.story.video.downloader.instasaver.dao.SpiderData;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Loads only the first row with its media; all columns must be present in the statement.
 */
public class SpiderFirstQuery implements Callable<SpiderWithMedia> {
    public final SpiderDaoImpl dao;
    public final b.u.i_2 statement;

    /**
     * Creates an instance with the provided dependencies.
     *
     * @param dao the dao class
     * @param statement the query to run
     */
    public SpiderFirstQuery(SpiderDaoImpl dao, b.u.i_2 statement) {
        this.dao = dao;
        this.statement = statement;
    }

    /**
     * Runs the query inside a transaction and returns the first row as a
     * '{@link SpiderWithMedia}' with its media rows, or null when there is no row.
     */
    @Override
    public SpiderWithMedia call() throws Exception {
        dao.database.c();
        try {
            SpiderWithMedia _result = null;
            final Cursor _cursor = b.u.m.b_2.b(dao.database, statement, true, null);
            try {
                final int _cursorIndexOfId = b.t.a_2.z(_cursor, "id");
                final int _cursorIndexOfType = b.t.a_2.z(_cursor, "type");
                final int _cursorIndexOfUrl = b.t.a_2.z(_cursor, "url");
                final int _cursorIndexOfAuthorAvatar = b.t.a_2.z(_cursor, "authorAvatar");
                final int _cursorIndexOfAuthorName = b.t.a_2.z(_cursor, "authorName");
                final int _cursorIndexOfCaption = b.t.a_2.z(_cursor, "caption");
                final int _cursorIndexOfCoverPath = b.t.a_2.z(_cursor, "coverPath");
                final int _cursorIndexOfUserId = b.t.a_2.z(_cursor, "userId");
                final b.f.e_2<ArrayList<MediaData>> _collectionMediaDataList = new b.f.e_2<>(10);
                // Keys are gathered from every row even though only the first is returned.
                while (_cursor.moveToNext()) {
                    if (_cursor.isNull(_cursorIndexOfId)) {
                        continue;
                    }
                    final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                    ArrayList<MediaData> _tmpMediaDataCollection = _collectionMediaDataList.e(_tmpKey);
                    if (_tmpMediaDataCollection == null) {
                        _tmpMediaDataCollection = new ArrayList<>();
                        _collectionMediaDataList.h(_tmpKey, _tmpMediaDataCollection);
                    }
                }
                _cursor.moveToPosition(-1);
                dao.loadMediaByParentIds(_collectionMediaDataList);
                // With no rows the method still commits and returns null.
                if (_cursor.moveToFirst()) {
                    final SpiderData _tmpSpiderData;
                    // A first row with every column null returns an item whose spiderData is null.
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
                        _tmpMediaDataList = _collectionMediaDataList.e(_tmpKey);
                    }
                    // The returned item always has a non-null media list.
                    if (_tmpMediaDataList == null) {
                        _tmpMediaDataList = new ArrayList<>();
                    }
                    _result = new SpiderWithMedia();
                    _result.spiderData = _tmpSpiderData;
                    _result.mediaDataList = _tmpMediaDataList;
                }
                dao.database.l();
                return _result;
            } finally {
                _cursor.close();
            }
        } finally {
            dao.database.g();
        }
    }

    @Override
    public void finalize() {
        statement.release();
    }
}
