/*
 * Builds the open helper that creates, opens and checks the single log table at schema version 1,
 * and hands out one shared LogsDao_Impl. On a new file, createAllTables writes the table and
 * Room's identity row. When Room checks the schema, onValidateSchema compares the live table with
 * the expected columns. onOpen stores the database and starts invalidation tracking before user
 * callbacks run. clearAllTables empties the table, checkpoints the write-ahead log and compacts
 * the file. The class declares no migrations, auto-migrations or type converters.
 */
package co.dx365.dxcare.libs.logs.dx.data.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import co.dx365.dxcare.libs.logs.dx.data.database.dao.LogsDao;
import co.dx365.dxcare.libs.logs.dx.data.database.dao.LogsDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of LogsDatabase (version 1): creates and validates the Dx_logs_table table that LogsDao_Impl reads and writes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LogsDatabase_Impl extends LogsDatabase {
  // volatile so a DAO assigned inside the synchronized block in logsDao is seen fully built by
  // threads that read it without the lock.
  private volatile LogsDao _logsDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The argument is schema version 1. RoomOpenHelper calls these hooks as the file is created,
    // opened, migrated or checked.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `Dx_logs_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `applicationVersion` TEXT NOT NULL, `osVersion` TEXT NOT NULL, `timestampMs` INTEGER NOT NULL, `timestampZoneId` TEXT NOT NULL, `logLevel` TEXT NOT NULL, `component` TEXT NOT NULL, `code` TEXT NOT NULL, `attributesJson` TEXT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The same hash string is passed to RoomOpenHelper as its last argument. Room compares the
        // stored row with it on open and rejects a file whose schema identity differs.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3f6a0c2e9b8d4e71a5c0d2b7e4f19a68')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Runs on destructive migration. Only the log table is dropped here, and callbacks get
        // onDestructiveMigration after the drop.
        db.execSQL("DROP TABLE IF EXISTS `Dx_logs_table`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The database reference and invalidation tracker are set before user callbacks run, so a
        // callback's queries and observers work against a ready database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Runs before any migration step. It drops only FTS content-sync triggers, and this schema
        // declares no FTS table.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Column takes name, type, notNull, primary-key position, default value and origin. id is
        // nullable and is primary-key column 1; the other eight are NOT NULL, not part of the key
        // and have no default.
        final HashMap<String, TableInfo.Column> _columnsDx_logs_table = new HashMap<String, TableInfo.Column>(9);
        _columnsDx_logs_table.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDx_logs_table.put("applicationVersion", new TableInfo.Column("applicationVersion", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDx_logs_table.put("osVersion", new TableInfo.Column("osVersion", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDx_logs_table.put("timestampMs", new TableInfo.Column("timestampMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDx_logs_table.put("timestampZoneId", new TableInfo.Column("timestampZoneId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDx_logs_table.put("logLevel", new TableInfo.Column("logLevel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDx_logs_table.put("component", new TableInfo.Column("component", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDx_logs_table.put("code", new TableInfo.Column("code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDx_logs_table.put("attributesJson", new TableInfo.Column("attributesJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The expected table has no foreign keys and no indices, so any index added to the live
        // table makes the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysDx_logs_table = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDx_logs_table = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDx_logs_table = new TableInfo("Dx_logs_table", _columnsDx_logs_table, _foreignKeysDx_logs_table, _indicesDx_logs_table);
        // Reads the live table's columns, keys and indices from the open file for comparison.
        final TableInfo _existingDx_logs_table = TableInfo.read(db, "Dx_logs_table");
        // The comparison covers columns, foreign keys and indices. For example, a live table whose
        // code column allows NULL differs here, and validation fails.
        if (!_infoDx_logs_table.equals(_existingDx_logs_table)) {
          // A false result makes Room stop opening the database with an exception carrying this
          // Expected/Found text.
          return new RoomOpenHelper.ValidationResult(false, "Dx_logs_table(co.dx365.dxcare.libs.logs.dx.data.database.entity.LogEntity).\n"
                  + " Expected:\n" + _infoDx_logs_table + "\n"
                  + " Found:\n" + _existingDx_logs_table);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "3f6a0c2e9b8d4e71a5c0d2b7e4f19a68");
    // The helper uses the configured file name; a null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory comes from the configuration, so the SQLite implementation is chosen by whoever
    // built the database.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Empty maps because the schema has no FTS shadow tables and no views. Observers can watch
    // only Dx_logs_table.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Dx_logs_table");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless main-thread queries were allowed when the
    // database was built.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Every row is deleted in one transaction, so a failure leaves the table as it was.
      _db.execSQL("DELETE FROM `Dx_logs_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, even if the DELETE threw. A FULL checkpoint copies write-ahead log pages
      // into the main file before the file is compacted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. When the caller holds an outer transaction,
      // the rows are gone but the file is not compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // LogsDao needs no type converters (an empty list). Room checks that each required converter
    // class was supplied when the database is built.
    _typeConvertersMap.put(LogsDao.class, LogsDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs or auto-migrations exist, which fits a schema still at version 1.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public LogsDao logsDao() {
    // Double-checked locking: the lock is taken only while the DAO is unset, and the second null
    // check stops two threads from each creating one.
    if (_logsDao != null) {
      return _logsDao;
    } else {
      synchronized(this) {
        if(_logsDao == null) {
          _logsDao = new LogsDao_Impl(this);
        }
        return _logsDao;
      }
    }
  }
}
