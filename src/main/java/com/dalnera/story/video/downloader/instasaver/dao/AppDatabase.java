/*
 * Declares the Room database's two DAO accessors with shorter aliases for them. It also holds the
 * migrations from schema version 1 to 2 and from 2 to 3, which Room applies in version order once
 * they are added to the database builder.
 */
package com.dalnera.story.video.downloader.instasaver.dao;

import android.util.Log;

import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.log.Logger;

import app.store.dao.BaseDao;
import app.store.dao.SpiderDao;

public abstract class AppDatabase extends RoomDatabase {
    public abstract SpiderDao getSpiderDao();

    public abstract BaseDao getUserDao();

    /** The DAOs under the names most callers use. */
    public SpiderDao spiderDao() {
        return getSpiderDao();
    }

    public BaseDao userDataDao() {
        return getUserDao();
    }

    /**
     * Moving to version 2 discards any existing user_data rows and recreates the table with userId
     * as a text primary key. The column list must match what schema validation expects.
     */
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Logger.log(Log.INFO, "AppDatabase", "migrate 1 to 2");
            database.execSQL("DROP TABLE IF EXISTS user_data");
            database.execSQL("CREATE TABLE user_data (userId TEXT NOT NULL, userName TEXT, authorAvatar TEXT, lastUpdateTime INTEGER NOT NULL, PRIMARY KEY(userId))");
        }
    };

    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Logger.log(Log.INFO, "AppDatabase", "migrate 2 to 3");
            // Adds a nullable userId column to spider_data, so existing rows get NULL there.
            database.execSQL("ALTER TABLE spider_data  ADD COLUMN userId TEXT");
        }
    };
}
