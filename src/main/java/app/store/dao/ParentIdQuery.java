package app.store.dao;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import java.util.concurrent.Callable;

/**
 * Reads a single integer result, without a transaction.
 */
public class ParentIdQuery implements Callable<Integer> {
    public final SpiderDaoImpl dao;
    public final RoomSQLiteQuery statement;

    /**
     * Creates an instance with the provided dependencies.
     *
     * @param dao the dao class
     * @param statement the query to run
     */
    public ParentIdQuery(SpiderDaoImpl dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    /**
     * Returns the integer in the first column of the first row, or null.
     */
    @Override
    public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(dao.database, statement, false, null);
        try {
            final Integer _result;
            // An empty result and a NULL value both give null, so callers cannot tell them apart.
            if (_cursor.moveToFirst()) {
                final Integer _tmp;
                if (_cursor.isNull(0)) {
                    _tmp = null;
                } else {
                    // getInt narrows the stored value to an int.
                    _tmp = _cursor.getInt(0);
                }
                _result = _tmp;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    @Override
    public void finalize() {
        statement.release();
    }
}
