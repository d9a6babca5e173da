package app.dao;

import com.quanefen.sight.db.room.SightRoomDatabase;

public final class AddressBookDeleteBySectionQuery extends f4.s_2 {
  public AddressBookDeleteBySectionQuery(final SightRoomDatabase __db) {
    super(__db);
  }

  @Override
  public final String b() {
    // Removes every entry in the section. An unknown id removes nothing.
    final String _query = "DELETE FROM t_address_books WHERE section_id = ?";
    return _query;
  }
}
