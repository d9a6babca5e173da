/*
 * Holds a reusable statement that removes every address-book row belonging to one section; its
 * single placeholder must be bound to the section_id before execution.
 */
package app.dao;

import androidx.room.SharedSQLiteStatement;

import com.quanefen.sight.db.room.SightRoomDatabase;

public final class AddressBookDeleteBySectionQuery extends SharedSQLiteStatement {
  public AddressBookDeleteBySectionQuery(final SightRoomDatabase __db) {
    super(__db);
  }

  @Override
  public final String createQuery() {
    final String _query = "DELETE FROM t_address_books WHERE section_id = ?";
    return _query;
  }
}
