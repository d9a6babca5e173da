/*
 * Deletes one section row from t_address_book_sections matched on section_id. Room's deletion
 * adapter calls bind for each entity passed in, and only getSectionID() is read. A null ID binds
 * SQL NULL, which in SQL matches no row.
 */
package app.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.quanefen.sight.db.room.SightRoomDatabase;
import app.dto.AddressBookSectionDto;

public final class AddressBookSectionDeleteAdapter extends EntityDeletionOrUpdateAdapter<AddressBookSectionDto> {
  public AddressBookSectionDeleteAdapter(final SightRoomDatabase __db) {
    super(__db);
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM `t_address_book_sections` WHERE `section_id` = ?";
  }

  @Override
  public final void bind(final SupportSQLiteStatement statement, final AddressBookSectionDto o) {
    final AddressBookSectionDto entity = (AddressBookSectionDto) o;
    if (entity.getSectionID() == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, entity.getSectionID());
    }
  }
}
