package app.dao

import app.dto.FirestoreChatMessageDto

/**
 * Persists chat message rows in t_firestorechat_messages. Every delete except clearAll is limited
 * to one my_cid, so rows stored under other my_cid values stay untouched.
 */
class MessageDao(
  _db: f4.m_2
){
  private val __db: f4.m_2

  private val _insertAdapterOfFirestoreChatMessageDto: d_2<FirestoreChatMessageDto>

  private val _deleteAdapterOfFirestoreChatMessageDto: d_2<FirestoreChatMessageDto>

  private val _deleteMessagesByRidAndMyCidQuery: DeleteMessagesByRidAndMyCidQuery

  private val _deleteMessageByUuidQuery: DeleteMessageByUuidQuery

  private val _deleteMessagesByMyCidQuery: DeleteMessagesByMyCidQuery

  private val _deleteAllMessagesQuery: DeleteAllMessagesQuery

  

  /**
   * Removes every row for every my_cid. This is the only delete here with no WHERE clause.
   */
  fun clearAll() {
    this.__db.b()
    val _stmt: j4.f_2 = this._deleteAllMessagesQuery.a()
    try {
      this.__db.c()
      try {
        _stmt.executeUpdateDelete()
        this.__db.o()
      } finally {
        // This finally runs j() even when the delete throws, and it runs before the outer finally
        // hands the statement to c().
        this.__db.j()
      }
    } finally {
      this._deleteAllMessagesQuery.c(_stmt)
    }
  }

  /**
   * A null myCid binds NULL. In SQL `my_cid = NULL` is never true, so a null argument deletes
   * nothing rather than everything.
   */
  fun deleteByMyCid(myCid: String?) {
    this.__db.b()
    val _stmt: j4.f_2 = this._deleteMessagesByMyCidQuery.a()
    var _argIndex: Int = 1
    if (myCid == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindString(_argIndex, myCid)
    }
    try {
      this.__db.c()
      try {
        _stmt.executeUpdateDelete()
        this.__db.o()
      } finally {
        this.__db.j()
      }
    } finally {
      this._deleteMessagesByMyCidQuery.c(_stmt)
    }
  }

  /**
   * The binding order differs from the argument order: uuid goes to placeholder 1 and myCid to 2,
   * to match "uuid = ? AND my_cid = ?". Swapping the indices would compare each value against the
   * wrong column.
   */
  fun deleteByUuid(myCid: String?, uuid: String?) {
    this.__db.b()
    val _stmt: j4.f_2 = this._deleteMessageByUuidQuery.a()
    var _argIndex: Int = 1
    if (uuid == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindString(_argIndex, uuid)
    }
    _argIndex = 2
    if (myCid == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindString(_argIndex, myCid)
    }
    try {
      this.__db.c()
      try {
        _stmt.executeUpdateDelete()
        this.__db.o()
      } finally {
        this.__db.j()
      }
    } finally {
      this._deleteMessageByUuidQuery.c(_stmt)
    }
  }

  /**
   * Here rid goes to placeholder 1 and myCid to 2, which is both the argument order and the SQL
   * order.
   */
  fun deleteByRid(rid: String?, myCid: String?) {
    this.__db.b()
    val _stmt: j4.f_2 = this._deleteMessagesByRidAndMyCidQuery.a()
    var _argIndex: Int = 1
    if (rid == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindString(_argIndex, rid)
    }
    _argIndex = 2
    if (myCid == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindString(_argIndex, myCid)
    }
    try {
      this.__db.c()
      try {
        _stmt.executeUpdateDelete()
        this.__db.o()
      } finally {
        this.__db.j()
      }
    } finally {
      this._deleteMessagesByRidAndMyCidQuery.c(_stmt)
    }
  }

  /**
   * The statement is INSERT OR REPLACE, so an incoming row that collides on a unique key
   * overwrites the stored row instead of failing the batch. The whole list goes through one g()
   * call between c() and o().
   */
  fun insertAll(firestoreChatMessageDtos: ArrayList<FirestoreChatMessageDto>) {
    this.__db.b()
    this.__db.c()
    try {
      this._insertAdapterOfFirestoreChatMessageDto.g(firestoreChatMessageDtos.toTypedArray())
      this.__db.o()
    } finally {
      this.__db.j()
    }
  }

  /**
   * A stored row matches a DTO only when my_cid, rid and uuid are all equal. If any of those three
   * is null in a DTO, that DTO matches no row.
   */
  fun deleteAll(firestoreChatMessageDtos: ArrayList<FirestoreChatMessageDto>) {
    this.__db.b()
    this.__db.c()
    try {
      this._deleteAdapterOfFirestoreChatMessageDto.g(firestoreChatMessageDtos.toTypedArray())
      this.__db.o()
    } finally {
      this.__db.j()
    }
  }

  class MessageInsertAdapter(
    database: f4.m_2
  ):d_2<FirestoreChatMessageDto>(database, 1) {
    /**
     * The column order here fixes placeholder indices 1 to 13 in d(). A new column has to be added
     * here and bound at the same position there.
     */
    override fun b(): String = "INSERT OR REPLACE INTO `t_firestorechat_messages` (`uuid`,`rid`,`cid`,`type`,`text`,`relation_id`,`message_args`,`message_args_cids`,`my_cid`,`sub_type`,`created_at_ns`,`updated_at_ns`,`reaction_updated_at_ns`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"

    override fun d(statement: j4.f_2, entity: FirestoreChatMessageDto) {
      var _tmpIndex: Int = 1
      if (entity.uuid == null) {
        statement.bindNull(_tmpIndex)
      } else {
        statement.bindString(_tmpIndex, entity.uuid!!)
      }
      _tmpIndex = 2
      if (entity.rid == null) {
        statement.bindNull(_tmpIndex)
      } else {
        statement.bindString(_tmpIndex, entity.rid!!)
      }
      _tmpIndex = 3
      if (entity.cid == null) {
        statement.bindNull(_tmpIndex)
      } else {
        statement.bindString(_tmpIndex, entity.cid!!)
      }
      _tmpIndex = 4
      if (entity.type == null) {
        statement.bindNull(_tmpIndex)
      } else {
        statement.bindString(_tmpIndex, entity.type!!)
      }
      _tmpIndex = 5
      if (entity.text == null) {
        statement.bindNull(_tmpIndex)
      } else {
        statement.bindString(_tmpIndex, entity.text!!)
      }
      _tmpIndex = 6
      if (entity.relationID == null) {
        statement.bindNull(_tmpIndex)
      } else {
        statement.bindString(_tmpIndex, entity.relationID!!)
      }
      _tmpIndex = 7
      if (entity.messageArgs == null) {
        statement.bindNull(_tmpIndex)
      } else {
        statement.bindString(_tmpIndex, entity.messageArgs!!)
      }
      _tmpIndex = 8
      if (entity.messageArgsCids == null) {
        statement.bindNull(_tmpIndex)
      } else {
        statement.bindString(_tmpIndex, entity.messageArgsCids!!)
      }
      _tmpIndex = 9
      if (entity.myCID == null) {
        statement.bindNull(_tmpIndex)
      } else {
        statement.bindString(_tmpIndex, entity.myCID!!)
      }
      _tmpIndex = 10
      if (entity.subType == null) {
        statement.bindNull(_tmpIndex)
      } else {
        statement.bindString(_tmpIndex, entity.subType!!)
      }
      _tmpIndex = 11
      // These three values are non-null Longs and are bound without a null branch. A zero is
      // stored as 0, never as NULL.
      statement.bindLong(_tmpIndex, entity.createdAtNS)
      _tmpIndex = 12
      statement.bindLong(_tmpIndex, entity.updatedAtNS)
      _tmpIndex = 13
      statement.bindLong(_tmpIndex, entity.reactionUpdatedAtNS)
    }
  }

  class MessageDeleteAdapter(
    database: f4.m_2
  ):d_2<FirestoreChatMessageDto>(database, 0) {
    /**
     * The placeholder order is my_cid, rid, uuid, which is not the insert column order. d() below
     * binds in this order.
     */
    override fun b(): String = "DELETE FROM `t_firestorechat_messages` WHERE `my_cid` = ? AND `rid` = ? AND `uuid` = ?"

    override fun d(statement: j4.f_2, entity: FirestoreChatMessageDto) {
      var _tmpIndex: Int = 1
      if (entity.myCID == null) {
        statement.bindNull(_tmpIndex)
      } else {
        statement.bindString(_tmpIndex, entity.myCID!!)
      }
      _tmpIndex = 2
      if (entity.rid == null) {
        statement.bindNull(_tmpIndex)
      } else {
        statement.bindString(_tmpIndex, entity.rid!!)
      }
      _tmpIndex = 3
      if (entity.uuid == null) {
        statement.bindNull(_tmpIndex)
      } else {
        statement.bindString(_tmpIndex, entity.uuid!!)
      }
    }
  }

  class DeleteMessagesByRidAndMyCidQuery(
    database: f4.m_2
  ):f4.s_2(database) {
    override fun b(): String {
      val _query: String =
          "DELETE FROM t_firestorechat_messages WHERE rid = ? AND my_cid = ?"
      return _query
    }
  }

  class DeleteMessageByUuidQuery(
    database: f4.m_2
  ):f4.s_2(database) {
    override fun b(): String {
      val _query: String = "DELETE FROM t_firestorechat_messages WHERE uuid = ? AND my_cid = ?"
      return _query
    }
  }

  class DeleteMessagesByMyCidQuery(
    database: f4.m_2
  ):f4.s_2(database) {
    override fun b(): String {
      val _query: String = "DELETE FROM t_firestorechat_messages WHERE my_cid = ?"
      return _query
    }
  }

  class DeleteAllMessagesQuery(
    database: f4.m_2
  ):f4.s_2(database) {
    override fun b(): String {
      val _query: String = "DELETE FROM t_firestorechat_messages"
      return _query
    }
  }

  init {
    this.__db = _db
    this._insertAdapterOfFirestoreChatMessageDto = MessageInsertAdapter(_db)
    this._deleteAdapterOfFirestoreChatMessageDto = MessageDeleteAdapter(_db)
    this._deleteMessagesByRidAndMyCidQuery = DeleteMessagesByRidAndMyCidQuery(_db)
    this._deleteMessageByUuidQuery = DeleteMessageByUuidQuery(_db)
    this._deleteMessagesByMyCidQuery = DeleteMessagesByMyCidQuery(_db)
    this._deleteAllMessagesQuery = DeleteAllMessagesQuery(_db)
  }
}
