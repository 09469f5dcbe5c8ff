package com.dalnera.story.video.downloader.instasaver.dao;

import android.content.Context;

import b.u.f_2;
import b.u.g_2;
import b.u.h_2;

import app.store.dao.BaseDao;
import app.store.dao.SpiderDao;
import app.store.dao.SpiderDaoImpl;
import app.store.dao.UserDataDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  public volatile BaseDao _userDao;

  public volatile SpiderDao _spiderDao;

  @Override
  public b.w.a.c_2 f(b.u.a_2 configuration) {
    // 3 is the schema version; it must equal the highest migration target, and a bump without a
    // matching migration leaves no upgrade path for existing installs.
    final h_2 _openHelper = new h_2(configuration, new h_2.a_2(3) {
      @Override
      public void a(b.w.a.b_2 _db) {
        b.w.a.f.a_2 _database = (b.w.a.f.a_2) _db;
        // Every table and index created here must agree column for column with the expectations
        // checked in g, or validation fails on a fresh database.
        _database.a.execSQL("CREATE TABLE IF NOT EXISTS `spider_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT, `url` TEXT, `authorAvatar` TEXT, `authorName` TEXT, `caption` TEXT, `coverPath` TEXT, `userId` TEXT)");
        _database.a.execSQL("CREATE INDEX IF NOT EXISTS `index_spider_data_url` ON `spider_data` (`url`)");
        _database.a.execSQL("CREATE TABLE IF NOT EXISTS `media_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `parentId` INTEGER NOT NULL, `path` TEXT, `isVideo` INTEGER NOT NULL)");
        _database.a.execSQL("CREATE TABLE IF NOT EXISTS `user_data` (`userId` TEXT NOT NULL, `userName` TEXT, `authorAvatar` TEXT, `lastUpdateTime` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
        _database.a.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The identity hash must equal the first hash passed to the helper below; a mismatch is
        // treated as a changed schema on open.
        _database.a.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bbc120eb3aaf2e682463708740f7e09c')");
      }

      @Override
      public void b(b.w.a.b_2 _db) {
        b.w.a.f.a_2 _database = (b.w.a.f.a_2) _db;
        // Drops every table before the callbacks run; data in all three tables is discarded.
        _database.a.execSQL("DROP TABLE IF EXISTS `spider_data`");
        _database.a.execSQL("DROP TABLE IF EXISTS `media_data`");
        _database.a.execSQL("DROP TABLE IF EXISTS `user_data`");
        List<g_2.b_2> _callbacks = AppDatabase_Impl.this.g;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(AppDatabase_Impl.this.g.get(_i));
          }
        }
      }

      @Override
      public void c(b.w.a.b_2 _db) {
        List<g_2.b_2> _callbacks = AppDatabase_Impl.this.g;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(AppDatabase_Impl.this.g.get(_i));
          }
        }
      }

      @Override
      public void d(b.w.a.b_2 _db) {
        // The open database is stored before the callbacks run, so they can already use it.
        AppDatabase_Impl.this.a = _db;
        AppDatabase_Impl.this.i(_db);
        List<g_2.b_2> _callbacks = AppDatabase_Impl.this.g;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.g.get(_i).a(_db);
          }
        }
      }

      @Override
      public void f(b.w.a.b_2 _db) {
        b.u.m.b_2.a(_db);
      }

      @Override
      public void e(b.w.a.b_2 _db) {
      }

      @Override
      public h_2.b_2 g(b.w.a.b_2 _db) {
        // Each column entry gives name, SQL type, not-null flag, primary-key position (1 for id, 0
        // otherwise), default value and creation origin.
        final HashMap<String, b.u.m.d_2.a_2> _columnsSpiderData = new HashMap<String, b.u.m.d_2.a_2>(8);
        _columnsSpiderData.put("id", new b.u.m.d_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsSpiderData.put("type", new b.u.m.d_2.a_2("type", "TEXT", false, 0, null, 1));
        _columnsSpiderData.put("url", new b.u.m.d_2.a_2("url", "TEXT", false, 0, null, 1));
        _columnsSpiderData.put("authorAvatar", new b.u.m.d_2.a_2("authorAvatar", "TEXT", false, 0, null, 1));
        _columnsSpiderData.put("authorName", new b.u.m.d_2.a_2("authorName", "TEXT", false, 0, null, 1));
        _columnsSpiderData.put("caption", new b.u.m.d_2.a_2("caption", "TEXT", false, 0, null, 1));
        _columnsSpiderData.put("coverPath", new b.u.m.d_2.a_2("coverPath", "TEXT", false, 0, null, 1));
        _columnsSpiderData.put("userId", new b.u.m.d_2.a_2("userId", "TEXT", false, 0, null, 1));
        final HashSet<b.u.m.d_2.b_2> _foreignKeysSpiderData = new HashSet<b.u.m.d_2.b_2>(0);
        final HashSet<b.u.m.d_2.d_3> _indicesSpiderData = new HashSet<b.u.m.d_2.d_3>(1);
        _indicesSpiderData.add(new b.u.m.d_2.d_3("index_spider_data_url", false, Arrays.asList("url")));
        final b.u.m.d_2 _infoSpiderData = new b.u.m.d_2("spider_data", _columnsSpiderData, _foreignKeysSpiderData, _indicesSpiderData);
        final b.u.m.d_2 _existingSpiderData = b.u.m.d_2.a(_db, "spider_data");
        // Compares the declared layout with what the file actually holds; any difference in
        // columns or indices returns a failure carrying both layouts.
        if (! _infoSpiderData.equals(_existingSpiderData)) {
          return new h_2.b_2(false, "spider_data(com.dalnera.story.video.downloader.instasaver.dao.SpiderData).\n"
                  + " Expected:\n" + _infoSpiderData + "\n"
                  + " Found:\n" + _existingSpiderData);
        }
        final HashMap<String, b.u.m.d_2.a_2> _columnsMediaData = new HashMap<String, b.u.m.d_2.a_2>(4);
        _columnsMediaData.put("id", new b.u.m.d_2.a_2("id", "INTEGER", true, 1, null, 1));
        // parentId is NOT NULL with no declared foreign key, so it is not checked against
        // spider_data.
        _columnsMediaData.put("parentId", new b.u.m.d_2.a_2("parentId", "INTEGER", true, 0, null, 1));
        _columnsMediaData.put("path", new b.u.m.d_2.a_2("path", "TEXT", false, 0, null, 1));
        _columnsMediaData.put("isVideo", new b.u.m.d_2.a_2("isVideo", "INTEGER", true, 0, null, 1));
        final HashSet<b.u.m.d_2.b_2> _foreignKeysMediaData = new HashSet<b.u.m.d_2.b_2>(0);
        final HashSet<b.u.m.d_2.d_3> _indicesMediaData = new HashSet<b.u.m.d_2.d_3>(0);
        final b.u.m.d_2 _infoMediaData = new b.u.m.d_2("media_data", _columnsMediaData, _foreignKeysMediaData, _indicesMediaData);
        final b.u.m.d_2 _existingMediaData = b.u.m.d_2.a(_db, "media_data");
        if (! _infoMediaData.equals(_existingMediaData)) {
          return new h_2.b_2(false, "media_data(com.dalnera.story.video.downloader.instasaver.dao.MediaData).\n"
                  + " Expected:\n" + _infoMediaData + "\n"
                  + " Found:\n" + _existingMediaData);
        }
        final HashMap<String, b.u.m.d_2.a_2> _columnsUserData = new HashMap<String, b.u.m.d_2.a_2>(4);
        _columnsUserData.put("userId", new b.u.m.d_2.a_2("userId", "TEXT", true, 1, null, 1));
        _columnsUserData.put("userName", new b.u.m.d_2.a_2("userName", "TEXT", false, 0, null, 1));
        _columnsUserData.put("authorAvatar", new b.u.m.d_2.a_2("authorAvatar", "TEXT", false, 0, null, 1));
        _columnsUserData.put("lastUpdateTime", new b.u.m.d_2.a_2("lastUpdateTime", "INTEGER", true, 0, null, 1));
        final HashSet<b.u.m.d_2.b_2> _foreignKeysUserData = new HashSet<b.u.m.d_2.b_2>(0);
        final HashSet<b.u.m.d_2.d_3> _indicesUserData = new HashSet<b.u.m.d_2.d_3>(0);
        final b.u.m.d_2 _infoUserData = new b.u.m.d_2("user_data", _columnsUserData, _foreignKeysUserData, _indicesUserData);
        final b.u.m.d_2 _existingUserData = b.u.m.d_2.a(_db, "user_data");
        if (! _infoUserData.equals(_existingUserData)) {
          return new h_2.b_2(false, "user_data(com.dalnera.story.video.downloader.instasaver.dao.UserData).\n"
                  + " Expected:\n" + _infoUserData + "\n"
                  + " Found:\n" + _existingUserData);
        }
        return new h_2.b_2(true, null);
      }
    }, "bbc120eb3aaf2e682463708740f7e09c", "104b85e06dfabd9bf06109d0e9647f90");
    final Context _context = configuration.b;
    final String _name = configuration.c;
    // A missing context is rejected here, before the helper factory is called.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final b.w.a.c_2.b_2 _sqliteConfig = new b.w.a.c_2.b_2(_context, _name, _openHelper, false);
    final b.w.a.c_2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public f_2 e() {
    // There are no shadow tables or views, so both maps are empty; the names listed afterwards are
    // the tables the tracker watches.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new f_2(this, _shadowTablesMap, _viewTables, "spider_data","media_data","user_data");
  }

  @Override
  public SpiderDao getSpiderDao() {
    // Double-checked lazy creation; the field is volatile, so a DAO built under the lock is fully
    // visible to threads that skip the lock.
    if (_spiderDao != null) {
      return _spiderDao;
    } else {
      synchronized(this) {
        if(_spiderDao == null) {
          _spiderDao = new SpiderDaoImpl(this);
        }
        return _spiderDao;
      }
    }
  }

  @Override
  public BaseDao getUserDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDataDaoImpl(this);
        }
        return _userDao;
      }
    }
  }
}
