/*
 * Maps MeasurementInfoEntity objects to and from the MeasurementInfo table through Room. The
 * constructor builds two reusable statements on the shared RoomDatabase: an insert-or-replace
 * whose fifteen placeholders take entity fields in column order, and a delete by measurementId.
 * insert and delete run as suspending calls inside a transaction. The three reads turn each cursor
 * row back into an entity with the same column mapping: one is a Flow that queries again when the
 * table changes, and two are blocking lookups, one by request and patient ids and one by a
 * timestamp range. Nullable columns map to null, and the two yes/no columns are stored as 0 or 1.
 */
package co.dx365.database.dao.measurement;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import co.dx365.database.entity.MeasurementInfoEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Implements MeasurementInfoDao on one RoomDatabase; every method below reads or writes only the
 * MeasurementInfo table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MeasurementInfoDao_Impl implements MeasurementInfoDao {
  // Database shared by every statement, query and transaction in this class; the constructor takes
  // it and it never changes.
  private final RoomDatabase __db;

  // Compiled once per DAO instance and reused by each insert, so the SQL text and the bind order
  // below are fixed for the object's life.
  private final EntityInsertionAdapter<MeasurementInfoEntity> __insertionAdapterOfMeasurementInfoEntity;

  // One shared compiled DELETE, taken with acquire and given back with release in delete; it holds
  // one placeholder for the measurement id.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  // Builds both reusable statements up front against the given database, so later calls only bind
  // values and run them.
  public MeasurementInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMeasurementInfoEntity = new EntityInsertionAdapter<MeasurementInfoEntity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means a row that clashes with an existing row on a unique or primary
        // key replaces it rather than failing. The column list order sets placeholder numbers 1 to
        // 15, which bind below must follow exactly.
        return "INSERT OR REPLACE INTO `MeasurementInfo` (`measurementId`,`patientId`,`labTestRequestId`,`doctorId`,`timestamp`,`timeZone`,`testName`,`patientAge`,`isMale`,`employeeName`,`isIncubationRequired`,`lot`,`deviceName`,`manufacturerRef`,`expired`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Copies one entity into the fifteen placeholders; each index must match the column at that
      // position in createQuery, or values land in the wrong columns without any error.
      @Override
      public void bind(SupportSQLiteStatement stmt, MeasurementInfoEntity value) {
        // Each nullable String field binds SQL NULL when absent, because bindString does not
        // accept a null value.
        if (value.getMeasurementId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMeasurementId());
        }
        if (value.getPatientId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPatientId());
        }
        if (value.getLabTestRequestId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLabTestRequestId());
        }
        if (value.getDoctorId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDoctorId());
        }
        // timestamp is a primitive long, so it is always bound and never NULL.
        stmt.bindLong(5, value.getTimestamp());
        if (value.getTimeZone() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTimeZone());
        }
        if (value.getTestName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTestName());
        }
        // patientAge is a nullable Integer: a missing age is stored as NULL, not as 0.
        if (value.getPatientAge() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getPatientAge());
        }
        // isMale is a three-state Boolean: null is stored as NULL, true as 1 and false as 0, so an
        // unknown sex stays apart from false when read back.
        final Integer _tmp;
        if (value.isMale() == null) {
          _tmp = null;
        } else {
          _tmp = value.isMale() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp);
        }
        if (value.getEmployeeName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getEmployeeName());
        }
        // isIncubationRequired is a primitive boolean, so it is always stored as 1 or 0 and never
        // NULL.
        final int _tmp_1;
        _tmp_1 = value.isIncubationRequired() ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
        if (value.getLot() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLot());
        }
        if (value.getDeviceName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDeviceName());
        }
        // manufacturerRef and expired are primitives and are bound as integers without a null
        // check.
        stmt.bindLong(14, value.getManufacturerRef());
        stmt.bindLong(15, value.getExpired());
      }
    };
    // A statement shared across calls; acquire hands out the compiled form and release returns it
    // so the next delete can reuse it.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM MeasurementInfo WHERE measurementId = ?";
        return _query;
      }
    };
  }

  // Suspending insert: CoroutinesRoom.execute runs the callable for the caller's coroutine, and
  // the true flag marks the work as a transaction.
  @Override
  public Object insert(final MeasurementInfoEntity measurementInfoEntity,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The explicit transaction makes the write all-or-nothing: if insert throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfMeasurementInfoEntity.insert(measurementInfoEntity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // endTransaction runs on success and on failure, so the transaction is never left open.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Suspending delete by measurementId; it resumes with the number of rows removed, for example 1
  // when one row held that id and 0 when none did.
  @Override
  public Object delete(final String id, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        // A null id binds NULL, and in SQL measurementId = NULL is never true, so nothing is
        // deleted and the result is 0.
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, id);
        }
        __db.beginTransaction();
        try {
          // executeUpdateDelete returns how many rows the DELETE changed.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          // The statement goes back to the shared holder only after the transaction ends, and this
          // happens even when the delete throws.
          __preparedStmtOfDelete.release(_stmt);
        }
      }
    }, continuation);
  }

  // Observable list of every row. createFlow watches the MeasurementInfo table, runs the callable
  // again after each change to it, and emits the new full list.
  @Override
  public Flow<List<MeasurementInfoEntity>> getMeasurementInfoList() {
    final String _sql = "SELECT * FROM MeasurementInfo";
    // The query takes no arguments, so the count is 0; the same statement object serves every time
    // the Flow queries again.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false marks the query as non-transactional; the string array names the tables whose changes
    // make the Flow query again.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"MeasurementInfo"}, new Callable<List<MeasurementInfoEntity>>() {
      @Override
      public List<MeasurementInfoEntity> call() throws Exception {
        // Passing false and null means no cursor copy and no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once per query rather than once per row; a missing
          // column throws here before any row is read.
          final int _cursorIndexOfMeasurementId = CursorUtil.getColumnIndexOrThrow(_cursor, "measurementId");
          final int _cursorIndexOfPatientId = CursorUtil.getColumnIndexOrThrow(_cursor, "patientId");
          final int _cursorIndexOfLabTestRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "labTestRequestId");
          final int _cursorIndexOfDoctorId = CursorUtil.getColumnIndexOrThrow(_cursor, "doctorId");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
          final int _cursorIndexOfTestName = CursorUtil.getColumnIndexOrThrow(_cursor, "testName");
          final int _cursorIndexOfPatientAge = CursorUtil.getColumnIndexOrThrow(_cursor, "patientAge");
          final int _cursorIndexOfIsMale = CursorUtil.getColumnIndexOrThrow(_cursor, "isMale");
          final int _cursorIndexOfEmployeeName = CursorUtil.getColumnIndexOrThrow(_cursor, "employeeName");
          final int _cursorIndexOfIsIncubationRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "isIncubationRequired");
          final int _cursorIndexOfLot = CursorUtil.getColumnIndexOrThrow(_cursor, "lot");
          final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
          final int _cursorIndexOfManufacturerRef = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturerRef");
          final int _cursorIndexOfExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "expired");
          // The cursor's row count sizes the list up front; an empty table gives an empty list,
          // not null.
          final List<MeasurementInfoEntity> _result = new ArrayList<MeasurementInfoEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MeasurementInfoEntity _item;
            final String _tmpMeasurementId;
            if (_cursor.isNull(_cursorIndexOfMeasurementId)) {
              _tmpMeasurementId = null;
            } else {
              _tmpMeasurementId = _cursor.getString(_cursorIndexOfMeasurementId);
            }
            final String _tmpPatientId;
            if (_cursor.isNull(_cursorIndexOfPatientId)) {
              _tmpPatientId = null;
            } else {
              _tmpPatientId = _cursor.getString(_cursorIndexOfPatientId);
            }
            final String _tmpLabTestRequestId;
            if (_cursor.isNull(_cursorIndexOfLabTestRequestId)) {
              _tmpLabTestRequestId = null;
            } else {
              _tmpLabTestRequestId = _cursor.getString(_cursorIndexOfLabTestRequestId);
            }
            final String _tmpDoctorId;
            if (_cursor.isNull(_cursorIndexOfDoctorId)) {
              _tmpDoctorId = null;
            } else {
              _tmpDoctorId = _cursor.getString(_cursorIndexOfDoctorId);
            }
            // timestamp is read with getLong and no null check, matching its primitive type in the
            // entity.
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final String _tmpTimeZone;
            if (_cursor.isNull(_cursorIndexOfTimeZone)) {
              _tmpTimeZone = null;
            } else {
              _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
            }
            final String _tmpTestName;
            if (_cursor.isNull(_cursorIndexOfTestName)) {
              _tmpTestName = null;
            } else {
              _tmpTestName = _cursor.getString(_cursorIndexOfTestName);
            }
            final Integer _tmpPatientAge;
            if (_cursor.isNull(_cursorIndexOfPatientAge)) {
              _tmpPatientAge = null;
            } else {
              _tmpPatientAge = _cursor.getInt(_cursorIndexOfPatientAge);
            }
            // isMale reverses the bind-side encoding: NULL becomes null, 0 becomes false and any
            // other number becomes true, so a stored 2 also reads as true.
            final Boolean _tmpIsMale;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfIsMale)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsMale);
            }
            if (_tmp == null) {
              _tmpIsMale = null;
            } else {
              _tmpIsMale = _tmp != 0;
            }
            final String _tmpEmployeeName;
            if (_cursor.isNull(_cursorIndexOfEmployeeName)) {
              _tmpEmployeeName = null;
            } else {
              _tmpEmployeeName = _cursor.getString(_cursorIndexOfEmployeeName);
            }
            // Any nonzero value becomes true; there is no null branch because the field is a
            // primitive boolean.
            final boolean _tmpIsIncubationRequired;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsIncubationRequired);
            _tmpIsIncubationRequired = _tmp_1 != 0;
            final String _tmpLot;
            if (_cursor.isNull(_cursorIndexOfLot)) {
              _tmpLot = null;
            } else {
              _tmpLot = _cursor.getString(_cursorIndexOfLot);
            }
            final String _tmpDeviceName;
            if (_cursor.isNull(_cursorIndexOfDeviceName)) {
              _tmpDeviceName = null;
            } else {
              _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
            }
            final int _tmpManufacturerRef;
            _tmpManufacturerRef = _cursor.getInt(_cursorIndexOfManufacturerRef);
            final long _tmpExpired;
            _tmpExpired = _cursor.getLong(_cursorIndexOfExpired);
            // Constructor arguments follow the same fifteen-column order as the INSERT, so adding
            // or reordering a column means changing both places.
            _item = new MeasurementInfoEntity(_tmpMeasurementId,_tmpPatientId,_tmpLabTestRequestId,_tmpDoctorId,_tmpTimestamp,_tmpTimeZone,_tmpTestName,_tmpPatientAge,_tmpIsMale,_tmpEmployeeName,_tmpIsIncubationRequired,_tmpLot,_tmpDeviceName,_tmpManufacturerRef,_tmpExpired);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on every pass, even if a row conversion throws.
          _cursor.close();
        }
      }

      // The Flow may query again with this statement at any time, so it is released only when the
      // callable object is reclaimed, not after a single query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking lookup of rows matching both a lab test request id and a patient id; it runs on the
  // calling thread and returns the full list at once.
  @Override
  public List<MeasurementInfoEntity> getMeasurementInfoList(final String labTestRequestId,
      final String patientId) {
    // Both conditions must hold. A null argument binds NULL, and NULL compared with any column is
    // never true, so passing null for either id returns an empty list.
    final String _sql = "SELECT * FROM MeasurementInfo WHERE ? = labTestRequestId AND ? = patientId";
    // Two placeholders: index 1 is labTestRequestId and index 2 is patientId, matching their order
    // in the SQL text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (labTestRequestId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, labTestRequestId);
    }
    _argIndex = 2;
    if (patientId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, patientId);
    }
    // Throws instead of running this blocking query when the current context belongs to a
    // suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMeasurementId = CursorUtil.getColumnIndexOrThrow(_cursor, "measurementId");
      final int _cursorIndexOfPatientId = CursorUtil.getColumnIndexOrThrow(_cursor, "patientId");
      final int _cursorIndexOfLabTestRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "labTestRequestId");
      final int _cursorIndexOfDoctorId = CursorUtil.getColumnIndexOrThrow(_cursor, "doctorId");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
      final int _cursorIndexOfTestName = CursorUtil.getColumnIndexOrThrow(_cursor, "testName");
      final int _cursorIndexOfPatientAge = CursorUtil.getColumnIndexOrThrow(_cursor, "patientAge");
      final int _cursorIndexOfIsMale = CursorUtil.getColumnIndexOrThrow(_cursor, "isMale");
      final int _cursorIndexOfEmployeeName = CursorUtil.getColumnIndexOrThrow(_cursor, "employeeName");
      final int _cursorIndexOfIsIncubationRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "isIncubationRequired");
      final int _cursorIndexOfLot = CursorUtil.getColumnIndexOrThrow(_cursor, "lot");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfManufacturerRef = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturerRef");
      final int _cursorIndexOfExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "expired");
      // Sized from the cursor's row count; no match gives an empty list.
      final List<MeasurementInfoEntity> _result = new ArrayList<MeasurementInfoEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MeasurementInfoEntity _item;
        final String _tmpMeasurementId;
        if (_cursor.isNull(_cursorIndexOfMeasurementId)) {
          _tmpMeasurementId = null;
        } else {
          _tmpMeasurementId = _cursor.getString(_cursorIndexOfMeasurementId);
        }
        final String _tmpPatientId;
        if (_cursor.isNull(_cursorIndexOfPatientId)) {
          _tmpPatientId = null;
        } else {
          _tmpPatientId = _cursor.getString(_cursorIndexOfPatientId);
        }
        final String _tmpLabTestRequestId;
        if (_cursor.isNull(_cursorIndexOfLabTestRequestId)) {
          _tmpLabTestRequestId = null;
        } else {
          _tmpLabTestRequestId = _cursor.getString(_cursorIndexOfLabTestRequestId);
        }
        final String _tmpDoctorId;
        if (_cursor.isNull(_cursorIndexOfDoctorId)) {
          _tmpDoctorId = null;
        } else {
          _tmpDoctorId = _cursor.getString(_cursorIndexOfDoctorId);
        }
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final String _tmpTimeZone;
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _tmpTimeZone = null;
        } else {
          _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
        }
        final String _tmpTestName;
        if (_cursor.isNull(_cursorIndexOfTestName)) {
          _tmpTestName = null;
        } else {
          _tmpTestName = _cursor.getString(_cursorIndexOfTestName);
        }
        final Integer _tmpPatientAge;
        if (_cursor.isNull(_cursorIndexOfPatientAge)) {
          _tmpPatientAge = null;
        } else {
          _tmpPatientAge = _cursor.getInt(_cursorIndexOfPatientAge);
        }
        final Boolean _tmpIsMale;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsMale)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsMale);
        }
        // Same three-state decoding as the Flow query: NULL gives null, 0 gives false, anything
        // else gives true.
        if (_tmp == null) {
          _tmpIsMale = null;
        } else {
          _tmpIsMale = _tmp != 0;
        }
        final String _tmpEmployeeName;
        if (_cursor.isNull(_cursorIndexOfEmployeeName)) {
          _tmpEmployeeName = null;
        } else {
          _tmpEmployeeName = _cursor.getString(_cursorIndexOfEmployeeName);
        }
        final boolean _tmpIsIncubationRequired;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsIncubationRequired);
        _tmpIsIncubationRequired = _tmp_1 != 0;
        final String _tmpLot;
        if (_cursor.isNull(_cursorIndexOfLot)) {
          _tmpLot = null;
        } else {
          _tmpLot = _cursor.getString(_cursorIndexOfLot);
        }
        final String _tmpDeviceName;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _tmpDeviceName = null;
        } else {
          _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
        final int _tmpManufacturerRef;
        _tmpManufacturerRef = _cursor.getInt(_cursorIndexOfManufacturerRef);
        final long _tmpExpired;
        _tmpExpired = _cursor.getLong(_cursorIndexOfExpired);
        // Each row becomes a new entity in the column order used by the INSERT.
        _item = new MeasurementInfoEntity(_tmpMeasurementId,_tmpPatientId,_tmpLabTestRequestId,_tmpDoctorId,_tmpTimestamp,_tmpTimeZone,_tmpTestName,_tmpPatientAge,_tmpIsMale,_tmpEmployeeName,_tmpIsIncubationRequired,_tmpLot,_tmpDeviceName,_tmpManufacturerRef,_tmpExpired);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both the cursor and the statement are released here, since this statement serves a single
      // query, unlike the Flow version.
      _cursor.close();
      _statement.release();
    }
  }

  // Blocking lookup of rows whose timestamp lies in a closed range, in the same units that insert
  // stored.
  @Override
  public List<MeasurementInfoEntity> getMeasurementInfoList(final long fromTimestamp,
      final long toTimestamp) {
    // BETWEEN includes both ends: with from 100 and to 200, rows at 100, 150 and 200 match. If
    // from is greater than to, for example 200 and 100, no row matches and the list is empty.
    final String _sql = "SELECT * FROM MeasurementInfo WHERE timestamp BETWEEN ? AND ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Primitive longs need no null check, so both bounds are always bound.
    _statement.bindLong(_argIndex, fromTimestamp);
    _argIndex = 2;
    _statement.bindLong(_argIndex, toTimestamp);
    // Same check as the other blocking query: it throws rather than block inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMeasurementId = CursorUtil.getColumnIndexOrThrow(_cursor, "measurementId");
      final int _cursorIndexOfPatientId = CursorUtil.getColumnIndexOrThrow(_cursor, "patientId");
      final int _cursorIndexOfLabTestRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "labTestRequestId");
      final int _cursorIndexOfDoctorId = CursorUtil.getColumnIndexOrThrow(_cursor, "doctorId");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
      final int _cursorIndexOfTestName = CursorUtil.getColumnIndexOrThrow(_cursor, "testName");
      final int _cursorIndexOfPatientAge = CursorUtil.getColumnIndexOrThrow(_cursor, "patientAge");
      final int _cursorIndexOfIsMale = CursorUtil.getColumnIndexOrThrow(_cursor, "isMale");
      final int _cursorIndexOfEmployeeName = CursorUtil.getColumnIndexOrThrow(_cursor, "employeeName");
      final int _cursorIndexOfIsIncubationRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "isIncubationRequired");
      final int _cursorIndexOfLot = CursorUtil.getColumnIndexOrThrow(_cursor, "lot");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfManufacturerRef = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturerRef");
      final int _cursorIndexOfExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "expired");
      // Rows are added in cursor order; the SQL has no ORDER BY, so no sort order is promised.
      final List<MeasurementInfoEntity> _result = new ArrayList<MeasurementInfoEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MeasurementInfoEntity _item;
        final String _tmpMeasurementId;
        if (_cursor.isNull(_cursorIndexOfMeasurementId)) {
          _tmpMeasurementId = null;
        } else {
          _tmpMeasurementId = _cursor.getString(_cursorIndexOfMeasurementId);
        }
        final String _tmpPatientId;
        if (_cursor.isNull(_cursorIndexOfPatientId)) {
          _tmpPatientId = null;
        } else {
          _tmpPatientId = _cursor.getString(_cursorIndexOfPatientId);
        }
        final String _tmpLabTestRequestId;
        if (_cursor.isNull(_cursorIndexOfLabTestRequestId)) {
          _tmpLabTestRequestId = null;
        } else {
          _tmpLabTestRequestId = _cursor.getString(_cursorIndexOfLabTestRequestId);
        }
        final String _tmpDoctorId;
        if (_cursor.isNull(_cursorIndexOfDoctorId)) {
          _tmpDoctorId = null;
        } else {
          _tmpDoctorId = _cursor.getString(_cursorIndexOfDoctorId);
        }
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final String _tmpTimeZone;
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _tmpTimeZone = null;
        } else {
          _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
        }
        final String _tmpTestName;
        if (_cursor.isNull(_cursorIndexOfTestName)) {
          _tmpTestName = null;
        } else {
          _tmpTestName = _cursor.getString(_cursorIndexOfTestName);
        }
        final Integer _tmpPatientAge;
        if (_cursor.isNull(_cursorIndexOfPatientAge)) {
          _tmpPatientAge = null;
        } else {
          _tmpPatientAge = _cursor.getInt(_cursorIndexOfPatientAge);
        }
        final Boolean _tmpIsMale;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsMale)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsMale);
        }
        if (_tmp == null) {
          _tmpIsMale = null;
        } else {
          // Any nonzero stored value reads as true, and NULL stays null.
          _tmpIsMale = _tmp != 0;
        }
        final String _tmpEmployeeName;
        if (_cursor.isNull(_cursorIndexOfEmployeeName)) {
          _tmpEmployeeName = null;
        } else {
          _tmpEmployeeName = _cursor.getString(_cursorIndexOfEmployeeName);
        }
        final boolean _tmpIsIncubationRequired;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsIncubationRequired);
        _tmpIsIncubationRequired = _tmp_1 != 0;
        final String _tmpLot;
        if (_cursor.isNull(_cursorIndexOfLot)) {
          _tmpLot = null;
        } else {
          _tmpLot = _cursor.getString(_cursorIndexOfLot);
        }
        final String _tmpDeviceName;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _tmpDeviceName = null;
        } else {
          _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
        final int _tmpManufacturerRef;
        _tmpManufacturerRef = _cursor.getInt(_cursorIndexOfManufacturerRef);
        final long _tmpExpired;
        _tmpExpired = _cursor.getLong(_cursorIndexOfExpired);
        // Built with the same column order as the INSERT and the other two readers.
        _item = new MeasurementInfoEntity(_tmpMeasurementId,_tmpPatientId,_tmpLabTestRequestId,_tmpDoctorId,_tmpTimestamp,_tmpTimeZone,_tmpTestName,_tmpPatientAge,_tmpIsMale,_tmpEmployeeName,_tmpIsIncubationRequired,_tmpLot,_tmpDeviceName,_tmpManufacturerRef,_tmpExpired);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the one-use statement released even when reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because every column maps through direct String, number or 0/1
  // conversions written in this class, so the database needs no type converters for this DAO.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
