/*
 * Maps ResultEntity objects to and from Dx_results_upload_table. Writes insert one entity or
 * delete a row by id, and reads either count the rows or return a batch of at most a given size.
 * Each operation is a suspend function that hands a Callable to CoroutinesRoom.execute, which runs
 * it off the caller's thread. Writes wrap their statement in a transaction that rolls back on
 * failure. Reads attach a cancellation signal and release their pooled query in a finally block.
 */
package co.dx365.dxcare.libs.results.upload.data.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import co.dx365.dxcare.libs.results.upload.data.database.entity.ResultEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for the Dx_results_upload_table table; every operation suspends through
 * CoroutinesRoom.execute.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ResultsUploadDao_Impl implements ResultsUploadDao {
  // The owning database supplies transactions, the query executor and statement compilation for
  // every operation here.
  private final RoomDatabase __db;

  // Compiles the insert once per database and rebinds it for each entity passed to insert.
  private final EntityInsertionAdapter<ResultEntity> __insertionAdapterOfResultEntity;

  // One compiled delete statement is shared. acquire hands it out and release returns it, so calls
  // must pair.
  private final SharedSQLiteStatement __preparedStmtOfDeleteResult;

  public ResultsUploadDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfResultEntity = new EntityInsertionAdapter<ResultEntity>(__db) {
      @NonNull
      @Override
      public String createQuery() {
        // Plain @Insert aborts on a key conflict; a null id lets SQLite assign the next one.
        return "INSERT OR ABORT INTO `Dx_results_upload_table` (`id`,`patientId`,`doctorId`,`facilityId`,`deviceId`,`applicationId`,`labTestId`,`assayCount`,`performer`,`code`,`value`,`testType`,`interpretation`,`units`,`lowReferenceRange`,`highReferenceRange`,`created`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ResultEntity entity) {
        // A null id binds NULL, and AUTOINCREMENT then picks a key larger than any used before. A
        // non-null id that already exists makes the insert abort with a constraint error.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        // This and the other string columns are NOT NULL in the schema, so a null bound here makes
        // SQLite reject the row. The insert then throws and its transaction rolls back.
        if (entity.getPatientId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getPatientId());
        }
        if (entity.getDoctorId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getDoctorId());
        }
        if (entity.getFacilityId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getFacilityId());
        }
        if (entity.getDeviceId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getDeviceId());
        }
        if (entity.getApplicationId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getApplicationId());
        }
        if (entity.getLabTestId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getLabTestId());
        }
        // assayCount is a primitive int, so it is always bound, widened to long, with no null
        // branch.
        statement.bindLong(8, entity.getAssayCount());
        if (entity.getPerformer() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getPerformer());
        }
        if (entity.getCode() == null) {
          statement.bindNull(10);
        } else {
          // code, value and the other multi-value fields are stored as whatever single string the
          // entity holds; this class does no splitting or joining.
          statement.bindString(10, entity.getCode());
        }
        if (entity.getValue() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getValue());
        }
        if (entity.getTestType() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getTestType());
        }
        if (entity.getInterpretation() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getInterpretation());
        }
        if (entity.getUnits() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getUnits());
        }
        if (entity.getLowReferenceRange() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getLowReferenceRange());
        }
        if (entity.getHighReferenceRange() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getHighReferenceRange());
        }
        if (entity.getCreated() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getCreated());
        }
      }
    };
    this.__preparedStmtOfDeleteResult = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        // The one placeholder takes the row id bound in deleteResult.
        return "DELETE FROM Dx_results_upload_table WHERE id =?";
      }
    };
  }

  @Override
  public Object saveResult(final ResultEntity entity, final Continuation<? super Unit> $completion) {
    // The true flag tells CoroutinesRoom the work is a transaction, so Room runs it on its
    // transaction executor rather than the query one.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // If insert throws, setTransactionSuccessful is skipped, and endTransaction in finally
        // rolls the row back before the exception reaches the coroutine.
        __db.beginTransaction();
        try {
          __insertionAdapterOfResultEntity.insert(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteResult(final long id, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement keeps bindings from earlier use, so the id is bound fresh on every
        // call.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteResult.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
          // Deleting an id that is not stored changes zero rows and raises nothing; the affected
          // count is discarded.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Released only after the transaction ends, so another call cannot rebind the statement
          // while this delete is still in flight.
          __preparedStmtOfDeleteResult.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object resultsUploadCount(final Continuation<? super Integer> $completion) {
    // count(*) always yields exactly one row, 0 for an empty table, so the else branch below is
    // only a fallback.
    final String _sql = "SELECT count(*) FROM Dx_results_upload_table";
    // A pooled query with zero arguments; release in the finally block returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Lets cancelling the calling coroutine interrupt the running query instead of waiting for it
    // to finish.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false marks a plain read, so Room uses its query executor and opens no transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getResultsUpload(final int limit,
      final Continuation<? super List<ResultEntity>> $completion) {
    // There is no ORDER BY, so the rows returned are whichever SQLite scans first. In SQLite a
    // limit of 0 gives an empty list, and a negative limit means no cap.
    final String _sql = "SELECT * FROM Dx_results_upload_table LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int limit is widened to long for binding; a limit of 500 binds as 500.
    _statement.bindLong(_argIndex, limit);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ResultEntity>>() {
      @Override
      public List<ResultEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each lookup throws if the column is missing from the result, so a renamed column fails
          // before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPatientId = CursorUtil.getColumnIndexOrThrow(_cursor, "patientId");
          final int _cursorIndexOfDoctorId = CursorUtil.getColumnIndexOrThrow(_cursor, "doctorId");
          final int _cursorIndexOfFacilityId = CursorUtil.getColumnIndexOrThrow(_cursor, "facilityId");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
          final int _cursorIndexOfApplicationId = CursorUtil.getColumnIndexOrThrow(_cursor, "applicationId");
          final int _cursorIndexOfLabTestId = CursorUtil.getColumnIndexOrThrow(_cursor, "labTestId");
          final int _cursorIndexOfAssayCount = CursorUtil.getColumnIndexOrThrow(_cursor, "assayCount");
          final int _cursorIndexOfPerformer = CursorUtil.getColumnIndexOrThrow(_cursor, "performer");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final int _cursorIndexOfTestType = CursorUtil.getColumnIndexOrThrow(_cursor, "testType");
          final int _cursorIndexOfInterpretation = CursorUtil.getColumnIndexOrThrow(_cursor, "interpretation");
          final int _cursorIndexOfUnits = CursorUtil.getColumnIndexOrThrow(_cursor, "units");
          final int _cursorIndexOfLowReferenceRange = CursorUtil.getColumnIndexOrThrow(_cursor, "lowReferenceRange");
          final int _cursorIndexOfHighReferenceRange = CursorUtil.getColumnIndexOrThrow(_cursor, "highReferenceRange");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          // Presized to the cursor's row count, so the list never grows while rows are added.
          final List<ResultEntity> _result = new ArrayList<ResultEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ResultEntity _item;
            final Long _tmpId;
            // id is a rowid alias, so stored rows always carry a value; the null branch only keeps
            // the Long type consistent.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpPatientId;
            if (_cursor.isNull(_cursorIndexOfPatientId)) {
              _tmpPatientId = null;
            } else {
              _tmpPatientId = _cursor.getString(_cursorIndexOfPatientId);
            }
            final String _tmpDoctorId;
            if (_cursor.isNull(_cursorIndexOfDoctorId)) {
              _tmpDoctorId = null;
            } else {
              _tmpDoctorId = _cursor.getString(_cursorIndexOfDoctorId);
            }
            final String _tmpFacilityId;
            if (_cursor.isNull(_cursorIndexOfFacilityId)) {
              _tmpFacilityId = null;
            } else {
              _tmpFacilityId = _cursor.getString(_cursorIndexOfFacilityId);
            }
            final String _tmpDeviceId;
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpDeviceId = null;
            } else {
              _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            }
            final String _tmpApplicationId;
            if (_cursor.isNull(_cursorIndexOfApplicationId)) {
              _tmpApplicationId = null;
            } else {
              _tmpApplicationId = _cursor.getString(_cursorIndexOfApplicationId);
            }
            final String _tmpLabTestId;
            if (_cursor.isNull(_cursorIndexOfLabTestId)) {
              _tmpLabTestId = null;
            } else {
              _tmpLabTestId = _cursor.getString(_cursorIndexOfLabTestId);
            }
            final int _tmpAssayCount;
            // Read without a null check because the column is NOT NULL and the field is a
            // primitive int.
            _tmpAssayCount = _cursor.getInt(_cursorIndexOfAssayCount);
            final String _tmpPerformer;
            if (_cursor.isNull(_cursorIndexOfPerformer)) {
              _tmpPerformer = null;
            } else {
              _tmpPerformer = _cursor.getString(_cursorIndexOfPerformer);
            }
            final String _tmpCode;
            if (_cursor.isNull(_cursorIndexOfCode)) {
              _tmpCode = null;
            } else {
              _tmpCode = _cursor.getString(_cursorIndexOfCode);
            }
            final String _tmpValue;
            if (_cursor.isNull(_cursorIndexOfValue)) {
              _tmpValue = null;
            } else {
              _tmpValue = _cursor.getString(_cursorIndexOfValue);
            }
            final String _tmpTestType;
            if (_cursor.isNull(_cursorIndexOfTestType)) {
              _tmpTestType = null;
            } else {
              _tmpTestType = _cursor.getString(_cursorIndexOfTestType);
            }
            final String _tmpInterpretation;
            if (_cursor.isNull(_cursorIndexOfInterpretation)) {
              _tmpInterpretation = null;
            } else {
              _tmpInterpretation = _cursor.getString(_cursorIndexOfInterpretation);
            }
            final String _tmpUnits;
            if (_cursor.isNull(_cursorIndexOfUnits)) {
              _tmpUnits = null;
            } else {
              _tmpUnits = _cursor.getString(_cursorIndexOfUnits);
            }
            final String _tmpLowReferenceRange;
            if (_cursor.isNull(_cursorIndexOfLowReferenceRange)) {
              _tmpLowReferenceRange = null;
            } else {
              _tmpLowReferenceRange = _cursor.getString(_cursorIndexOfLowReferenceRange);
            }
            final String _tmpHighReferenceRange;
            if (_cursor.isNull(_cursorIndexOfHighReferenceRange)) {
              _tmpHighReferenceRange = null;
            } else {
              _tmpHighReferenceRange = _cursor.getString(_cursorIndexOfHighReferenceRange);
            }
            final String _tmpCreated;
            if (_cursor.isNull(_cursorIndexOfCreated)) {
              _tmpCreated = null;
            } else {
              _tmpCreated = _cursor.getString(_cursorIndexOfCreated);
            }
            // Constructor arguments are positional, in the same column order as the insert, so
            // reordering either side silently swaps fields.
            _item = new ResultEntity(_tmpId,_tmpPatientId,_tmpDoctorId,_tmpFacilityId,_tmpDeviceId,_tmpApplicationId,_tmpLabTestId,_tmpAssayCount,_tmpPerformer,_tmpCode,_tmpValue,_tmpTestType,_tmpInterpretation,_tmpUnits,_tmpLowReferenceRange,_tmpHighReferenceRange,_tmpCreated);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the query released even when mapping throws, so neither leaks
          // on failure.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed; the database reports this empty list for the DAO.
    return Collections.emptyList();
  }
}
