/*
 * Stores, deletes and loads the rows of the Results table that belong to one measurement, through
 * a Room database. Each public method is a Kotlin suspend function as Java sees it. It takes a
 * Continuation and hands a Callable to CoroutinesRoom.execute, which returns either the result or
 * the suspension marker. The insertion adapter and the shared delete statement are built once in
 * the constructor and reused on every call. Writes run inside an explicit transaction. The read
 * builds a fresh pooled query on each call and maps every cursor row back to a ResultEntity.
 */
package co.dx365.database.dao.measurement;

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

import co.dx365.database.entity.ResultEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ResultsDao_Impl implements ResultsDao {
  /**
   * The database that owns every statement here; all transactions begin and end on it.
   */
  private final RoomDatabase __db;

  /**
   * Built once and reused; it turns one ResultEntity or a list of them into INSERT OR REPLACE
   * statements whose thirteen columns are bound by position.
   */
  private final EntityInsertionAdapter<ResultEntity> __insertionAdapterOfResultEntity;

  /**
   * One compiled DELETE reused across calls; each use must pair acquire with release so the next
   * caller can take the statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public ResultsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfResultEntity = new EntityInsertionAdapter<ResultEntity>(__db) {
      @NonNull
      @Override
      public String createQuery() {
        // INSERT OR REPLACE overwrites a row whose key or unique column clashes, instead of
        // failing. nullif(?, 0) turns a resultId of 0 into NULL, so an entity with id 0 gets its
        // key from the database when resultId is the row id column; any nonzero id is written as
        // given.
        return "INSERT OR REPLACE INTO `Results` (`resultId`,`measurementId`,`resultType`,`minConcentration`,`maxConcentration`,`normalReferenceRangeMin`,`normalReferenceRangeMax`,`color`,`concentrationStatusCode`,`loincNum`,`interpretationShortCode`,`referenceInterpretationShortCodesJson`,`measureCode`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ResultEntity entity) {
        // Positions follow the column list in the query: 1 is resultId and 13 is measureCode.
        // Reordering one side without the other shifts values into the wrong columns.
        statement.bindLong(1, entity.getResultId());
        if (entity.getMeasurementId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getMeasurementId());
        }
        statement.bindLong(3, entity.getResultTypeCode());
        // Nullable boxed fields bind NULL explicitly, because bindDouble and bindLong take
        // primitives and unboxing a null would throw a NullPointerException.
        if (entity.getMinConcentration() == null) {
          statement.bindNull(4);
        } else {
          // The Float value widens to double when bound; getMeasurementResults reads it back with
          // getFloat, which narrows it again.
          statement.bindDouble(4, entity.getMinConcentration());
        }
        if (entity.getMaxConcentration() == null) {
          statement.bindNull(5);
        } else {
          statement.bindDouble(5, entity.getMaxConcentration());
        }
        if (entity.getNormalReferenceRangeMin() == null) {
          statement.bindNull(6);
        } else {
          statement.bindDouble(6, entity.getNormalReferenceRangeMin());
        }
        if (entity.getNormalReferenceRangeMax() == null) {
          statement.bindNull(7);
        } else {
          statement.bindDouble(7, entity.getNormalReferenceRangeMax());
        }
        // The color, status and interpretation codes are plain ints, so they are bound without a
        // null check.
        statement.bindLong(8, entity.getColorCode());
        statement.bindLong(9, entity.getConcentrationStatusCode());
        if (entity.getLoincNum() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getLoincNum());
        }
        statement.bindLong(11, entity.getInterpretationShortCode());
        if (entity.getReferenceInterpretationShortCodesJson() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getReferenceInterpretationShortCodesJson());
        }
        // The entity's measure unit code is stored in the column named measureCode.
        if (entity.getMeasureUnitCode() == null) {
          statement.bindNull(13);
        } else {
          statement.bindLong(13, entity.getMeasureUnitCode());
        }
      }
    };
    // A null measurementId matches nothing here, because measurementId = NULL is never true in
    // SQL.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        return "DELETE FROM Results WHERE measurementId = ?";
      }
    };
  }

  @Override
  public Object insert(final ResultEntity result, final Continuation<? super Unit> $completion) {
    // true marks the callable as a write that needs a transaction; the Unit result only tells the
    // caller that the insert finished.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // setTransactionSuccessful runs before endTransaction and commits the insert. An exception
        // skips that call, so endTransaction rolls the insert back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfResultEntity.insert(result);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insert(final List<ResultEntity> results, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole list goes in one transaction, so a failure on any element leaves none of
          // them written; an empty list commits with no rows.
          __insertionAdapterOfResultEntity.insert(results);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final String measurementId, final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // The shared statement is acquired and its argument bound before the transaction opens.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        // A null id is bound as NULL, which deletes no rows and yields 0.
        if (measurementId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, measurementId);
        }
        __db.beginTransaction();
        try {
          // The count of removed rows is the result, e.g. 3 when the measurement had three
          // results.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          // Released in finally, after endTransaction, so the statement goes back for reuse even
          // when the delete throws.
          __preparedStmtOfDelete.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getMeasurementResults(final String measurementId,
      final Continuation<? super List<ResultEntity>> $completion) {
    // The argument sits on the left of the =, which compares the same way. With a null id no row
    // matches and an empty list comes back.
    final String _sql = "SELECT * FROM Results WHERE ? = measurementId";
    // A pooled query with one argument slot; it must be released when the cursor is done, which
    // the finally block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (measurementId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, measurementId);
    }
    // The signal lets the query be cancelled when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false marks this as a read, so no transaction is requested.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ResultEntity>>() {
      @Override
      public List<ResultEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each index is looked up once by column name, before the loop. getColumnIndexOrThrow
          // throws if the result lacks a column, so a schema mismatch fails instead of reading
          // wrong data.
          final int _cursorIndexOfResultId = CursorUtil.getColumnIndexOrThrow(_cursor, "resultId");
          final int _cursorIndexOfMeasurementId = CursorUtil.getColumnIndexOrThrow(_cursor, "measurementId");
          // Column and field names differ in three places: resultType, color and measureCode map
          // to resultTypeCode, colorCode and measureUnitCode.
          final int _cursorIndexOfResultTypeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "resultType");
          final int _cursorIndexOfMinConcentration = CursorUtil.getColumnIndexOrThrow(_cursor, "minConcentration");
          final int _cursorIndexOfMaxConcentration = CursorUtil.getColumnIndexOrThrow(_cursor, "maxConcentration");
          final int _cursorIndexOfNormalReferenceRangeMin = CursorUtil.getColumnIndexOrThrow(_cursor, "normalReferenceRangeMin");
          final int _cursorIndexOfNormalReferenceRangeMax = CursorUtil.getColumnIndexOrThrow(_cursor, "normalReferenceRangeMax");
          final int _cursorIndexOfColorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfConcentrationStatusCode = CursorUtil.getColumnIndexOrThrow(_cursor, "concentrationStatusCode");
          final int _cursorIndexOfLoincNum = CursorUtil.getColumnIndexOrThrow(_cursor, "loincNum");
          final int _cursorIndexOfInterpretationShortCode = CursorUtil.getColumnIndexOrThrow(_cursor, "interpretationShortCode");
          final int _cursorIndexOfReferenceInterpretationShortCodesJson = CursorUtil.getColumnIndexOrThrow(_cursor, "referenceInterpretationShortCodesJson");
          final int _cursorIndexOfMeasureUnitCode = CursorUtil.getColumnIndexOrThrow(_cursor, "measureCode");
          // Sized from the row count so the list does not grow while it fills.
          final List<ResultEntity> _result = new ArrayList<ResultEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ResultEntity _item;
            final long _tmpResultId;
            // resultId, resultType and the int code columns are read without a null check, so a
            // NULL in one of them comes back as 0.
            _tmpResultId = _cursor.getLong(_cursorIndexOfResultId);
            final String _tmpMeasurementId;
            // Each nullable column is checked with isNull first; otherwise a NULL would read as 0
            // or be indistinguishable from a stored value.
            if (_cursor.isNull(_cursorIndexOfMeasurementId)) {
              _tmpMeasurementId = null;
            } else {
              _tmpMeasurementId = _cursor.getString(_cursorIndexOfMeasurementId);
            }
            final int _tmpResultTypeCode;
            _tmpResultTypeCode = _cursor.getInt(_cursorIndexOfResultTypeCode);
            final Float _tmpMinConcentration;
            if (_cursor.isNull(_cursorIndexOfMinConcentration)) {
              _tmpMinConcentration = null;
            } else {
              _tmpMinConcentration = _cursor.getFloat(_cursorIndexOfMinConcentration);
            }
            final Float _tmpMaxConcentration;
            if (_cursor.isNull(_cursorIndexOfMaxConcentration)) {
              _tmpMaxConcentration = null;
            } else {
              _tmpMaxConcentration = _cursor.getFloat(_cursorIndexOfMaxConcentration);
            }
            final Float _tmpNormalReferenceRangeMin;
            if (_cursor.isNull(_cursorIndexOfNormalReferenceRangeMin)) {
              _tmpNormalReferenceRangeMin = null;
            } else {
              _tmpNormalReferenceRangeMin = _cursor.getFloat(_cursorIndexOfNormalReferenceRangeMin);
            }
            final Float _tmpNormalReferenceRangeMax;
            if (_cursor.isNull(_cursorIndexOfNormalReferenceRangeMax)) {
              _tmpNormalReferenceRangeMax = null;
            } else {
              _tmpNormalReferenceRangeMax = _cursor.getFloat(_cursorIndexOfNormalReferenceRangeMax);
            }
            final int _tmpColorCode;
            _tmpColorCode = _cursor.getInt(_cursorIndexOfColorCode);
            final int _tmpConcentrationStatusCode;
            _tmpConcentrationStatusCode = _cursor.getInt(_cursorIndexOfConcentrationStatusCode);
            final String _tmpLoincNum;
            if (_cursor.isNull(_cursorIndexOfLoincNum)) {
              _tmpLoincNum = null;
            } else {
              _tmpLoincNum = _cursor.getString(_cursorIndexOfLoincNum);
            }
            final int _tmpInterpretationShortCode;
            _tmpInterpretationShortCode = _cursor.getInt(_cursorIndexOfInterpretationShortCode);
            final String _tmpReferenceInterpretationShortCodesJson;
            if (_cursor.isNull(_cursorIndexOfReferenceInterpretationShortCodesJson)) {
              _tmpReferenceInterpretationShortCodesJson = null;
            } else {
              _tmpReferenceInterpretationShortCodesJson = _cursor.getString(_cursorIndexOfReferenceInterpretationShortCodesJson);
            }
            final Integer _tmpMeasureUnitCode;
            if (_cursor.isNull(_cursorIndexOfMeasureUnitCode)) {
              _tmpMeasureUnitCode = null;
            } else {
              _tmpMeasureUnitCode = _cursor.getInt(_cursorIndexOfMeasureUnitCode);
            }
            // Arguments follow the ResultEntity constructor order. Swapping two Float or int
            // arguments would still compile but silently mix up the fields.
            _item = new ResultEntity(_tmpResultId,_tmpMeasurementId,_tmpResultTypeCode,_tmpMinConcentration,_tmpMaxConcentration,_tmpNormalReferenceRangeMin,_tmpNormalReferenceRangeMax,_tmpColorCode,_tmpConcentrationStatusCode,_tmpLoincNum,_tmpInterpretationShortCode,_tmpReferenceInterpretationShortCodesJson,_tmpMeasureUnitCode);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the query in finally returns the pooled query even if
          // mapping a row throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * No type converters are needed, since every column maps to a string, a number or its boxed
   * form.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
