package app.dao;

public final class StampCountUpdateQuery extends f4.s_2 {
  @Override
  public final String b() {
    // The first placeholder is the new count and the second is the key.
    final String _query = "UPDATE t_firestorechat_stamps SET stamp_count = ?  WHERE `key` = ?";
    return _query;
  }

  protected StampCountUpdateQuery(final f4.m_2 __db) {
    super(__db);
  }
}
