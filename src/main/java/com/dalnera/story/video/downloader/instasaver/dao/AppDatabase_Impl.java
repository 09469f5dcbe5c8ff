/*
 * Supplies the concrete Room database at schema version 3 for the spider_data, media_data and
 * user_data tables. It builds the SQLite open helper, whose delegate creates, drops, opens and
 * validates those tables. It also clears all three tables on request, registers them with the
 * invalidation tracker and hands out the DAO instances. The helper calls createAllTables on a
 * fresh file, or migrations or dropAllTables on an older one, and checks the result with
 * onValidateSchema. The two DAO fields are filled lazily and shared by every caller of this
 * database instance.
 */
package com.dalnera.story.video.downloader.instasaver.dao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.store.dao.BaseDao;
import app.store.dao.SpiderDao;
import app.store.dao.SpiderDaoImpl;
import app.store.dao.UserDataDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Volatile so that the unsynchronized first check in getUserDao sees an instance fully published
  // by another thread.
  public volatile BaseDao _userDao;

  public volatile SpiderDao _spiderDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(3) is the schema version this helper opens the file at. The first hash passed below
    // identifies this schema and is the same value createAllTables stores in room_master_table, so
    // the two must stay equal or later opens fail the identity check.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every table and index created here must agree column for column with the expectations
        // checked in onValidateSchema, or validation fails on a fresh database.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `spider_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT, `url` TEXT, `authorAvatar` TEXT, `authorName` TEXT, `caption` TEXT, `coverPath` TEXT, `userId` TEXT)");
        // The url index serves lookups of spider_data rows by url, and onValidateSchema expects it
        // under exactly this name.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_spider_data_url` ON `spider_data` (`url`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `media_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `parentId` INTEGER NOT NULL, `path` TEXT, `isVideo` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_data` (`userId` TEXT NOT NULL, `userName` TEXT, `authorAvatar` TEXT, `lastUpdateTime` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
        // room_master_table keeps the schema identity hash, which is compared with the hash passed
        // to the helper on later opens. INSERT OR REPLACE keeps a single row for it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bbc120eb3aaf2e682463708740f7e09c')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops all three tables, then tells each registered callback that a destructive migration
        // happened.
        _db.execSQL("DROP TABLE IF EXISTS `spider_data`");
        _db.execSQL("DROP TABLE IF EXISTS `media_data`");
        _db.execSQL("DROP TABLE IF EXISTS `user_data`");
        List<RoomDatabase.Callback> _callbacks = AppDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        List<RoomDatabase.Callback> _callbacks = AppDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Keeps the open connection for later queries, and sets up the invalidation tracker on it
        // before any callback sees the database.
        AppDatabase_Impl.this.mDatabase = _db;
        AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
        List<RoomDatabase.Callback> _callbacks = AppDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any full-text-search sync triggers before the migrations run.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsSpiderData = new HashMap<String, TableInfo.Column>(8);
        // The arguments are name, SQL type, not-null, position in the primary key (0 means not
        // part of the key), default value and origin. So id is a non-null INTEGER and the only key
        // column, while every other column here is nullable TEXT.
        _columnsSpiderData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsSpiderData.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columnsSpiderData.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
        _columnsSpiderData.put("authorAvatar", new TableInfo.Column("authorAvatar", "TEXT", false, 0, null, 1));
        _columnsSpiderData.put("authorName", new TableInfo.Column("authorName", "TEXT", false, 0, null, 1));
        _columnsSpiderData.put("caption", new TableInfo.Column("caption", "TEXT", false, 0, null, 1));
        _columnsSpiderData.put("coverPath", new TableInfo.Column("coverPath", "TEXT", false, 0, null, 1));
        _columnsSpiderData.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSpiderData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSpiderData = new HashSet<TableInfo.Index>(1);
        _indicesSpiderData.add(new TableInfo.Index("index_spider_data_url", false, Arrays.asList("url")));
        final TableInfo _infoSpiderData = new TableInfo("spider_data", _columnsSpiderData, _foreignKeysSpiderData, _indicesSpiderData);
        final TableInfo _existingSpiderData = TableInfo.read(_db, "spider_data");
        // A mismatch returns a failed result carrying both the expected and the found description.
        // The checks stop at the first table that differs, so later tables are not compared.
        if (! _infoSpiderData.equals(_existingSpiderData)) {
          return new RoomOpenHelper.ValidationResult(false, "spider_data(com.dalnera.story.video.downloader.instasaver.dao.SpiderData).\n"
                  + " Expected:\n" + _infoSpiderData + "\n"
                  + " Found:\n" + _existingSpiderData);
        }
        // media_data expects parentId and isVideo as non-null INTEGER columns and has no indices
        // or foreign keys.
        final HashMap<String, TableInfo.Column> _columnsMediaData = new HashMap<String, TableInfo.Column>(4);
        _columnsMediaData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsMediaData.put("parentId", new TableInfo.Column("parentId", "INTEGER", true, 0, null, 1));
        _columnsMediaData.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, 1));
        _columnsMediaData.put("isVideo", new TableInfo.Column("isVideo", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMediaData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMediaData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMediaData = new TableInfo("media_data", _columnsMediaData, _foreignKeysMediaData, _indicesMediaData);
        final TableInfo _existingMediaData = TableInfo.read(_db, "media_data");
        if (! _infoMediaData.equals(_existingMediaData)) {
          return new RoomOpenHelper.ValidationResult(false, "media_data(com.dalnera.story.video.downloader.instasaver.dao.MediaData).\n"
                  + " Expected:\n" + _infoMediaData + "\n"
                  + " Found:\n" + _existingMediaData);
        }
        final HashMap<String, TableInfo.Column> _columnsUserData = new HashMap<String, TableInfo.Column>(4);
        // userId is a non-null TEXT primary key, matching the table that MIGRATION_1_2 recreates.
        _columnsUserData.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, 1));
        _columnsUserData.put("userName", new TableInfo.Column("userName", "TEXT", false, 0, null, 1));
        _columnsUserData.put("authorAvatar", new TableInfo.Column("authorAvatar", "TEXT", false, 0, null, 1));
        _columnsUserData.put("lastUpdateTime", new TableInfo.Column("lastUpdateTime", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserData = new TableInfo("user_data", _columnsUserData, _foreignKeysUserData, _indicesUserData);
        final TableInfo _existingUserData = TableInfo.read(_db, "user_data");
        if (! _infoUserData.equals(_existingUserData)) {
          return new RoomOpenHelper.ValidationResult(false, "user_data(com.dalnera.story.video.downloader.instasaver.dao.UserData).\n"
                  + " Expected:\n" + _infoUserData + "\n"
                  + " Found:\n" + _existingUserData);
        }
        // Reached only when all three tables match their expected shapes.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "bbc120eb3aaf2e682463708740f7e09c", "104b85e06dfabd9bf06109d0e9647f90");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper)
        .build();
    // The configured factory creates the real helper with the RoomOpenHelper above as its
    // callback, so its create, upgrade and open hooks run through the delegate.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread. The three deletes run in one transaction, so a failure
    // leaves all tables as they were.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `spider_data`");
      _db.execSQL("DELETE FROM `media_data`");
      _db.execSQL("DELETE FROM `user_data`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes the changes into the main file.
      // VACUUM, which SQLite rejects inside a transaction, runs only when no outer transaction is
      // still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The tracker watches these three tables so that observers of queries on them are told about
    // changes; there are no views or shadow tables to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "spider_data","media_data","user_data");
  }

  @Override
  public SpiderDao getSpiderDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // null check under the lock stops two threads from each creating one.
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
    // Uses the same once-only lazy creation for the user DAO, locking on the same database monitor
    // as getSpiderDao.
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
