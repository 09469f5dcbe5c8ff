/*
 * Callable that runs a prepared Room count statement on the DAO's database and returns the first
 * column of the first row.
 */
package com.dalnera.story.video.downloader.instasaver.data;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

import app.store.dao.SpiderDaoImpl;

/**
 * Runs a one-column count query (SELECT COUNT(id) FROM spider_data) and returns its value.
 */
public class SpiderCountQuery implements Callable<Integer> {
    public final SpiderDaoImpl dao;
    public final RoomSQLiteQuery statement;

    public SpiderCountQuery(SpiderDaoImpl dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public Integer call() {
        Cursor cursor = DBUtil.query(dao.database, statement, false, null);
        try {
            // Null, not zero, when there is no row or the value is SQL NULL.
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getInt(0) : null;
        } finally {
            // Runs even if reading throws; releasing the statement hands it back to Room, so each
            // instance is called once.
            cursor.close();
            statement.release();
        }
    }
}
