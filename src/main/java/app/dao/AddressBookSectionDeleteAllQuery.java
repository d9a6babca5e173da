/*
 * Holds a reusable statement with no arguments that removes every row of t_address_book_sections;
 * it is acquired, executed and released through Room's shared-statement handling.
 */
package app.dao;

import androidx.room.SharedSQLiteStatement;

import com.quanefen.sight.db.room.SightRoomDatabase;

public final class AddressBookSectionDeleteAllQuery extends SharedSQLiteStatement {
  public AddressBookSectionDeleteAllQuery(final SightRoomDatabase __db) {
    super(__db);
  }

  @Override
  public final String createQuery() {
    final String _query = "DELETE FROM t_address_book_sections";
    return _query;
  }
}
