/*
 * Holds a reusable UPDATE that sets stamp_count on the stamp row with a given key; placeholder 1
 * takes the new count and placeholder 2 the key.
 */
package app.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class StampCountUpdateQuery extends SharedSQLiteStatement {
  @Override
  public final String createQuery() {
    final String _query = "UPDATE t_firestorechat_stamps SET stamp_count = ?  WHERE `key` = ?";
    return _query;
  }

  protected StampCountUpdateQuery(final RoomDatabase __db) {
    super(__db);
  }
}
