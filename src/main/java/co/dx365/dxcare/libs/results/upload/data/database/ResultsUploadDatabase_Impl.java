/*
 * Builds the SQLite open helper for the results upload store. On first open it creates the one
 * results table plus Room's master table holding the identity hash. On every open Room checks that
 * hash and the live column layout against what is declared here before any query runs. The class
 * also hands out a lazily built ResultsUploadDao_Impl bound to this database and limits
 * invalidation tracking to the one table. clearAllTables empties that table and then compacts the
 * file.
 */
package co.dx365.dxcare.libs.results.upload.data.database;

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

import co.dx365.dxcare.libs.results.upload.data.database.dao.ResultsUploadDao;
import co.dx365.dxcare.libs.results.upload.data.database.dao.ResultsUploadDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of ResultsUploadDatabase (version 3): creates and validates the Dx_results_upload_table table that ResultsUploadDao_Impl reads and writes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ResultsUploadDatabase_Impl extends ResultsUploadDatabase {
  // Volatile so that a DAO published by one thread inside the synchronized block below is seen
  // fully built by others.
  private volatile ResultsUploadDao _resultsUploadDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The 3 is the schema version RoomOpenHelper compares with the file's stored version to decide
    // whether migrations or a destructive rebuild must run.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // id is an AUTOINCREMENT rowid alias and the only nullable column, which lets an insert
        // pass null to get a new key. Every other column is NOT NULL. The column set must match
        // onValidateSchema below, or every open fails validation.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Dx_results_upload_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `patientId` TEXT NOT NULL, `doctorId` TEXT NOT NULL, `facilityId` TEXT NOT NULL, `deviceId` TEXT NOT NULL, `applicationId` TEXT NOT NULL, `labTestId` TEXT NOT NULL, `assayCount` INTEGER NOT NULL, `performer` TEXT NOT NULL, `code` TEXT NOT NULL, `value` TEXT NOT NULL, `testType` TEXT NOT NULL, `interpretation` TEXT NOT NULL, `units` TEXT NOT NULL, `lowReferenceRange` TEXT NOT NULL, `highReferenceRange` TEXT NOT NULL, `created` TEXT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed row keeps the identity hash that RoomOpenHelper reads back on open and
        // compares with the hash passed at the end of this constructor.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8c41d7e2a09b5f36c1e8d4a27b90f5e3')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Only the results table is dropped; registered callbacks then learn of the destructive
        // migration.
        db.execSQL("DROP TABLE IF EXISTS `Dx_results_upload_table`");
        // mCallbacks is null when no callbacks were registered, hence the check before iterating.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Runs only for a brand new file, after createAllTables, so callbacks can seed data into
      // existing tables.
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
        // The database is stored and the invalidation tracker set up before callbacks run, so a
        // callback that queries sees a ready database.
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
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Seventeen expected columns, one per column in the CREATE statement above.
        final HashMap<String, TableInfo.Column> _columnsDx_results_upload_table = new HashMap<String, TableInfo.Column>(17);
        // Arguments are name, type, notNull, primary key position and default. id is the only
        // primary key column (position 1) and may be null; the rest have position 0.
        _columnsDx_results_upload_table.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDx_results_upload_table.put("patientId", new TableInfo.Column("patientId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDx_results_upload_table.put("doctorId", new TableInfo.Column("doctorId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDx_results_upload_table.put("facilityId", new TableInfo.Column("facilityId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDx_results_upload_table.put("deviceId", new TableInfo.Column("deviceId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDx_results_upload_table.put("applicationId", new TableInfo.Column("applicationId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDx_results_upload_table.put("labTestId", new TableInfo.Column("labTestId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDx_results_upload_table.put("assayCount", new TableInfo.Column("assayCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDx_results_upload_table.put("performer", new TableInfo.Column("performer", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDx_results_upload_table.put("code", new TableInfo.Column("code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDx_results_upload_table.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDx_results_upload_table.put("testType", new TableInfo.Column("testType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDx_results_upload_table.put("interpretation", new TableInfo.Column("interpretation", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDx_results_upload_table.put("units", new TableInfo.Column("units", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDx_results_upload_table.put("lowReferenceRange", new TableInfo.Column("lowReferenceRange", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDx_results_upload_table.put("highReferenceRange", new TableInfo.Column("highReferenceRange", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDx_results_upload_table.put("created", new TableInfo.Column("created", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDx_results_upload_table = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDx_results_upload_table = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDx_results_upload_table = new TableInfo("Dx_results_upload_table", _columnsDx_results_upload_table, _foreignKeysDx_results_upload_table, _indicesDx_results_upload_table);
        // TableInfo.read takes the live layout from SQLite, and equals compares column names,
        // types, nullability, keys and indices.
        final TableInfo _existingDx_results_upload_table = TableInfo.read(db, "Dx_results_upload_table");
        if (!_infoDx_results_upload_table.equals(_existingDx_results_upload_table)) {
          // An invalid result makes Room refuse the open with this Expected/Found text, which is
          // the quickest way to see which column drifted.
          return new RoomOpenHelper.ValidationResult(false, "Dx_results_upload_table(co.dx365.dxcare.libs.results.upload.data.database.entity.ResultEntity).\n"
                  + " Expected:\n" + _infoDx_results_upload_table + "\n"
                  + " Found:\n" + _existingDx_results_upload_table);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "8c41d7e2a09b5f36c1e8d4a27b90f5e3");
    // The helper factory from the configuration builds the real SQLite helper; the file name comes
    // from config.name.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views exist, so observers are notified only for changes to the one
    // results table.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Dx_results_upload_table");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the delete and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // DELETE leaves SQLite's AUTOINCREMENT counter in place, so new ids keep rising past those
      // of cleared rows.
      _db.execSQL("DELETE FROM `Dx_results_upload_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally so the write-ahead log is checkpointed into the main file even if the
      // delete failed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when a caller still holds an
      // outer one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO needs no type converters, so this maps it to an empty list.
    _typeConvertersMap.put(ResultsUploadDao.class, ResultsUploadDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No automatic migrations exist, so both the spec set and the migration list stay empty.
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
  public ResultsUploadDao resultsUploadDao() {
    // Double-checked locking: the lock is taken only on the first call, and the second null check
    // stops two threads from building two DAOs.
    if (_resultsUploadDao != null) {
      return _resultsUploadDao;
    } else {
      synchronized(this) {
        if(_resultsUploadDao == null) {
          _resultsUploadDao = new ResultsUploadDao_Impl(this);
        }
        return _resultsUploadDao;
      }
    }
  }
}
