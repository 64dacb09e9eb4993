/*
 * Opens the SQLite file behind AppDatabase through a RoomOpenHelper. Its delegate creates, drops
 * and checks the MeasurementInfo, Results and Device tables, and passes create, open and
 * destructive-migration events on to the callbacks registered with the builder. Opening stores the
 * connection and starts the invalidation tracker, which watches the three tables so that queries
 * observing them re-run after writes. clearAllTables empties all three tables in one transaction,
 * then checkpoints and vacuums the file. Each DAO getter builds its implementation once, bound to
 * this database, and gives that same instance to every caller.
 */
package co.dx365.database;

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

import co.dx365.database.dao.devices.DeviceDao;
import co.dx365.database.dao.devices.DeviceDao_Impl;
import co.dx365.database.dao.measurement.MeasurementInfoDao;
import co.dx365.database.dao.measurement.MeasurementInfoDao_Impl;
import co.dx365.database.dao.measurement.ResultsDao;
import co.dx365.database.dao.measurement.ResultsDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of AppDatabase (version 7): creates and validates the MeasurementInfo,
 * Results and Device tables that the DAO implementations read and write.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Null until measurementInfoDao() first runs. It is volatile so the unlocked read in that getter
  // sees either null or a fully built instance, never a half-constructed one.
  private volatile MeasurementInfoDao _measurementInfoDao;

  // Created once by resultsDao(), in the same way as _measurementInfoDao.
  private volatile ResultsDao _resultsDao;

  // Created once by deviceDao(), in the same way.
  private volatile DeviceDao _deviceDao;

  // RoomDatabase calls this during init with the builder's configuration. The returned helper runs
  // the delegate below whenever the file is created, upgraded or opened.
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // RoomOpenHelper checks the stored file against version 7 and the identity hash passed as the
    // last argument. On a version change it runs the builder's migrations, or dropAllTables then
    // createAllTables where destructive migration is allowed, and then onValidateSchema. On an
    // unchanged version it compares the hash stored in room_master_table and refuses to open on a
    // mismatch.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(7) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Each column's type and NOT NULL flag must agree with the MeasurementInfo expectations in
        // onValidateSchema, and any migration must leave the table in exactly this shape. IF NOT
        // EXISTS leaves an existing table and its rows untouched.
        db.execSQL("CREATE TABLE IF NOT EXISTS `MeasurementInfo` (`measurementId` TEXT NOT NULL, `patientId` TEXT NOT NULL, `labTestRequestId` TEXT NOT NULL, `doctorId` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `timeZone` TEXT NOT NULL, `testName` TEXT NOT NULL, `patientAge` INTEGER, `isMale` INTEGER, `employeeName` TEXT NOT NULL, `isIncubationRequired` INTEGER NOT NULL, `lot` TEXT NOT NULL, `deviceName` TEXT NOT NULL, `manufacturerRef` INTEGER NOT NULL, `expired` INTEGER NOT NULL, PRIMARY KEY(`measurementId`))");
        // AUTOINCREMENT makes SQLite give out ids above every id ever used, so a deleted result's
        // id never goes to a new row. measurementId has no foreign key, so SQLite neither rejects
        // a result for an unknown measurement nor removes results when their MeasurementInfo row
        // is deleted.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Results` (`resultId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `measurementId` TEXT NOT NULL, `resultType` INTEGER NOT NULL, `minConcentration` REAL, `maxConcentration` REAL, `normalReferenceRangeMin` REAL, `normalReferenceRangeMax` REAL, `color` INTEGER NOT NULL, `concentrationStatusCode` INTEGER NOT NULL, `loincNum` TEXT NOT NULL, `interpretationShortCode` INTEGER NOT NULL, `referenceInterpretationShortCodesJson` TEXT, `measureCode` INTEGER)");
        // The address is the whole key, so a second row with the same address conflicts with the
        // first; the DAO's insert decides what happens then.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Device` (`address` TEXT NOT NULL, PRIMARY KEY(`address`))");
        // room_master_table keeps a single row, id 42, whose identity_hash RoomOpenHelper reads on
        // later opens. INSERT OR REPLACE overwrites that row rather than adding another when it
        // runs again.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b1d3c1a3f7e0f4c08a3b2e6f1c1e97d2')");
      }

      // Runs only for destructive migration, before createAllTables rebuilds the tables, and all
      // rows are lost. The drop order does not matter because no table references another.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `MeasurementInfo`");
        db.execSQL("DROP TABLE IF EXISTS `Results`");
        db.execSQL("DROP TABLE IF EXISTS `Device`");
        // Read into a local once, so the null check and the loop use the same list; a null list
        // skips every callback.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Runs once, when the file is first created and its tables already exist, so builder
      // callbacks see new, empty tables.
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
        // The connection is stored before the invalidation tracker is set up and before callbacks
        // run, so both work against this open database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      // Removes any FTS content-sync triggers before the builder's migrations alter the tables.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Left empty: createAllTables makes no FTS tables, so there are no sync triggers to recreate
      // after migrating.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Runs after createAllTables on a new file and after migrations on an upgraded one. The
      // tables are checked in the order MeasurementInfo, Results, Device. The first mismatch
      // returns false and skips the rest, and RoomOpenHelper then throws IllegalStateException so
      // the database does not open.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Columns are compared by name, type, nullability and primary key position; a column
        // added by a migration with a DEFAULT still matches, since the entities declare none.
        final HashMap<String, TableInfo.Column> _columnsMeasurementInfo = new HashMap<String, TableInfo.Column>(15);
        // The fourth argument is the primary key position: 1 makes measurementId the first and
        // only key column, and 0 keeps a column out of the key.
        _columnsMeasurementInfo.put("measurementId", new TableInfo.Column("measurementId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasurementInfo.put("patientId", new TableInfo.Column("patientId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasurementInfo.put("labTestRequestId", new TableInfo.Column("labTestRequestId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasurementInfo.put("doctorId", new TableInfo.Column("doctorId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasurementInfo.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasurementInfo.put("timeZone", new TableInfo.Column("timeZone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasurementInfo.put("testName", new TableInfo.Column("testName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // patientAge and isMale pass false for notNull, matching the only two MeasurementInfo
        // columns created without NOT NULL.
        _columnsMeasurementInfo.put("patientAge", new TableInfo.Column("patientAge", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasurementInfo.put("isMale", new TableInfo.Column("isMale", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasurementInfo.put("employeeName", new TableInfo.Column("employeeName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasurementInfo.put("isIncubationRequired", new TableInfo.Column("isIncubationRequired", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasurementInfo.put("lot", new TableInfo.Column("lot", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasurementInfo.put("deviceName", new TableInfo.Column("deviceName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasurementInfo.put("manufacturerRef", new TableInfo.Column("manufacturerRef", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasurementInfo.put("expired", new TableInfo.Column("expired", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Both sets are empty because the CREATE statement declares no foreign keys or indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysMeasurementInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMeasurementInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMeasurementInfo = new TableInfo("MeasurementInfo", _columnsMeasurementInfo, _foreignKeysMeasurementInfo, _indicesMeasurementInfo);
        final TableInfo _existingMeasurementInfo = TableInfo.read(db, "MeasurementInfo");
        if (!_infoMeasurementInfo.equals(_existingMeasurementInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "MeasurementInfo(co.dx365.database.entity.MeasurementInfoEntity).\n"
                  + " Expected:\n" + _infoMeasurementInfo + "\n"
                  + " Found:\n" + _existingMeasurementInfo);
        }
        // resultId is the only key column. The four REAL range columns,
        // referenceInterpretationShortCodesJson and measureCode are the nullable ones, as in
        // createAllTables.
        final HashMap<String, TableInfo.Column> _columnsResults = new HashMap<String, TableInfo.Column>(13);
        _columnsResults.put("resultId", new TableInfo.Column("resultId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResults.put("measurementId", new TableInfo.Column("measurementId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResults.put("resultType", new TableInfo.Column("resultType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResults.put("minConcentration", new TableInfo.Column("minConcentration", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResults.put("maxConcentration", new TableInfo.Column("maxConcentration", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResults.put("normalReferenceRangeMin", new TableInfo.Column("normalReferenceRangeMin", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResults.put("normalReferenceRangeMax", new TableInfo.Column("normalReferenceRangeMax", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResults.put("color", new TableInfo.Column("color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResults.put("concentrationStatusCode", new TableInfo.Column("concentrationStatusCode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResults.put("loincNum", new TableInfo.Column("loincNum", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResults.put("interpretationShortCode", new TableInfo.Column("interpretationShortCode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResults.put("referenceInterpretationShortCodesJson", new TableInfo.Column("referenceInterpretationShortCodesJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResults.put("measureCode", new TableInfo.Column("measureCode", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysResults = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesResults = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoResults = new TableInfo("Results", _columnsResults, _foreignKeysResults, _indicesResults);
        final TableInfo _existingResults = TableInfo.read(db, "Results");
        if (!_infoResults.equals(_existingResults)) {
          return new RoomOpenHelper.ValidationResult(false, "Results(co.dx365.database.entity.ResultEntity).\n"
                  + " Expected:\n" + _infoResults + "\n"
                  + " Found:\n" + _existingResults);
        }
        final HashMap<String, TableInfo.Column> _columnsDevice = new HashMap<String, TableInfo.Column>(1);
        _columnsDevice.put("address", new TableInfo.Column("address", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDevice = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDevice = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDevice = new TableInfo("Device", _columnsDevice, _foreignKeysDevice, _indicesDevice);
        final TableInfo _existingDevice = TableInfo.read(db, "Device");
        if (!_infoDevice.equals(_existingDevice)) {
          return new RoomOpenHelper.ValidationResult(false, "Device(co.dx365.database.entity.DeviceEntity).\n"
                  + " Expected:\n" + _infoDevice + "\n"
                  + " Found:\n" + _existingDevice);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "b1d3c1a3f7e0f4c08a3b2e6f1c1e97d2");
    // The file name comes from the builder, and a null name gives an in-memory database. The
    // configuration's factory chooses the SQLite implementation that opens the file, and the
    // callback above receives its events.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // The shadow-table and view maps are empty because there are no FTS tables or views. The tracker
  // watches only the three listed tables, and an observed query re-runs after a write to a table
  // it reads.
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "MeasurementInfo", "Results", "Device");
  }

  // Deletes every row but keeps the tables, so the schema, version and identity hash stay as they
  // are.
  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes share one transaction. If one throws, setTransactionSuccessful is
      // skipped and endTransaction rolls back the whole clear.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `MeasurementInfo`");
      _db.execSQL("DELETE FROM `Results`");
      _db.execSQL("DELETE FROM `Device`");
      super.setTransactionSuccessful();
    } finally {
      // The steps in finally also run after a failed delete, once the rollback is done.
      super.endTransaction();
      // A full WAL checkpoint copies committed changes from the write-ahead log into the main
      // file. The cursor is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while a caller's outer
      // transaction is still open. Otherwise it rebuilds the file without the freed pages.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Each DAO implementation lists the converter classes its queries need, and RoomDatabase checks
  // this map against the converters supplied on the builder.
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(MeasurementInfoDao.class, MeasurementInfoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ResultsDao.class, ResultsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DeviceDao.class, DeviceDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Empty, like getAutoMigrations below, so upgrades rely only on the migrations given to the
  // builder.
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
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

  // Double-checked locking: when the field is set, it is returned without locking. Otherwise the
  // second check under this database's monitor lets only the first of several racing threads
  // construct the DAO, so every caller shares one instance.
  @Override
  public MeasurementInfoDao measurementInfoDao() {
    if (_measurementInfoDao != null) {
      return _measurementInfoDao;
    } else {
      synchronized(this) {
        if(_measurementInfoDao == null) {
          _measurementInfoDao = new MeasurementInfoDao_Impl(this);
        }
        return _measurementInfoDao;
      }
    }
  }

  // Uses the same single-instance lazy creation as measurementInfoDao().
  @Override
  public ResultsDao resultsDao() {
    if (_resultsDao != null) {
      return _resultsDao;
    } else {
      synchronized(this) {
        if(_resultsDao == null) {
          _resultsDao = new ResultsDao_Impl(this);
        }
        return _resultsDao;
      }
    }
  }

  // Uses the same single-instance lazy creation as measurementInfoDao().
  @Override
  public DeviceDao deviceDao() {
    if (_deviceDao != null) {
      return _deviceDao;
    } else {
      synchronized(this) {
        if(_deviceDao == null) {
          _deviceDao = new DeviceDao_Impl(this);
        }
        return _deviceDao;
      }
    }
  }
}
