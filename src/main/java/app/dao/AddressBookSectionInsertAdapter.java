/*
 * Inserts section rows into t_address_book_sections, with bind filling the five placeholders in
 * column order from the DTO getters. Because of OR ABORT, a row that conflicts on a unique key
 * fails rather than overwriting. The upsert adapter uses the same binding with OR REPLACE, so a
 * column change must be made in both.
 */
package app.dao;

import androidx.room.EntityInsertionAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.quanefen.sight.db.room.SightRoomDatabase;
import app.dto.AddressBookSectionDto;

public final class AddressBookSectionInsertAdapter extends EntityInsertionAdapter<AddressBookSectionDto> {
  public AddressBookSectionInsertAdapter(final SightRoomDatabase __db) {
    super(__db);
  }

  @Override
  public final String createQuery() {
    // The order column is backquoted because ORDER is an SQL keyword.
    return "INSERT OR ABORT INTO `t_address_book_sections` (`section_id`,`section_type`,`section_name`,`dc_name`,`order`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final void bind(final SupportSQLiteStatement statement, final AddressBookSectionDto o) {
    final AddressBookSectionDto entity = (AddressBookSectionDto) o;
    if (entity.getSectionID() == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, entity.getSectionID());
    }
    if (entity.getSectionType() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.getSectionType());
    }
    if (entity.getSectionName() == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.getSectionName());
    }
    if (entity.getDcName() == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, entity.getDcName());
    }
    // getOrder() is bound as an integer with no null branch, so every inserted row gets a numeric
    // order.
    statement.bindLong(5, entity.getOrder());
  }
}
