package app.dao;

import com.quanefen.sight.db.room.SightRoomDatabase;
import app.dto.AddressBookCharacter2;

public final class AddressBookDeleteAdapter extends f4.d_2 {
  public AddressBookDeleteAdapter(final SightRoomDatabase __db) {
    super(__db, 0);
  }

  @Override
  public final String b() {
    return "DELETE FROM `t_address_books` WHERE `address_book_id` = ?";
  }

  @Override
  public final void d(final j4.f_2 statement, final Object o) {
    final AddressBookCharacter2 entity = (AddressBookCharacter2) o;
    // A null id binds NULL. "= NULL" is never true in SQL, so no row is deleted.
    if (entity.addressBookID == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, entity.addressBookID);
    }
  }
}
