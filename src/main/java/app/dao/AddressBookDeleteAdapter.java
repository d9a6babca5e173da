/*
 * Deletes one row of t_address_books matched on address_book_id. Room's deletion adapter calls
 * bind for each entity it is handed, and only addressBookID is read. A null ID binds SQL NULL, and
 * because "= NULL" never matches in SQL, nothing is deleted.
 */
package app.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.quanefen.sight.db.room.SightRoomDatabase;
import app.dto.AddressBookCharacter2;

public final class AddressBookDeleteAdapter extends EntityDeletionOrUpdateAdapter<AddressBookCharacter2> {
  public AddressBookDeleteAdapter(final SightRoomDatabase __db) {
    super(__db);
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM `t_address_books` WHERE `address_book_id` = ?";
  }

  @Override
  public final void bind(final SupportSQLiteStatement statement, final AddressBookCharacter2 o) {
    final AddressBookCharacter2 entity = (AddressBookCharacter2) o;
    if (entity.addressBookID == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, entity.addressBookID);
    }
  }
}
