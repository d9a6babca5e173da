/*
 * Writes stamp rows into t_firestorechat_stamps, replacing any row with a conflicting key. bind
 * copies the three int fields straight into placeholders 1 to 3 in column order, with count going
 * to stamp_count.
 */
package app.dao;

import androidx.room.EntityInsertionAdapter;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.dto.FirestoreChatStampDto;

public final class StampInsertAdapter extends EntityInsertionAdapter<FirestoreChatStampDto> {
  public StampInsertAdapter(final RoomDatabase __db) {
    super(__db);
  }

  @Override
  public final String createQuery() {
    return "INSERT OR REPLACE INTO `t_firestorechat_stamps` (`key`,`display_order`,`stamp_count`) VALUES (?,?,?)";
  }

  @Override
  public final void bind(final SupportSQLiteStatement statement, final FirestoreChatStampDto o) {
    final FirestoreChatStampDto entity = (FirestoreChatStampDto) o;
    statement.bindLong(1, entity.key);
    statement.bindLong(2, entity.displayOrder);
    statement.bindLong(3, entity.count);
  }
}
