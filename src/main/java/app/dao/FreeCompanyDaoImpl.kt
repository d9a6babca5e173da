package app.dao

import android.database.Cursor
import app.dto.FcDetailDto
import dc.g0_2
import ipc.invalidation.d_2
import ipc.invalidation.m_2
import ipc.invalidation.q_2
import ipc.invalidation.s_2
import j4.f_2

/**
 * Every statement here filters on or writes my_cid, so rows stored under one my_cid value are
 * never read or deleted through another.
 */
class FreeCompanyDaoImpl(
    val __db: m_2
) : TaskDao {
    val __insertAdapterOfFcDetailDto: d_2

    val __preparedStmtOfDeleteByFcidAndMyCID: s_2

    // Created alongside the other statements but never used by this DAO
    private val __preparedStmtOfDeleteByRid: s_2

    val __preparedStmtOfDeleteByMyCID: s_2
    init {
        this.__insertAdapterOfFcDetailDto = object : d_2(__db, 1) {
            override fun b(): String {
                // OR REPLACE makes a row that collides with an existing one on a unique constraint
                // replace it instead of aborting the batch. The ten placeholders are bound by
                // position, so this column list and the bind indexes in d() must stay in the same
                // order.
                return "INSERT OR REPLACE INTO `t_fc_details` (`fcid`,`rid`,`my_cid`,`name`,`chat_room_operate_status`,`master_cid`,`lodestone_path`,`crest_base_path`,`crest_frame_path`,`crest_symbol_path`) VALUES (?,?,?,?,?,?,?,?,?,?)"
            }

            // Bind indexes are 1-based and follow the column list above: fcid is 1 and
            // crestSymbolPath is 10. A null property is bound as SQL NULL rather than skipped, so
            // a replaced row never keeps an old value in that column.
            override fun d(statement: f_2, entity: Any?) {
                val item = entity as FcDetailDto
                if (item.fcid == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindString(1, item.fcid)
                }
                if (item.rid == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, item.rid)
                }
                if (item.myCID == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, item.myCID)
                }
                if (item.name == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindString(4, item.name)
                }
                if (item.chatRoomOperateStatus == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindString(5, item.chatRoomOperateStatus)
                }
                if (item.masterCID == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindString(6, item.masterCID)
                }
                if (item.lodestonePath == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindString(7, item.lodestonePath)
                }
                if (item.crestBasePath == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindString(8, item.crestBasePath)
                }
                if (item.crestFramePath == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindString(9, item.crestFramePath)
                }
                if (item.crestSymbolPath == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindString(10, item.crestSymbolPath)
                }
            }
        }
        // Used by updateTask, which removes rows through this statement instead of rewriting them.
        this.__preparedStmtOfDeleteByFcidAndMyCID = object : s_2(__db) {
            override fun b(): String {
                val _query: String = "DELETE FROM t_fc_details WHERE fcid = ? AND my_cid = ?"
                return _query
            }
        }
        this.__preparedStmtOfDeleteByRid = object : s_2(__db) {
            override fun b(): String {
                val _query: String = "DELETE FROM t_fc_details WHERE rid = ? AND my_cid = ?"
                return _query
            }
        }
        this.__preparedStmtOfDeleteByMyCID = object : s_2(__db) {
            override fun b(): String {
                val _query: String = "DELETE FROM t_fc_details WHERE my_cid = ?"
                return _query
            }
        }
    }

    /**
     * Returns the first matching row, or null when none match.
     */
    override fun findTask(rid: String?, myCID: String): FcDetailDto? {
        // The 2 passed here is the number of ? placeholders in the query and must change with
        // them.
        val _statement: q_2 = q_2.f(2, "SELECT * FROM t_fc_details WHERE rid = ? AND my_cid = ?")
        var _argIndex: Int = 1
        // A null rid is bound as NULL, but in SQL "rid = NULL" is never true, so a null rid
        // matches no row and this method returns null.
        if (rid == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, rid)
        }
        _argIndex = 2
        _statement.bindString(_argIndex, myCID)
        // The same order holds in every method: b() and c() before the work, o() only after it
        // succeeds, and j() in a finally block. An exception thrown anywhere in between skips o()
        // but still reaches j().
        __db.b()
        __db.c()
        try {
            val _cursor: Cursor = ra.s_2.d1(__db, _statement, false)
            try {
                // Column indexes are looked up by name once, before any row is read, and reused
                // for every row.
                val _cursorIndexOfFcid: Int = g0_2.h0("fcid", _cursor)
                val _cursorIndexOfRid: Int = g0_2.h0("rid", _cursor)
                val _cursorIndexOfMyCID: Int = g0_2.h0("my_cid", _cursor)
                val _cursorIndexOfName: Int = g0_2.h0("name", _cursor)
                val _cursorIndexOfChatRoomOperateStatus: Int = g0_2.h0("chat_room_operate_status", _cursor)
                val _cursorIndexOfMasterCID: Int = g0_2.h0("master_cid", _cursor)
                val _cursorIndexOfLodestonePath: Int = g0_2.h0("lodestone_path", _cursor)
                val _cursorIndexOfCrestBasePath: Int = g0_2.h0("crest_base_path", _cursor)
                val _cursorIndexOfCrestFramePath: Int = g0_2.h0("crest_frame_path", _cursor)
                val _cursorIndexOfCrestSymbolPath: Int = g0_2.h0("crest_symbol_path", _cursor)
                // If several rows match, only the first is used. With no rows, the result is null
                // rather than an empty object.
                val _result: FcDetailDto?
                if (_cursor.moveToFirst()) {
                    _result = FcDetailDto()
                    val _tmpFcid: String
                    _tmpFcid = _cursor.getString(_cursorIndexOfFcid)
                    _result.fcid = _tmpFcid
                    val _tmpRid: String
                    _tmpRid = _cursor.getString(_cursorIndexOfRid)
                    _result.rid = _tmpRid
                    val _tmpMyCID: String
                    _tmpMyCID = _cursor.getString(_cursorIndexOfMyCID)
                    _result.myCID = _tmpMyCID
                    val _tmpName: String
                    _tmpName = _cursor.getString(_cursorIndexOfName)
                    _result.name = _tmpName
                    val _tmpChatRoomOperateStatus: String
                    _tmpChatRoomOperateStatus = _cursor.getString(_cursorIndexOfChatRoomOperateStatus)
                    _result.chatRoomOperateStatus = _tmpChatRoomOperateStatus
                    val _tmpMasterCID: String
                    _tmpMasterCID = _cursor.getString(_cursorIndexOfMasterCID)
                    _result.masterCID = _tmpMasterCID
                    val _tmpLodestonePath: String
                    _tmpLodestonePath = _cursor.getString(_cursorIndexOfLodestonePath)
                    _result.lodestonePath = _tmpLodestonePath
                    val _tmpCrestBasePath: String
                    _tmpCrestBasePath = _cursor.getString(_cursorIndexOfCrestBasePath)
                    _result.crestBasePath = _tmpCrestBasePath
                    val _tmpCrestFramePath: String
                    _tmpCrestFramePath = _cursor.getString(_cursorIndexOfCrestFramePath)
                    _result.crestFramePath = _tmpCrestFramePath
                    val _tmpCrestSymbolPath: String
                    _tmpCrestSymbolPath = _cursor.getString(_cursorIndexOfCrestSymbolPath)
                    _result.crestSymbolPath = _tmpCrestSymbolPath
                } else {
                    _result = null
                }
                __db.o()
                return _result
            } finally {
                // The cursor and statement are released in this inner finally, which runs before
                // the outer finally calls __db.j().
                _cursor.close()
                _statement.release()
            }
        } finally {
            __db.j()
        }
    }

    /**
     * Removes every row for myCID. Zero matching rows is not an error.
     */
    override fun deleteTasks(myCID: String) {
        __db.b()
        // The statement is taken from the holder before c() and handed back through c(_stmt) in
        // the finally block after j(), so it is returned even when the delete throws.
        val _stmt: f_2 = __preparedStmtOfDeleteByMyCID.a()
        var _argIndex: Int = 1
        _stmt.bindString(_argIndex, myCID)
        __db.c()
        try {
            _stmt.executeUpdateDelete()
            __db.o()
        } finally {
            __db.j()
            __preparedStmtOfDeleteByMyCID.c(_stmt)
        }
    }

    /**
     * An empty list writes nothing but still goes through the same b()/c()/o()/j() sequence.
     */
    override fun insertTasks(tasks: List<FcDetailDto>) {
        __db.b()
        __db.c()
        try {
            __insertAdapterOfFcDetailDto.e(tasks)
            // Reached only after e() has processed every item. If any item fails, o() is skipped
            // while j() still runs.
            __db.o()
        } finally {
            __db.j()
        }
    }

    /**
     * Returns complete rows, not just ids. A my_cid with no rows gives an empty list, never null.
     */
    override fun getTaskIds(myCID: String): ArrayList<FcDetailDto> {
        val _statement: q_2 = q_2.f(1, "SELECT * FROM t_fc_details WHERE my_cid = ?")
        var _argIndex: Int = 1
        _statement.bindString(_argIndex, myCID)
        __db.b()
        __db.c()
        try {
            val _cursor: Cursor = ra.s_2.d1(__db, _statement, false)
            try {
                val _cursorIndexOfFcid: Int = g0_2.h0("fcid", _cursor)
                val _cursorIndexOfRid: Int = g0_2.h0("rid", _cursor)
                val _cursorIndexOfMyCID: Int = g0_2.h0("my_cid", _cursor)
                val _cursorIndexOfName: Int = g0_2.h0("name", _cursor)
                val _cursorIndexOfChatRoomOperateStatus: Int = g0_2.h0("chat_room_operate_status", _cursor)
                val _cursorIndexOfMasterCID: Int = g0_2.h0("master_cid", _cursor)
                val _cursorIndexOfLodestonePath: Int = g0_2.h0("lodestone_path", _cursor)
                val _cursorIndexOfCrestBasePath: Int = g0_2.h0("crest_base_path", _cursor)
                val _cursorIndexOfCrestFramePath: Int = g0_2.h0("crest_frame_path", _cursor)
                val _cursorIndexOfCrestSymbolPath: Int = g0_2.h0("crest_symbol_path", _cursor)
                // Presized from getCount() so the list does not grow while the rows are being
                // added.
                val _result: ArrayList<FcDetailDto> = ArrayList<FcDetailDto>(_cursor.getCount())
                // moveToNext() starts before the first row, so the loop visits every row,
                // including the first.
                while (_cursor.moveToNext()) {
                    val _item: FcDetailDto?
                    _item = FcDetailDto()
                    val _tmpFcid: String
                    _tmpFcid = _cursor.getString(_cursorIndexOfFcid)
                    _item.fcid = _tmpFcid
                    val _tmpRid: String
                    _tmpRid = _cursor.getString(_cursorIndexOfRid)
                    _item.rid = _tmpRid
                    val _tmpMyCID: String
                    _tmpMyCID = _cursor.getString(_cursorIndexOfMyCID)
                    _item.myCID = _tmpMyCID
                    val _tmpName: String
                    _tmpName = _cursor.getString(_cursorIndexOfName)
                    _item.name = _tmpName
                    val _tmpChatRoomOperateStatus: String
                    _tmpChatRoomOperateStatus = _cursor.getString(_cursorIndexOfChatRoomOperateStatus)
                    _item.chatRoomOperateStatus = _tmpChatRoomOperateStatus
                    val _tmpMasterCID: String
                    _tmpMasterCID = _cursor.getString(_cursorIndexOfMasterCID)
                    _item.masterCID = _tmpMasterCID
                    val _tmpLodestonePath: String
                    _tmpLodestonePath = _cursor.getString(_cursorIndexOfLodestonePath)
                    _item.lodestonePath = _tmpLodestonePath
                    val _tmpCrestBasePath: String
                    _tmpCrestBasePath = _cursor.getString(_cursorIndexOfCrestBasePath)
                    _item.crestBasePath = _tmpCrestBasePath
                    val _tmpCrestFramePath: String
                    _tmpCrestFramePath = _cursor.getString(_cursorIndexOfCrestFramePath)
                    _item.crestFramePath = _tmpCrestFramePath
                    val _tmpCrestSymbolPath: String
                    _tmpCrestSymbolPath = _cursor.getString(_cursorIndexOfCrestSymbolPath)
                    _item.crestSymbolPath = _tmpCrestSymbolPath
                    _result.add(_item)
                }
                __db.o()
                return _result
            } finally {
                _cursor.close()
                _statement.release()
            }
        } finally {
            __db.j()
        }
    }

    /**
     * Despite the name, this deletes the rows matching both fcid and myCID. Nothing is updated.
     */
    override fun updateTask(fcid: String, myCID: String) {
        __db.b()
        val _stmt: f_2 = __preparedStmtOfDeleteByFcidAndMyCID.a()
        var _argIndex: Int = 1
        _stmt.bindString(_argIndex, fcid)
        _argIndex = 2
        _stmt.bindString(_argIndex, myCID)
        __db.c()
        try {
            _stmt.executeUpdateDelete()
            __db.o()
        } finally {
            __db.j()
            __preparedStmtOfDeleteByFcidAndMyCID.c(_stmt)
        }
    }

    /**
     * Looks up by fcid and myCID together. Unlike findTask, both arguments are non-null, so a
     * match is possible for any input.
     */
    override fun getTaskByKey(fcid: String, myCID: String): FcDetailDto? {
        val _statement: q_2 = q_2.f(2, "SELECT * FROM t_fc_details WHERE fcid = ? AND my_cid = ?")
        var _argIndex: Int = 1
        _statement.bindString(_argIndex, fcid)
        _argIndex = 2
        _statement.bindString(_argIndex, myCID)
        __db.b()
        __db.c()
        try {
            val _cursor: Cursor = ra.s_2.d1(__db, _statement, false)
            try {
                val _cursorIndexOfFcid: Int = g0_2.h0("fcid", _cursor)
                val _cursorIndexOfRid: Int = g0_2.h0("rid", _cursor)
                val _cursorIndexOfMyCID: Int = g0_2.h0("my_cid", _cursor)
                val _cursorIndexOfName: Int = g0_2.h0("name", _cursor)
                val _cursorIndexOfChatRoomOperateStatus: Int = g0_2.h0("chat_room_operate_status", _cursor)
                val _cursorIndexOfMasterCID: Int = g0_2.h0("master_cid", _cursor)
                val _cursorIndexOfLodestonePath: Int = g0_2.h0("lodestone_path", _cursor)
                val _cursorIndexOfCrestBasePath: Int = g0_2.h0("crest_base_path", _cursor)
                val _cursorIndexOfCrestFramePath: Int = g0_2.h0("crest_frame_path", _cursor)
                val _cursorIndexOfCrestSymbolPath: Int = g0_2.h0("crest_symbol_path", _cursor)
                val _result: FcDetailDto?
                if (_cursor.moveToFirst()) {
                    _result = FcDetailDto()
                    val _tmpFcid: String
                    _tmpFcid = _cursor.getString(_cursorIndexOfFcid)
                    _result.fcid = _tmpFcid
                    val _tmpRid: String
                    _tmpRid = _cursor.getString(_cursorIndexOfRid)
                    _result.rid = _tmpRid
                    val _tmpMyCID: String
                    _tmpMyCID = _cursor.getString(_cursorIndexOfMyCID)
                    _result.myCID = _tmpMyCID
                    val _tmpName: String
                    _tmpName = _cursor.getString(_cursorIndexOfName)
                    _result.name = _tmpName
                    val _tmpChatRoomOperateStatus: String
                    _tmpChatRoomOperateStatus = _cursor.getString(_cursorIndexOfChatRoomOperateStatus)
                    _result.chatRoomOperateStatus = _tmpChatRoomOperateStatus
                    val _tmpMasterCID: String
                    _tmpMasterCID = _cursor.getString(_cursorIndexOfMasterCID)
                    _result.masterCID = _tmpMasterCID
                    val _tmpLodestonePath: String
                    _tmpLodestonePath = _cursor.getString(_cursorIndexOfLodestonePath)
                    _result.lodestonePath = _tmpLodestonePath
                    val _tmpCrestBasePath: String
                    _tmpCrestBasePath = _cursor.getString(_cursorIndexOfCrestBasePath)
                    _result.crestBasePath = _tmpCrestBasePath
                    val _tmpCrestFramePath: String
                    _tmpCrestFramePath = _cursor.getString(_cursorIndexOfCrestFramePath)
                    _result.crestFramePath = _tmpCrestFramePath
                    val _tmpCrestSymbolPath: String
                    _tmpCrestSymbolPath = _cursor.getString(_cursorIndexOfCrestSymbolPath)
                    _result.crestSymbolPath = _tmpCrestSymbolPath
                } else {
                    _result = null
                }
                __db.o()
                return _result
            } finally {
                _cursor.close()
                _statement.release()
            }
        } finally {
            __db.j()
        }
    }
}
