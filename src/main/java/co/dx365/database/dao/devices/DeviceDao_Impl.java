/*
 * Implements DeviceDao on Room for a Device table with an address column. The constructor builds
 * three reusable statements for the write methods: an insert-or-replace adapter, a
 * delete-by-address adapter and a shared delete-all statement. Each write runs through
 * CoroutinesRoom inside an explicit begin/end transaction. Reads either return a LiveData that
 * re-queries whenever the Device table changes, or perform a one-shot suspend lookup by address.
 */
package co.dx365.database.dao.devices;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import co.dx365.database.entity.DeviceEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class DeviceDao_Impl implements DeviceDao {
    private final RoomDatabase __db;
    private final EntityDeletionOrUpdateAdapter<DeviceEntity> __deletionAdapterOfDeviceEntity;
    private final EntityInsertionAdapter<DeviceEntity> __insertionAdapterOfDeviceEntity;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public DeviceDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // The address is bound to the single placeholder, as SQL NULL when the entity's address is
        // null. With INSERT OR REPLACE, a row that conflicts on a unique column is deleted and the
        // new row written, so a conflicting insert replaces the old row instead of failing.
        this.__insertionAdapterOfDeviceEntity = new EntityInsertionAdapter<DeviceEntity>(__db) {
            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement statement, DeviceEntity value) {
                if (value.getAddress() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getAddress());
                }
            }

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "INSERT OR REPLACE INTO `Device` (`address`) VALUES (?)";
            }
        };
        // Rows are matched by address equality. A null address binds NULL, and because NULL = NULL
        // is not true in SQL, such an entity deletes nothing.
        this.__deletionAdapterOfDeviceEntity = new EntityDeletionOrUpdateAdapter<DeviceEntity>(__db) {
            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement statement, DeviceEntity value) {
                if (value.getAddress() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getAddress());
                }
            }

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM `Device` WHERE `address` = ?";
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM Device";
            }
        };
    }

    @Override // co.dx365.database.dao.devices.DeviceDao
    public Object insertDevice(final DeviceEntity device, Continuation<? super Unit> $completion) {
        // The true argument tells Room the work is transactional. The body still opens its own
        // transaction, so setTransactionSuccessful decides whether the insert commits.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                DeviceDao_Impl.this.__db.beginTransaction();
                try {
                    DeviceDao_Impl.this.__insertionAdapterOfDeviceEntity.insert(device);
                    // Success is marked only after insert returns. If insert throws,
                    // endTransaction runs in the finally block without this mark and the insert is
                    // rolled back.
                    DeviceDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    DeviceDao_Impl.this.__db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override // co.dx365.database.dao.devices.DeviceDao
    public Object deleteDevice(final DeviceEntity device, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                DeviceDao_Impl.this.__db.beginTransaction();
                try {
                    // handle binds the entity through the deletion adapter and runs the delete. An
                    // address matching no row simply changes nothing.
                    DeviceDao_Impl.this.__deletionAdapterOfDeviceEntity.handle(device);
                    DeviceDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    DeviceDao_Impl.this.__db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override // co.dx365.database.dao.devices.DeviceDao
    public Object deleteAll(Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                // The shared statement is acquired before the transaction and released only after
                // endTransaction in the finally block, so it returns to the pool even when the
                // delete throws.
                SupportSQLiteStatement stmt = DeviceDao_Impl.this.__preparedStmtOfDeleteAll.acquire();
                DeviceDao_Impl.this.__db.beginTransaction();
                try {
                    stmt.executeUpdateDelete();
                    DeviceDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    DeviceDao_Impl.this.__db.endTransaction();
                    DeviceDao_Impl.this.__preparedStmtOfDeleteAll.release(stmt);
                }
            }
        }, $completion);
    }

    @Override // co.dx365.database.dao.devices.DeviceDao
    public LiveData<List<DeviceEntity>> getDevices() {
        // Ordering by rowid DESC puts rows with the highest row ids first.
        final String _sql = "SELECT * FROM Device ORDER BY rowid DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The LiveData watches the Device table and reruns call on every invalidation. The one
        // acquired statement is therefore reused for each re-query and is released only in
        // finalize, once the callable is collected.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"Device"}, false, new Callable<List<DeviceEntity>>() {
            @Override // java.lang.Object
            protected void finalize() {
                _statement.release();
            }

            @Override // java.util.concurrent.Callable
            public List<DeviceEntity> call() throws Exception {
                Cursor _cursor = DBUtil.query(DeviceDao_Impl.this.__db, _statement, false, null);
                try {
                    int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
                    // The list is sized from the cursor's row count, so an empty table yields an
                    // empty list, not null.
                    List<DeviceEntity> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        String _tmpAddress = null;
                        // A NULL address column still produces a DeviceEntity, with a null
                        // address, rather than skipping the row.
                        if (!_cursor.isNull(_cursorIndexOfAddress)) {
                            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                        }
                        _result.add(new DeviceEntity(_tmpAddress));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    @Override // co.dx365.database.dao.devices.DeviceDao
    public Object getDeviceById(final String address, Continuation<? super DeviceEntity> $completion) {
        // IN with a single placeholder acts as equality: for address "A", only rows whose address
        // is "A" match. A null address binds NULL, matches nothing and gives a null result.
        final String _sql = "SELECT * FROM Device WHERE address IN (?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (address == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, address);
        }
        // The cancellation signal lets a cancelled coroutine abort the running query. The false
        // argument requests no transaction for this read.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<DeviceEntity>() {
            @Override // java.util.concurrent.Callable
            public DeviceEntity call() throws Exception {
                DeviceEntity _result = null;
                Cursor _cursor = DBUtil.query(DeviceDao_Impl.this.__db, _statement, false, null);
                try {
                    int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
                    // Only the first matching row is read. With no match, the method completes
                    // with null.
                    if (_cursor.moveToFirst()) {
                        String _tmpAddress = null;
                        if (!_cursor.isNull(_cursorIndexOfAddress)) {
                            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                        }
                        _result = new DeviceEntity(_tmpAddress);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // The statement is released after this single run, unlike the LiveData query,
                    // which keeps its statement for re-queries.
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * None of these queries uses a type converter, so the list is empty.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
