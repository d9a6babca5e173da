package app.dao;

import com.quanefen.sight.db.room.SightRoomDatabase;

public final class AddressBookDeleteAllQuery extends f4.s_2 {
  public AddressBookDeleteAllQuery(final SightRoomDatabase __db) {
    super(__db);
  }

  @Override
  public final String b() {
    // With no WHERE clause, this empties the whole address book table.
    final String _query = "DELETE FROM t_address_books";
    return _query;
  }
}
