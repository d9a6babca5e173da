/*
 * Reads and writes stamp counters in t_firestorechat_stamps through Room. insertAll writes a list
 * via StampInsertAdapter, and updateState reuses the shared StampCountUpdateQuery for one row.
 * loadBatch and getById copy the key, display_order and stamp_count columns into
 * FirestoreChatStampDto objects. Each method checks that it is not inside a suspending transaction
 * and runs its work between beginTransaction and endTransaction, marking success only once the
 * work has completed.
 */
package app.dao;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;

import android.database.Cursor;

import app.dto.FirestoreChatStampDto;

import java.util.ArrayList;
import java.util.List;

public final class StampDaoImpl implements QueueDao {
  public final RoomDatabase __db;

  public final StampInsertAdapter insertAdapter;

  /**
   * This is a shared statement: acquire hands out the compiled UPDATE and release gives it back,
   * so updateState releases it in finally even when the update throws.
   */
  public final StampCountUpdateQuery updateAdapter;

  public StampDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.insertAdapter = new StampInsertAdapter(__db);
    this.updateAdapter = new StampCountUpdateQuery(__db);
  }

  @Override
  public final void insertAll(final List<FirestoreChatStampDto> items) {
    // Throws if a suspending transaction is active on this database, since this blocking call
    // cannot take part in it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each item is bound and executed in turn; if one throws, success is never marked and
      // endTransaction rolls back the whole batch.
      insertAdapter.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public final void updateState(final int id, final int displayCountOrder) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateAdapter.acquire();
    int _argIndex = 1;
    // Placeholder 1 is stamp_count and placeholder 2 is key, so updateState(7, 3) sets stamp_count
    // to 3 on the row whose key is 7; if no row has that key, nothing changes.
    _stmt.bindLong(_argIndex, displayCountOrder);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      updateAdapter.release(_stmt);
    }
  }

  @Override
  public final ArrayList<FirestoreChatStampDto> loadBatch(final int pageSize) {
    // Rows come back with the highest stamp_count first, and ties are broken by display_order
    // ascending. LIMIT keeps at most pageSize rows, so 0 yields an empty list and a negative value
    // removes the cap in SQLite.
    final String _sql = "SELECT * FROM t_firestorechat_stamps ORDER BY stamp_count DESC, display_order ASC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pageSize);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false);
      try {
        final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
        final int _cursorIndexOfDisplayOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "display_order");
        final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "stamp_count");
        final ArrayList<FirestoreChatStampDto> _result = new ArrayList<FirestoreChatStampDto>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final FirestoreChatStampDto _item;
          _item = new FirestoreChatStampDto();
          final int _tmpKey;
          _tmpKey = _cursor.getInt(_cursorIndexOfKey);
          _item.key = _tmpKey;
          final int _tmpDisplayOrder;
          _tmpDisplayOrder = _cursor.getInt(_cursorIndexOfDisplayOrder);
          _item.displayOrder = _tmpDisplayOrder;
          final int _tmpCount;
          _tmpCount = _cursor.getInt(_cursorIndexOfCount);
          _item.count = _tmpCount;
          _result.add(_item);
        }
        // Success is marked only after every row is copied; the cursor is closed and the query
        // released in the inner finally before the outer endTransaction runs.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public final FirestoreChatStampDto getById(final int id) {
    final String _sql = "SELECT * FROM t_firestorechat_stamps WHERE `key` = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false);
      try {
        final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
        final int _cursorIndexOfDisplayOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "display_order");
        final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "stamp_count");
        final FirestoreChatStampDto _result;
        // Only the first row is read; when no row has this key, the method returns null instead of
        // throwing.
        if (_cursor.moveToFirst()) {
          _result = new FirestoreChatStampDto();
          final int _tmpKey;
          _tmpKey = _cursor.getInt(_cursorIndexOfKey);
          _result.key = _tmpKey;
          final int _tmpDisplayOrder;
          _tmpDisplayOrder = _cursor.getInt(_cursorIndexOfDisplayOrder);
          _result.displayOrder = _tmpDisplayOrder;
          final int _tmpCount;
          _tmpCount = _cursor.getInt(_cursorIndexOfCount);
          _result.count = _tmpCount;
        } else {
          _result = null;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }
}
