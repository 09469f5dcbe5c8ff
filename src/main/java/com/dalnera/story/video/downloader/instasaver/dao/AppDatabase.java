package com.dalnera.story.video.downloader.instasaver.dao;

import android.util.Log;

import b.u.g_2;

import app.store.dao.BaseDao;
import app.store.dao.SpiderDao;

/**
 * Abstract database; the generated subclass supplies the DAOs, and the migrations below take
 * version 1 up to the schema version 3.
 */
public abstract class AppDatabase extends g_2 {
    public abstract SpiderDao getSpiderDao();

    public abstract BaseDao getUserDao();

    /**
     * Drops any old user_data and recreates it empty, so stored user rows are lost when moving
     * from 1 to 2.
     */
    public static final b.u.l.a_2 MIGRATION_1_2 = new b.u.l.a_2(1, 2) {
        @Override
        public void a(b.w.a.b_2 database) {
            d.e.c.j.a_2.b(Log.INFO, "AppDatabase", "migrate 1 to 2");
            ((b.w.a.f.a_2) database).a.execSQL("DROP TABLE IF EXISTS user_data");
            ((b.w.a.f.a_2) database).a.execSQL("CREATE TABLE user_data (userId TEXT NOT NULL, userName TEXT, authorAvatar TEXT, lastUpdateTime INTEGER NOT NULL, PRIMARY KEY(userId))");
        }
    };

    /**
     * Adds the nullable userId column; it must stay nullable to match the schema check in the
     * generated class.
     */
    public static final b.u.l.a_2 MIGRATION_2_3 = new b.u.l.a_2(2, 3) {
        @Override
        public void a(b.w.a.b_2 database) {
            d.e.c.j.a_2.b(Log.INFO, "AppDatabase", "migrate 2 to 3");
            ((b.w.a.f.a_2) database).a.execSQL("ALTER TABLE spider_data  ADD COLUMN userId TEXT");
        }
    };
}
