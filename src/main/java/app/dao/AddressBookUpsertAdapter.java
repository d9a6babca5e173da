/*
 * Writes address-book character rows into t_address_books, replacing any row that conflicts on a
 * unique key. Room prepares the statement once and calls bind for each entity. bind fills the
 * eleven placeholders in the order of the column list, mirroring the insert adapter, so both must
 * change together if a column is added or reordered.
 */
package app.dao;

import androidx.room.EntityInsertionAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.quanefen.sight.db.room.SightRoomDatabase;
import app.dto.AddressBookCharacter2;

public final class AddressBookUpsertAdapter extends EntityInsertionAdapter<AddressBookCharacter2> {
  public AddressBookUpsertAdapter(final SightRoomDatabase __db) {
    super(__db);
  }

  @Override
  public final String createQuery() {
    // With OR REPLACE the conflicting row is removed first, so a null string field here overwrites
    // a stored value with NULL rather than keeping it.
    return "INSERT OR REPLACE INTO `t_address_books` (`address_book_id`,`section_id`,`cid`,`accid`,`character_name`,`dc_name`,`world`,`portrait`,`is_sight_user`,`is_visible_online_status`,`has_deleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final void bind(final SupportSQLiteStatement statement, final AddressBookCharacter2 o) {
    final AddressBookCharacter2 entity = (AddressBookCharacter2) o;
    if (entity.addressBookID == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, entity.addressBookID);
    }
    if (entity.sectionID == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.sectionID);
    }
    if (entity.cid == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.cid);
    }
    statement.bindLong(4, entity.accountId);
    if (entity.characterName == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, entity.characterName);
    }
    if (entity.dcName == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, entity.dcName);
    }
    if (entity.world == null) {
      statement.bindNull(7);
    } else {
      statement.bindString(7, entity.world);
    }
    if (entity.portrait == null) {
      statement.bindNull(8);
    } else {
      statement.bindString(8, entity.portrait);
    }
    // The flags become integers: true binds 1 and false binds 0.
    final int _tmp = entity.isSightUser ? 1 : 0;
    statement.bindLong(9, _tmp);
    final int _tmp_1 = entity.isVisibleOnlineStatus ? 1 : 0;
    statement.bindLong(10, _tmp_1);
    final int _tmp_2 = entity.hasDeleted ? 1 : 0;
    statement.bindLong(11, _tmp_2);
  }
}
