/*
 * Stores, counts, reads and deletes rows of Dx_logs_table for the LogsDao interface. Writes run
 * inside a database transaction on Room's transaction executor. Reads pass a CancellationSignal,
 * so cancelling the calling coroutine can abort the query. The insert and delete statements are
 * compiled once per DAO instance and reused. Each read acquires a pooled query and releases it
 * after its cursor closes, and rows come back as LogEntity objects built column by column.
 */
package co.dx365.dxcare.libs.logs.dx.data.database.dao;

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

import co.dx365.dxcare.libs.logs.dx.data.database.entity.LogEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for the Dx_logs_table table; every operation suspends through CoroutinesRoom.execute.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LogsDao_Impl implements LogsDao {
  // The owning database, which supplies transactions, the executors used by CoroutinesRoom and the
  // statement compilation.
  private final RoomDatabase __db;

  // Holds the compiled INSERT OR REPLACE statement and binds a LogEntity's nine fields into it on
  // each insert.
  private final EntityInsertionAdapter<LogEntity> __insertionAdapterOfLogEntity;

  // Shared delete statement. acquire and release let concurrent callers reuse one compiled
  // statement or get a fresh one while it is in use.
  private final SharedSQLiteStatement __preparedStmtOfDeleteLog;

  public LogsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // OR REPLACE means an entity whose id already exists overwrites that row. For example, saving
    // id 5 again leaves one row 5 holding the new values.
    this.__insertionAdapterOfLogEntity = new EntityInsertionAdapter<LogEntity>(__db) {
      @NonNull
      @Override
      public String createQuery() {
        // A null id binds NULL, so SQLite assigns the next id of the AUTOINCREMENT key.
        return "INSERT OR REPLACE INTO `Dx_logs_table` (`id`,`applicationVersion`,`osVersion`,`timestampMs`,`timestampZoneId`,`logLevel`,`component`,`code`,`attributesJson`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final LogEntity entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        // These columns are NOT NULL with no default. A null string here makes the insert fail
        // with a constraint error, even under OR REPLACE.
        if (entity.getApplicationVersion() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getApplicationVersion());
        }
        if (entity.getOsVersion() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getOsVersion());
        }
        // timestampMs is a primitive long, so it needs no null check.
        statement.bindLong(4, entity.getTimestampMs());
        if (entity.getTimestampZoneId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getTimestampZoneId());
        }
        if (entity.getLogLevel() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getLogLevel());
        }
        if (entity.getComponent() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getComponent());
        }
        if (entity.getCode() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getCode());
        }
        if (entity.getAttributesJson() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getAttributesJson());
        }
      }
    };
    this.__preparedStmtOfDeleteLog = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        return "DELETE FROM Dx_logs_table WHERE id = ?";
      }
    };
  }

  @Override
  public Object saveLog(final LogEntity logEntity, final Continuation<? super Unit> $completion) {
    // The second argument, true, runs the block on Room's transaction executor. The coroutine
    // suspends until the row is written.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The insert runs inside an explicit transaction, and endTransaction in finally rolls it
          // back if insert throws.
          __insertionAdapterOfLogEntity.insert(logEntity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteLog(final long id, final Continuation<? super Unit> $completion) {
    // Runs on the transaction executor as saveLog does. The compiled statement is taken from the
    // shared pool inside the block.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLog.acquire();
        int _argIndex = 1;
        // The statement has a single placeholder, at index 1, for the row id.
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
          // An id with no matching row deletes nothing and raises no error. The affected-row count
          // is discarded.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Released after the transaction ends, on success or failure, so the shared statement
          // goes back for reuse.
          __preparedStmtOfDeleteLog.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object logsCount(final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM Dx_logs_table";
    // Pooled query with no arguments, released in the finally below after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Linked to the coroutine, so cancelling the caller can stop a query in progress.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) always returns one row, so the fallback to 0 covers only an unexpected empty
          // cursor. An empty table yields 0 from the row itself.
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
  public Object getLogs(final int limit, final Continuation<? super List<LogEntity>> $completion) {
    // No ORDER BY is given, so the query fixes no order for the rows returned. In SQLite a
    // negative limit means no upper bound.
    final String _sql = "SELECT * FROM Dx_logs_table LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The limit is bound as a long at the single placeholder before the query runs.
    _statement.bindLong(_argIndex, limit);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<LogEntity>>() {
      @Override
      public List<LogEntity> call() throws Exception {
        // The false argument means no cursor copy is made; the cursor is read directly inside this
        // block and closed in finally.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once per query by name. A column missing from the
          // result throws IllegalArgumentException before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfApplicationVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "applicationVersion");
          final int _cursorIndexOfOsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "osVersion");
          final int _cursorIndexOfTimestampMs = CursorUtil.getColumnIndexOrThrow(_cursor, "timestampMs");
          final int _cursorIndexOfTimestampZoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "timestampZoneId");
          final int _cursorIndexOfLogLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "logLevel");
          final int _cursorIndexOfComponent = CursorUtil.getColumnIndexOrThrow(_cursor, "component");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfAttributesJson = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesJson");
          // Presized to the cursor's row count, which is at most the limit. For example, a limit
          // of 100 on a table of 30 rows gives 30 entities.
          final List<LogEntity> _result = new ArrayList<LogEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LogEntity _item;
            final Long _tmpId;
            // Each nullable column is checked with isNull first, because getLong and getString
            // cannot report a SQL NULL as a Kotlin null.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpApplicationVersion;
            if (_cursor.isNull(_cursorIndexOfApplicationVersion)) {
              _tmpApplicationVersion = null;
            } else {
              _tmpApplicationVersion = _cursor.getString(_cursorIndexOfApplicationVersion);
            }
            final String _tmpOsVersion;
            if (_cursor.isNull(_cursorIndexOfOsVersion)) {
              _tmpOsVersion = null;
            } else {
              _tmpOsVersion = _cursor.getString(_cursorIndexOfOsVersion);
            }
            // timestampMs maps to a primitive long, so it is read with no null check.
            final long _tmpTimestampMs;
            _tmpTimestampMs = _cursor.getLong(_cursorIndexOfTimestampMs);
            final String _tmpTimestampZoneId;
            if (_cursor.isNull(_cursorIndexOfTimestampZoneId)) {
              _tmpTimestampZoneId = null;
            } else {
              _tmpTimestampZoneId = _cursor.getString(_cursorIndexOfTimestampZoneId);
            }
            final String _tmpLogLevel;
            if (_cursor.isNull(_cursorIndexOfLogLevel)) {
              _tmpLogLevel = null;
            } else {
              _tmpLogLevel = _cursor.getString(_cursorIndexOfLogLevel);
            }
            final String _tmpComponent;
            if (_cursor.isNull(_cursorIndexOfComponent)) {
              _tmpComponent = null;
            } else {
              _tmpComponent = _cursor.getString(_cursorIndexOfComponent);
            }
            final String _tmpCode;
            if (_cursor.isNull(_cursorIndexOfCode)) {
              _tmpCode = null;
            } else {
              _tmpCode = _cursor.getString(_cursorIndexOfCode);
            }
            final String _tmpAttributesJson;
            if (_cursor.isNull(_cursorIndexOfAttributesJson)) {
              _tmpAttributesJson = null;
            } else {
              _tmpAttributesJson = _cursor.getString(_cursorIndexOfAttributesJson);
            }
            // Arguments follow the LogEntity constructor order, which matches the table's column
            // order.
            _item = new LogEntity(_tmpId,_tmpApplicationVersion,_tmpOsVersion,_tmpTimestampMs,_tmpTimestampZoneId,_tmpLogLevel,_tmpComponent,_tmpCode,_tmpAttributesJson);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // The cursor is closed and the pooled query released even if building an entity throws.
          _statement.release();
        }
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // The DAO uses no type converters, so the database registers an empty list for it.
    return Collections.emptyList();
  }
}
