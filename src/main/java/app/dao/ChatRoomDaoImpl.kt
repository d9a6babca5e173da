/*
 * Stores chat-room rows in the SQLite table t_firestorechat_rooms through Room and maps them to
 * and from FirestoreChatRoomDto for WidgetRelationRepository. Reads take a pooled RoomSQLiteQuery,
 * run it inside a transaction and copy each cursor row, column by column, into a new DTO. Writes
 * bind their arguments to a shared SharedSQLiteStatement, or to the insertion adapter, and execute
 * inside a transaction. All statement objects are built once in init against the same RoomDatabase
 * and reused by every call, so each method acquires its statement and releases it in a finally
 * block. Every call blocks and must not be made from inside a suspending Room transaction.
 */
package app.dao

import androidx.room.EntityDeletionOrUpdateAdapter

import androidx.room.util.query

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import androidx.room.EntityInsertionAdapter
import androidx.room.util.getColumnIndexOrThrow

import android.database.Cursor
import app.dto.FirestoreChatRoomDto
/**
 * One instance serves one RoomDatabase, and the database handle and every statement object it
 * holds live as long as the instance does.
 */
class ChatRoomDaoImpl(__db: RoomDatabase) : WidgetRelationRepository {

    /**
     * Writes whole DTOs with INSERT OR REPLACE and is used only by insertRelations.
     */
    private val insertionAdapter: EntityInsertionAdapter<FirestoreChatRoomDto?>
    /**
     * The shared database that every query, statement and transaction in this class goes through.
     */
    private val __db: RoomDatabase

    /**
     * Holds the compiled DELETE of the single row matched by rid and my_cid, and updateRelation is
     * its only user.
     */
    private val __preparedStmtOfUpdateRoom: SharedSQLiteStatement
    /**
     * Holds the compiled DELETE of every row for one my_cid, used by deleteRelations.
     */
    private val __preparedStmtOfDeleteRoomsForCid: SharedSQLiteStatement
    /**
     * Holds the UPDATE of push_status for one rid and my_cid pair, used by setRelationFlag.
     */
    private val __preparedStmtOfUpdatePushStatus: SharedSQLiteStatement
    /**
     * Holds the UPDATE of display_status for one rid and my_cid pair, used by saveRelation.
     */
    private val __preparedStmtOfUpdateDisplayStatus: SharedSQLiteStatement
    /**
     * Holds the argument-free DELETE of the whole table, used by clearAll.
     */
    private val __preparedStmtOfClearAll: SharedSQLiteStatement

    /**
     * The shared statements are only constructed here; SharedSQLiteStatement compiles its SQL when
     * a statement is first acquired.
     */
    init {
        this.__db = __db
        this.insertionAdapter = ChatRoomInsertAdapter(__db)
        // The delete adapter is created but not kept.
        ChatRoomDeleteAdapter(__db)
        this.__preparedStmtOfUpdateRoom = DeleteRoomStatement(__db)
        this.__preparedStmtOfDeleteRoomsForCid = DeleteRoomsByOwnerStatement(__db)
        this.__preparedStmtOfUpdatePushStatus = UpdatePushStatusStatement(__db)
        this.__preparedStmtOfUpdateDisplayStatus = UpdateDisplayStatusStatement(__db)
        this.__preparedStmtOfClearAll = DeleteAllRoomsStatement(__db)
    }

    /**
     * Returns every room for myCid ordered by updated_at_ns. The order argument picks the
     * direction, and an empty match gives an empty list rather than null.
     */
    override fun getRelationsForCid(myCid: String, order: String?): ArrayList<FirestoreChatRoomDto?> {
        // With order 'ASC' the first CASE yields updated_at_ns and the second yields NULL for
        // every row, so rows run from oldest to newest update, and 'DESC' reverses this. Any other
        // value, including null or lowercase 'asc', makes both sort keys NULL and leaves the row
        // order to SQLite.
        val _sql = "SELECT * FROM t_firestorechat_rooms WHERE my_cid = ? ORDER BY CASE WHEN ? = 'ASC' THEN updated_at_ns END ASC, CASE WHEN ? = 'DESC' THEN updated_at_ns END DESC"
        val _statement: RoomSQLiteQuery
        // Pooled query object with three argument slots, which is handed back through release in
        // the inner finally.
        _statement = RoomSQLiteQuery.acquire(_sql, 3)
        run {
            var _argIndex = 1
            _statement.bindString(_argIndex, myCid)
            // order is bound twice because each CASE has its own placeholder, and both slots must
            // carry the same value.
            _argIndex = 2
            if (order == null) {
                _statement.bindNull(_argIndex)
            } else {
                _statement.bindString(_argIndex, order)
            }
            _argIndex = 3
            if (order == null) {
                _statement.bindNull(_argIndex)
            } else {
                _statement.bindString(_argIndex, order)
            }
        }
        // Room check that throws when the call is made from inside a suspending transaction, since
        // this method blocks the thread.
        __db.assertNotSuspendingTransaction()
        // The read runs in a transaction that is marked successful only after every row is mapped,
        // and endTransaction in the outer finally runs even when mapping throws.
        __db.beginTransaction()
        try {
            // No cancellation signal is passed, and false tells Room not to copy the cursor into
            // memory.
            val _cursor: Cursor = query(__db, _statement, false, null)
            try {
                // Column positions are looked up once by name, so the row loop does not depend on
                // column order in SELECT *. A missing column throws IllegalArgumentException.
                val _cursorIndexOfRId: Int = getColumnIndexOrThrow(_cursor, "rid")
                val _cursorIndexOfRelationId: Int = getColumnIndexOrThrow(_cursor, "relation_id")
                val _cursorIndexOfMyCid: Int = getColumnIndexOrThrow(_cursor, "my_cid")
                val _cursorIndexOfChatType: Int = getColumnIndexOrThrow(_cursor, "chat_type")
                val _cursorIndexOfGroupName: Int = getColumnIndexOrThrow(_cursor, "group_name")
                val _cursorIndexOfGroupIconNo: Int = getColumnIndexOrThrow(_cursor, "group_icon_no")
                val _cursorIndexOfGroupIconCID: Int = getColumnIndexOrThrow(_cursor, "group_icon_cid")
                val _cursorIndexOfGroupMemberCounts: Int =
                    getColumnIndexOrThrow(_cursor, "group_member_counts")
                val _cursorIndexOfGroupKickerName: Int =
                    getColumnIndexOrThrow(_cursor, "group_kicker_name")
                val _cursorIndexOfGroupKickerCID: Int =
                    getColumnIndexOrThrow(_cursor, "group_kicker_cid")
                val _cursorIndexOfTalkMemberCID: Int =
                    getColumnIndexOrThrow(_cursor, "talk_member_cid")
                val _cursorIndexOfPushStatus: Int = getColumnIndexOrThrow(_cursor, "push_status")
                val _cursorIndexOfDisplayStatus: Int =
                    getColumnIndexOrThrow(_cursor, "display_status")
                val _cursorIndexOfGroupKickedAtNS: Int =
                    getColumnIndexOrThrow(_cursor, "group_kicked_at_ns")
                val _cursorIndexOfLastMessageAtNS: Int =
                    getColumnIndexOrThrow(_cursor, "last_message_at_ns")
                val _cursorIndexOfCreatedAtNS: Int = getColumnIndexOrThrow(_cursor, "created_at_ns")
                val _cursorIndexOfUpdatedAtNS: Int = getColumnIndexOrThrow(_cursor, "updated_at_ns")
                val _cursorIndexOfJoinedAtNS: Int = getColumnIndexOrThrow(_cursor, "joined_at_ns")
                val _cursorIndexOfLastReadAtNS: Int =
                    getColumnIndexOrThrow(_cursor, "last_read_at_ns")
                // The list is presized to the cursor's row count, so an empty match returns an
                // empty, non-null list.
                val _result: ArrayList<FirestoreChatRoomDto?> = ArrayList<FirestoreChatRoomDto?>(_cursor.getCount())
                while (_cursor.moveToNext()) {
                    val _item: FirestoreChatRoomDto
                    _item = FirestoreChatRoomDto()
                    val _tmpRId: String?
                    _tmpRId = if (_cursor.isNull(_cursorIndexOfRId)) null else _cursor.getString(_cursorIndexOfRId)
                    // Every text column must be non-NULL: a NULL in any of them makes the !! throw
                    // NullPointerException, which abandons the whole list.
                    _item.rid = _tmpRId!!
                    val _tmpRelationId: String?
                    _tmpRelationId = if (_cursor.isNull(_cursorIndexOfRelationId)) null else _cursor.getString(_cursorIndexOfRelationId)
                    _item.relationID = _tmpRelationId!!
                    val _tmpMyCid: String?
                    _tmpMyCid = if (_cursor.isNull(_cursorIndexOfMyCid)) null else _cursor.getString(_cursorIndexOfMyCid)
                    _item.myCID = _tmpMyCid!!
                    val _tmpChatType: String?
                    _tmpChatType = if (_cursor.isNull(_cursorIndexOfChatType)) null else _cursor.getString(_cursorIndexOfChatType)
                    _item.chatType = _tmpChatType!!
                    val _tmpGroupName: String?
                    _tmpGroupName = if (_cursor.isNull(_cursorIndexOfGroupName)) null else _cursor.getString(_cursorIndexOfGroupName)
                    _item.groupName = _tmpGroupName!!
                    val _tmpGroupIconNo: Int
                    // Integer and long columns are read without a null check, and Android's SQLite
                    // cursor returns 0 for a NULL.
                    _tmpGroupIconNo = _cursor.getInt(_cursorIndexOfGroupIconNo)
                    _item.groupIconNo = _tmpGroupIconNo
                    val _tmpGroupIconCID: String?
                    _tmpGroupIconCID = if (_cursor.isNull(_cursorIndexOfGroupIconCID)) null else _cursor.getString(_cursorIndexOfGroupIconCID)
                    _item.groupIconCID = _tmpGroupIconCID!!
                    val _tmpGroupMemberCounts: Int
                    _tmpGroupMemberCounts = _cursor.getInt(_cursorIndexOfGroupMemberCounts)
                    _item.groupMemberCounts = _tmpGroupMemberCounts
                    val _tmpGroupKickerName: String?
                    _tmpGroupKickerName = if (_cursor.isNull(_cursorIndexOfGroupKickerName)) null else _cursor.getString(_cursorIndexOfGroupKickerName)
                    _item.groupKickerName = _tmpGroupKickerName!!
                    val _tmpGroupKickerCID: String?
                    _tmpGroupKickerCID = if (_cursor.isNull(_cursorIndexOfGroupKickerCID)) null else _cursor.getString(_cursorIndexOfGroupKickerCID)
                    _item.groupKickerCID = _tmpGroupKickerCID!!
                    val _tmpTalkMemberCID: String?
                    _tmpTalkMemberCID = if (_cursor.isNull(_cursorIndexOfTalkMemberCID)) null else _cursor.getString(_cursorIndexOfTalkMemberCID)
                    _item.talkMemberCID = _tmpTalkMemberCID!!
                    var _tmp: Int
                    _tmp = _cursor.getInt(_cursorIndexOfPushStatus)
                    // push_status is stored as an integer, and any nonzero value maps to true: 1
                    // gives true, 0 gives false.
                    _item.pushStatus = _tmp != 0
                    val _tmpDisplayStatus: String?
                    _tmpDisplayStatus = if (_cursor.isNull(_cursorIndexOfDisplayStatus)) null else _cursor.getString(_cursorIndexOfDisplayStatus)
                    _item.displayStatus = _tmpDisplayStatus!!
                    val _tmpGroupKickedAtNS: Long
                    _tmpGroupKickedAtNS = _cursor.getLong(_cursorIndexOfGroupKickedAtNS)
                    _item.groupKickedAtNS = _tmpGroupKickedAtNS
                    val _tmpLastMessageAtNS: Long
                    _tmpLastMessageAtNS = _cursor.getLong(_cursorIndexOfLastMessageAtNS)
                    _item.lastMessageAtNS = _tmpLastMessageAtNS
                    val _tmpCreatedAtNS: Long
                    _tmpCreatedAtNS = _cursor.getLong(_cursorIndexOfCreatedAtNS)
                    _item.createdAtNS = _tmpCreatedAtNS
                    val _tmpUpdatedAtNS: Long
                    _tmpUpdatedAtNS = _cursor.getLong(_cursorIndexOfUpdatedAtNS)
                    // This is the same column the ORDER BY sorts on.
                    _item.updatedAtNS = _tmpUpdatedAtNS
                    val _tmpJoinedAtNS: Long
                    _tmpJoinedAtNS = _cursor.getLong(_cursorIndexOfJoinedAtNS)
                    _item.joinedAtNS = _tmpJoinedAtNS
                    val _tmpLastReadAtNS: Long
                    _tmpLastReadAtNS = _cursor.getLong(_cursorIndexOfLastReadAtNS)
                    _item.lastReadAtNS = _tmpLastReadAtNS
                    _result.add(_item)
                }
                // Reached only after every row has mapped. The cursor and the pooled query are
                // closed in the inner finally before the transaction ends.
                __db.setTransactionSuccessful()
                return _result
            } finally {
                // The cursor is closed before the query object goes back to the pool, so the pool
                // never hands out a query whose cursor is still open.
                _cursor.close()
                _statement.release()
            }
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Inserts every DTO in one transaction, so either all rows are written or, on an exception,
     * none are. A null list writes nothing but still opens and commits an empty transaction.
     */
    override fun insertRelations(rooms: List<FirestoreChatRoomDto?>?) {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            // A row that clashes with an existing key is replaced. A null element makes the
            // adapter's bind throw, which rolls back the batch.
            insertionAdapter.insert(rooms.orEmpty())
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Deletes the row whose rid and my_cid both match, and no column is updated. A null rid binds
     * SQL NULL, and since rid = NULL is never true, no row is removed.
     */
    override fun updateRelation(rid: String?, myCid: String) {
        __db.assertNotSuspendingTransaction()
        // Arguments are bound before the transaction begins, and release in the finally returns
        // the shared statement for the next caller even when execution throws.
        val _stmt = __preparedStmtOfUpdateRoom.acquire()
        var _argIndex = 1
        if (rid == null) {
            _stmt.bindNull(_argIndex)
        } else {
            _stmt.bindString(_argIndex, rid)
        }
        _argIndex = 2
        _stmt.bindString(_argIndex, myCid)
        __db.beginTransaction()
        try {
            // The affected-row count is discarded, so matching zero rows is not treated as an
            // error.
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            __preparedStmtOfUpdateRoom.release(_stmt)
        }
    }

    /**
     * Returns the row matching both rid and myCid, or null when none matches. A null rid always
     * yields null because rid = NULL matches nothing.
     */
    override fun getRelation(rid: String?, myCid: String): FirestoreChatRoomDto? {
        // LIMIT 1 caps the cursor at one row, so only the first match is mapped even if several
        // exist.
        val _sql = "SELECT * FROM t_firestorechat_rooms WHERE rid = ? AND my_cid = ? LIMIT 1"
        val _statement: RoomSQLiteQuery
        _statement = RoomSQLiteQuery.acquire(_sql, 2)
        run {
            var _argIndex = 1
            if (rid == null) {
                _statement.bindNull(_argIndex)
            } else {
                _statement.bindString(_argIndex, rid)
            }
            _argIndex = 2
            _statement.bindString(_argIndex, myCid)
        }
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            val _cursor: Cursor = query(__db, _statement, false, null)
            try {
                val _cursorIndexOfRId: Int = getColumnIndexOrThrow(_cursor, "rid")
                val _cursorIndexOfRelationId: Int = getColumnIndexOrThrow(_cursor, "relation_id")
                val _cursorIndexOfMyCid: Int = getColumnIndexOrThrow(_cursor, "my_cid")
                val _cursorIndexOfChatType: Int = getColumnIndexOrThrow(_cursor, "chat_type")
                val _cursorIndexOfGroupName: Int = getColumnIndexOrThrow(_cursor, "group_name")
                val _cursorIndexOfGroupIconNo: Int = getColumnIndexOrThrow(_cursor, "group_icon_no")
                val _cursorIndexOfGroupIconCID: Int = getColumnIndexOrThrow(_cursor, "group_icon_cid")
                val _cursorIndexOfGroupMemberCounts: Int =
                    getColumnIndexOrThrow(_cursor, "group_member_counts")
                val _cursorIndexOfGroupKickerName: Int =
                    getColumnIndexOrThrow(_cursor, "group_kicker_name")
                val _cursorIndexOfGroupKickerCID: Int =
                    getColumnIndexOrThrow(_cursor, "group_kicker_cid")
                val _cursorIndexOfTalkMemberCID: Int =
                    getColumnIndexOrThrow(_cursor, "talk_member_cid")
                val _cursorIndexOfPushStatus: Int = getColumnIndexOrThrow(_cursor, "push_status")
                val _cursorIndexOfDisplayStatus: Int =
                    getColumnIndexOrThrow(_cursor, "display_status")
                val _cursorIndexOfGroupKickedAtNS: Int =
                    getColumnIndexOrThrow(_cursor, "group_kicked_at_ns")
                val _cursorIndexOfLastMessageAtNS: Int =
                    getColumnIndexOrThrow(_cursor, "last_message_at_ns")
                val _cursorIndexOfCreatedAtNS: Int = getColumnIndexOrThrow(_cursor, "created_at_ns")
                val _cursorIndexOfUpdatedAtNS: Int = getColumnIndexOrThrow(_cursor, "updated_at_ns")
                val _cursorIndexOfJoinedAtNS: Int = getColumnIndexOrThrow(_cursor, "joined_at_ns")
                val _cursorIndexOfLastReadAtNS: Int =
                    getColumnIndexOrThrow(_cursor, "last_read_at_ns")
                val _result: FirestoreChatRoomDto?
                if (_cursor.moveToFirst()) {
                    val _item: FirestoreChatRoomDto
                    _item = FirestoreChatRoomDto()
                    val _tmpRId: String?
                    _tmpRId = if (_cursor.isNull(_cursorIndexOfRId)) null else _cursor.getString(_cursorIndexOfRId)
                    // As in getRelationsForCid, a NULL in any text column throws here instead of
                    // returning a partial DTO.
                    _item.rid = _tmpRId!!
                    val _tmpRelationId: String?
                    _tmpRelationId = if (_cursor.isNull(_cursorIndexOfRelationId)) null else _cursor.getString(_cursorIndexOfRelationId)
                    _item.relationID = _tmpRelationId!!
                    val _tmpMyCid: String?
                    _tmpMyCid = if (_cursor.isNull(_cursorIndexOfMyCid)) null else _cursor.getString(_cursorIndexOfMyCid)
                    _item.myCID = _tmpMyCid!!
                    val _tmpChatType: String?
                    _tmpChatType = if (_cursor.isNull(_cursorIndexOfChatType)) null else _cursor.getString(_cursorIndexOfChatType)
                    _item.chatType = _tmpChatType!!
                    val _tmpGroupName: String?
                    _tmpGroupName = if (_cursor.isNull(_cursorIndexOfGroupName)) null else _cursor.getString(_cursorIndexOfGroupName)
                    _item.groupName = _tmpGroupName!!
                    val _tmpGroupIconNo: Int
                    _tmpGroupIconNo = _cursor.getInt(_cursorIndexOfGroupIconNo)
                    _item.groupIconNo = _tmpGroupIconNo
                    val _tmpGroupIconCID: String?
                    _tmpGroupIconCID = if (_cursor.isNull(_cursorIndexOfGroupIconCID)) null else _cursor.getString(_cursorIndexOfGroupIconCID)
                    _item.groupIconCID = _tmpGroupIconCID!!
                    val _tmpGroupMemberCounts: Int
                    _tmpGroupMemberCounts = _cursor.getInt(_cursorIndexOfGroupMemberCounts)
                    _item.groupMemberCounts = _tmpGroupMemberCounts
                    val _tmpGroupKickerName: String?
                    _tmpGroupKickerName = if (_cursor.isNull(_cursorIndexOfGroupKickerName)) null else _cursor.getString(_cursorIndexOfGroupKickerName)
                    _item.groupKickerName = _tmpGroupKickerName!!
                    val _tmpGroupKickerCID: String?
                    _tmpGroupKickerCID = if (_cursor.isNull(_cursorIndexOfGroupKickerCID)) null else _cursor.getString(_cursorIndexOfGroupKickerCID)
                    _item.groupKickerCID = _tmpGroupKickerCID!!
                    val _tmpTalkMemberCID: String?
                    _tmpTalkMemberCID = if (_cursor.isNull(_cursorIndexOfTalkMemberCID)) null else _cursor.getString(_cursorIndexOfTalkMemberCID)
                    _item.talkMemberCID = _tmpTalkMemberCID!!
                    var _tmp: Int
                    _tmp = _cursor.getInt(_cursorIndexOfPushStatus)
                    _item.pushStatus = _tmp != 0
                    val _tmpDisplayStatus: String?
                    _tmpDisplayStatus = if (_cursor.isNull(_cursorIndexOfDisplayStatus)) null else _cursor.getString(_cursorIndexOfDisplayStatus)
                    _item.displayStatus = _tmpDisplayStatus!!
                    val _tmpGroupKickedAtNS: Long
                    _tmpGroupKickedAtNS = _cursor.getLong(_cursorIndexOfGroupKickedAtNS)
                    _item.groupKickedAtNS = _tmpGroupKickedAtNS
                    val _tmpLastMessageAtNS: Long
                    _tmpLastMessageAtNS = _cursor.getLong(_cursorIndexOfLastMessageAtNS)
                    _item.lastMessageAtNS = _tmpLastMessageAtNS
                    val _tmpCreatedAtNS: Long
                    _tmpCreatedAtNS = _cursor.getLong(_cursorIndexOfCreatedAtNS)
                    _item.createdAtNS = _tmpCreatedAtNS
                    val _tmpUpdatedAtNS: Long
                    _tmpUpdatedAtNS = _cursor.getLong(_cursorIndexOfUpdatedAtNS)
                    _item.updatedAtNS = _tmpUpdatedAtNS
                    val _tmpJoinedAtNS: Long
                    _tmpJoinedAtNS = _cursor.getLong(_cursorIndexOfJoinedAtNS)
                    _item.joinedAtNS = _tmpJoinedAtNS
                    val _tmpLastReadAtNS: Long
                    _tmpLastReadAtNS = _cursor.getLong(_cursorIndexOfLastReadAtNS)
                    _item.lastReadAtNS = _tmpLastReadAtNS
                    _result = _item
                } else {
                    _result = null
                }
                // The transaction is committed only after the single row, or the null result, is
                // settled.
                __db.setTransactionSuccessful()
                return _result
            } finally {
                _cursor.close()
                _statement.release()
            }
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Sets display_status on the row matching rid and myCid, and a null displayStatus writes SQL
     * NULL. Arguments bind in SQL order rather than parameter order: displayStatus in slot 1, rid
     * in slot 2, myCid in slot 3.
     */
    override fun saveRelation(rid: String, displayStatus: String?, myCid: String) {
        __db.assertNotSuspendingTransaction()
        val _stmt = __preparedStmtOfUpdateDisplayStatus.acquire()
        var _argIndex = 1
        if (displayStatus == null) {
            _stmt.bindNull(_argIndex)
        } else {
            _stmt.bindString(_argIndex, displayStatus)
        }
        _argIndex = 2
        _stmt.bindString(_argIndex, rid)
        _argIndex = 3
        _stmt.bindString(_argIndex, myCid)
        __db.beginTransaction()
        try {
            // If no row matches rid and myCid, nothing changes and no error is raised.
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            __preparedStmtOfUpdateDisplayStatus.release(_stmt)
        }
    }

    /**
     * Sets push_status on the row matching rid and myCid. A null rid matches no row, so the call
     * then changes nothing.
     */
    override fun setRelationFlag(rid: String?, myCid: String, pushStatus: Boolean) {
        __db.assertNotSuspendingTransaction()
        val _stmt = __preparedStmtOfUpdatePushStatus.acquire()
        var _argIndex = 1
        val _tmp: Int
        // The flag is stored as 1 or 0, which the readers map back through a nonzero test.
        _tmp = if (pushStatus) 1 else 0
        _stmt.bindLong(_argIndex, _tmp.toLong())
        _argIndex = 2
        if (rid == null) {
            _stmt.bindNull(_argIndex)
        } else {
            _stmt.bindString(_argIndex, rid)
        }
        _argIndex = 3
        _stmt.bindString(_argIndex, myCid)
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            __preparedStmtOfUpdatePushStatus.release(_stmt)
        }
    }

    /**
     * Removes every room whose my_cid equals myCid in one statement, and zero matches is not an
     * error.
     */
    override fun deleteRelations(myCid: String) {
        __db.assertNotSuspendingTransaction()
        val _stmt = __preparedStmtOfDeleteRoomsForCid.acquire()
        var _argIndex = 1
        _stmt.bindString(_argIndex, myCid)
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            __preparedStmtOfDeleteRoomsForCid.release(_stmt)
        }
    }

    /**
     * Removes every row in the table regardless of my_cid, and the statement takes no arguments.
     */
    override fun clearAll() {
        __db.assertNotSuspendingTransaction()
        val _stmt = __preparedStmtOfClearAll.acquire()
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            __preparedStmtOfClearAll.release(_stmt)
        }
    }

    /**
     * Binds all 19 DTO properties to the 19 placeholders in the column list's order. Adding a
     * column means changing the column list, the placeholders, the bind indices and both read
     * mappers together.
     */
    class ChatRoomInsertAdapter(database: RoomDatabase) : EntityInsertionAdapter<FirestoreChatRoomDto?>(database) {
        override fun createQuery(): String {
            // OR REPLACE makes a duplicate key overwrite the stored row instead of failing the
            // batch.
            return "INSERT OR REPLACE INTO `t_firestorechat_rooms` (`rid`,`relation_id`,`my_cid`,`chat_type`,`group_name`,`group_icon_no`,`group_icon_cid`,`group_member_counts`,`group_kicker_name`,`group_kicker_cid`,`talk_member_cid`,`push_status`,`display_status`,`group_kicked_at_ns`,`last_message_at_ns`,`created_at_ns`,`updated_at_ns`,`joined_at_ns`,`last_read_at_ns`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
        }

        /**
         * A null entity throws at the !!. Nullable text properties bind SQL NULL, and numeric and
         * timestamp properties bind directly.
         */
        override fun bind(statement: SupportSQLiteStatement, entity: FirestoreChatRoomDto?) {
            val rid: String? = entity!!.rid
            if (rid == null) statement.bindNull(1) else statement.bindString(1,rid)
            val relationID: String? = entity.relationID
            if (relationID == null) statement.bindNull(2) else statement.bindString(2,relationID)
            val myCID: String? = entity.myCID
            if (myCID == null) statement.bindNull(3) else statement.bindString(3,myCID)
            val chatType: String? = entity.chatType
            if (chatType == null) statement.bindNull(4) else statement.bindString(4,chatType)
            val groupName: String? = entity.groupName
            if (groupName == null) statement.bindNull(5) else statement.bindString(5,groupName)
            statement.bindLong(6,entity.groupIconNo.toLong())
            val groupIconCID: String? = entity.groupIconCID
            if (groupIconCID == null) statement.bindNull(7) else statement.bindString(7,groupIconCID)
            statement.bindLong(8,entity.groupMemberCounts.toLong())
            val groupKickerName: String? = entity.groupKickerName
            if (groupKickerName == null) statement.bindNull(9) else statement.bindString(9,groupKickerName)
            val groupKickerCID: String? = entity.groupKickerCID
            if (groupKickerCID == null) statement.bindNull(10) else statement.bindString(10,groupKickerCID)
            val talkMemberCID: String? = entity.talkMemberCID
            if (talkMemberCID == null) statement.bindNull(11) else statement.bindString(11,talkMemberCID)
            // The Boolean is stored as 1 or 0 to match the nonzero test used on read.
            statement.bindLong(12,if (entity.pushStatus) 1 else 0.toLong())
            val displayStatus: String? = entity.displayStatus
            if (displayStatus == null) statement.bindNull(13) else statement.bindString(13,displayStatus)
            statement.bindLong(14,entity.groupKickedAtNS)
            statement.bindLong(15,entity.lastMessageAtNS)
            statement.bindLong(16,entity.createdAtNS)
            statement.bindLong(17,entity.updatedAtNS)
            statement.bindLong(18,entity.joinedAtNS)
            statement.bindLong(19,entity.lastReadAtNS)
        }

    }

    /**
     * Deletes the row matched by my_cid and rid. bind must follow the WHERE clause order, with
     * my_cid in slot 1 and rid in slot 2.
     */
    class ChatRoomDeleteAdapter(database: RoomDatabase) : EntityDeletionOrUpdateAdapter<FirestoreChatRoomDto?>(database) {
        override fun createQuery(): String {
            return "DELETE FROM `t_firestorechat_rooms` WHERE `my_cid` = ? AND `rid` = ?"
        }

        /**
         * A null entity throws at the !!, and null keys bind SQL NULL, which matches no row.
         */
        override fun bind(statement: SupportSQLiteStatement, entity: FirestoreChatRoomDto?) {
            val myCID: String? = entity!!.myCID
            if (myCID == null) statement.bindNull(1) else statement.bindString(1,myCID)
            val rid: String? = entity.rid
            if (rid == null) statement.bindNull(2) else statement.bindString(2,rid)
        }

    }

    /**
     * Two placeholders, rid in slot 1 and my_cid in slot 2, as updateRelation binds them.
     */
    class DeleteRoomStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
        override fun createQuery(): String {
            return "DELETE FROM t_firestorechat_rooms WHERE rid = ? AND my_cid = ?"
        }
    }

    /**
     * One placeholder for my_cid, so every room stored under that value is removed.
     */
    class DeleteRoomsByOwnerStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
        override fun createQuery(): String {
            return "DELETE FROM t_firestorechat_rooms WHERE my_cid = ?"
        }
    }

    /**
     * Slot 1 takes the 1 or 0 flag, and slots 2 and 3 take rid and my_cid.
     */
    class UpdatePushStatusStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
        override fun createQuery(): String {
            return "UPDATE t_firestorechat_rooms SET push_status = ?  WHERE rid = ? AND my_cid = ?"
        }
    }

    /**
     * Slot 1 takes the new status text, and slots 2 and 3 take rid and my_cid.
     */
    class UpdateDisplayStatusStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
        override fun createQuery(): String {
            return "UPDATE t_firestorechat_rooms SET display_status = ?  WHERE rid = ? AND my_cid = ?"
        }
    }

    /**
     * Has no placeholders, so clearAll executes it without binding.
     */
    class DeleteAllRoomsStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
        override fun createQuery(): String {
            return "DELETE FROM t_firestorechat_rooms"
        }
    }

}
