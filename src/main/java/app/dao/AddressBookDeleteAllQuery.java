/*
 * Holds a reusable statement with no arguments that empties t_address_books; callers acquire it,
 * execute it and release it so the compiled SQL is shared.
 */
package app.dao;

import androidx.room.SharedSQLiteStatement;

import com.quanefen.sight.db.room.SightRoomDatabase;

public final class AddressBookDeleteAllQuery extends SharedSQLiteStatement {
  public AddressBookDeleteAllQuery(final SightRoomDatabase __db) {
    super(__db);
  }

  @Override
  public final String createQuery() {
    final String _query = "DELETE FROM t_address_books";
    return _query;
  }
}
