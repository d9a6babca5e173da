package app.dao;

import app.dto.FirestoreChatStampDto;

public final class StampInsertAdapter extends f4.d_2 {
  public StampInsertAdapter(final f4.m_2 __db) {
    super(__db, 1);
  }

  @Override
  public final String b() {
    // REPLACE overwrites a stamp with the same key instead of throwing. Values bind in column
    // order.
    return "INSERT OR REPLACE INTO `t_firestorechat_stamps` (`key`,`display_order`,`stamp_count`) VALUES (?,?,?)";
  }

  @Override
  public final void d(final j4.f_2 statement, final Object o) {
    final FirestoreChatStampDto entity = (FirestoreChatStampDto) o;
    statement.bindLong(1, entity.key);
    statement.bindLong(2, entity.displayOrder);
    statement.bindLong(3, entity.count);
  }
}
