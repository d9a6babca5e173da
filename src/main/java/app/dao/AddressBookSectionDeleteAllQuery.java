package app.dao;

import com.quanefen.sight.db.room.SightRoomDatabase;

public final class AddressBookSectionDeleteAllQuery extends f4.s_2 {
  public AddressBookSectionDeleteAllQuery(final SightRoomDatabase __db) {
    super(__db);
  }

  @Override
  public final String b() {
    // With no WHERE clause, this removes every section row.
    final String _query = "DELETE FROM t_address_book_sections";
    return _query;
  }
}
