package app.dao;

import com.quanefen.sight.db.room.SightRoomDatabase;
import app.dto.AddressBookSectionDto;

public final class AddressBookSectionDeleteAdapter extends f4.d_2 {
  public AddressBookSectionDeleteAdapter(final SightRoomDatabase __db) {
    super(__db, 0);
  }

  @Override
  public final String b() {
    return "DELETE FROM `t_address_book_sections` WHERE `section_id` = ?";
  }

  @Override
  public final void d(final j4.f_2 statement, final Object o) {
    final AddressBookSectionDto entity = (AddressBookSectionDto) o;
    // A null id binds NULL. "= NULL" never matches in SQL, so nothing is deleted.
    if (entity.sectionID == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, entity.sectionID);
    }
  }
}
