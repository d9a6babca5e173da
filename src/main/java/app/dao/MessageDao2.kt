/*
 * Stores chat messages in the t_firestorechat_messages table through Room and returns them
 * together with their rows from t_firestorechat_reactions. Writes go through adapters and pooled
 * statements created once in the constructor. Each write runs in its own transaction, which
 * commits only when the call returns normally. Each finder works in the same order: bind the
 * arguments to a pooled query, open a transaction, and walk the message cursor once to collect
 * uuids. It then passes those uuids to fillReactions for a second query, rewinds the cursor, and
 * walks it again to build one CharacterItem per message. All methods block the calling thread.
 */
package app.dao

import androidx.room.util.query
import androidx.room.util.appendPlaceholders

import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getColumnIndex

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery

import android.database.Cursor
import androidx.collection.ArrayMap
import app.dto.FirestoreChatMessageDto
import app.dto.FirestoreChatReactionDto
import sound.CharacterItem

/**
 * Every public method here first asserts, through Room, that it is not being called from inside a
 * suspending transaction. After that it does its work synchronously on the caller's thread against
 * the shared db.
 */
class MessageDao2(
    val db: RoomDatabase
) : ChatMemberQueryDao {

    /**
     * Built once and reused by every insertAll call, so the compiled insert belongs to this DAO
     * instance.
     */
    val insertAdapter = MessageInsertAdapter(db)

    /**
     * Built once and reused by every deleteAll(items) call.
     */
    val deleteAdapter = MessageDeleteAdapter(db)

    /**
     * Each of these pooled statements is acquired, bound, executed and then released in a finally
     * block, so one compiled statement serves repeated calls. The SQL each one holds lives in its
     * own class and is not written out here.
     */
    val setRelationStatement = SetRelationStatement(db)
    val updateStatement = UpdateStatement(db)
    val deleteByRidStatement = DeleteByRidStatement(db)
    val clearStatement = ClearStatement(db)

    /**
     * Inserts the whole list or nothing. If any row fails, the exception skips
     * setTransactionSuccessful, and endTransaction then rolls back the rows already written in
     * this call.
     */
    override fun insertAll(items: List<FirestoreChatMessageDto>) {
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            insertAdapter.insert(items)
            // Marking success must be the last step inside try. Anything that throws after this
            // line would still commit.
            db.setTransactionSuccessful()
        } finally {
            // Runs on both paths. It commits if success was marked and rolls back otherwise.
            db.endTransaction()
        }
    }

    /**
     * Deletes the given messages in one transaction. A stored row matches an item only when its
     * my_cid, rid and uuid are all equal.
     */
    fun deleteAll(items: List<FirestoreChatMessageDto>) {
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            // A failure partway through the list leaves the table unchanged, because the
            // transaction is rolled back in finally.
            deleteAdapter.handleMultiple(items)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Runs deleteByRidStatement with rid as its only argument, inside a transaction of its own.
     */
    override fun deleteByRid(rid: String) {
        db.assertNotSuspendingTransaction()
        val _stmt = deleteByRidStatement.acquire()
        // Binding happens before the transaction starts. A bind failure therefore never opens a
        // transaction that would need closing.
        _stmt.bindString(1, rid)
        db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
            // The statement goes back to the pool only after the transaction has ended. This holds
            // even when executeUpdateDelete throws, so the pooled statement is never leaked.
            deleteByRidStatement.release(_stmt)
        }
    }

    /**
     * Runs clearStatement, which takes no arguments, in its own transaction. The acquire, execute
     * and release order matches deleteByRid.
     */
    override fun deleteAll() {
        db.assertNotSuspendingTransaction()
        val _stmt = clearStatement.acquire()
        db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
            clearStatement.release(_stmt)
        }
    }

    /**
     * Runs updateStatement with rid bound as argument 1 and myCid as argument 2. Callers must rely
     * on that statement's own SQL to know which rows it touches.
     */
    override fun deleteByRidAndMyCid(rid: String, myCid: String) {
        db.assertNotSuspendingTransaction()
        val _stmt = updateStatement.acquire()
        _stmt.bindString(1, rid)
        _stmt.bindString(2, myCid)
        db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
            updateStatement.release(_stmt)
        }
    }

    /**
     * Runs setRelationStatement with cid bound as argument 1 and myCid as argument 2, in a
     * transaction of its own.
     */
    override fun deleteByCidAndMyCid(cid: String, myCid: String) {
        db.assertNotSuspendingTransaction()
        val _stmt = setRelationStatement.acquire()
        if (cid == null) {
            _stmt.bindNull(1)
        } else {
            _stmt.bindString(1, cid)
        }
        _stmt.bindString(2, myCid)
        db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
            setRelationStatement.release(_stmt)
        }
    }

    /**
     * Selects every message whose my_cid equals myCid and whose created_at_ns is not negative. The
     * lower bound is the constant 0 bound at index 1. Rows come back in whatever order SQLite
     * returns them, because the query has no ORDER BY.
     */
    override fun findByRid(
        myCid: String
    ): ArrayList<CharacterItem> {
        val _sql = "SELECT * FROM t_firestorechat_messages WHERE created_at_ns >= ? AND my_cid = ?"
        val _statement = RoomSQLiteQuery.acquire(_sql, 2)
        val _argIndex = 1
        // A fixed 0 means created_at_ns >= 0. A row stored with a negative created_at_ns would be
        // left out.
        _statement.bindLong(_argIndex, 0L)
        val _argIndex2 = 2
        _statement.bindString(_argIndex2, myCid)

        db.assertNotSuspendingTransaction()
        // The transaction wraps both the message query and the reaction query in fillReactions.
        // Both reads therefore see the same state of the database.
        db.beginTransaction()
        try {
            val _cursor = query(db, _statement, true, null)
            try {
                // These lookups throw IllegalArgumentException if a column is missing from SELECT
                // *. A schema change that renames a column fails here instead of reading the wrong
                // field.
                val cursorIdxuuid = getColumnIndexOrThrow(_cursor, "uuid")
                val cursorIdxrid = getColumnIndexOrThrow(_cursor, "rid")
                val cursorIdxcid = getColumnIndexOrThrow(_cursor, "cid")
                val cursorIdxtype = getColumnIndexOrThrow(_cursor, "type")
                val cursorIdxtext = getColumnIndexOrThrow(_cursor, "text")
                val cursorIdxrelationID = getColumnIndexOrThrow(_cursor, "relation_id")
                val cursorIdxmessageArgs = getColumnIndexOrThrow(_cursor, "message_args")
                val cursorIdxmessageArgsCids = getColumnIndexOrThrow(_cursor, "message_args_cids")
                val cursorIdxmyCID = getColumnIndexOrThrow(_cursor, "my_cid")
                val cursorIdxsubType = getColumnIndexOrThrow(_cursor, "sub_type")
                val cursorIdxcreatedAtNS = getColumnIndexOrThrow(_cursor, "created_at_ns")
                val cursorIdxupdatedAtNS = getColumnIndexOrThrow(_cursor, "updated_at_ns")
                val cursorIdxreactionUpdatedAtNS = getColumnIndexOrThrow(_cursor, "reaction_updated_at_ns")
                // Keyed by message uuid, each value is the list that will receive that message's
                // reactions. ArrayMap accepts a null key, so a row with a NULL uuid still gets an
                // entry.
                val _collectionReactions = ArrayMap<String?, ArrayList<FirestoreChatReactionDto?>>()
                // This first pass only gathers keys. Building items waits until every reaction has
                // been loaded.
                while (_cursor.moveToNext()) {
                    val _item = _cursor.getString(cursorIdxuuid)
                    // Two rows with the same uuid share one list and so end up with the same
                    // reactions.
                    if (_collectionReactions.getOrDefault(_item, null) == null) {
                        _collectionReactions.put(_item, ArrayList<FirestoreChatReactionDto?>())
                    }
                }
                // Position -1 sits before the first row. This lets the next moveToNext loop start
                // again from row 0.
                _cursor.moveToPosition(-1)
                // Fills each list in place. The items built below keep references to these same
                // lists.
                fillReactions(_collectionReactions)
                // Sized to the row count because each row becomes exactly one item.
                val _result = ArrayList<CharacterItem>(_cursor.count)
                while (_cursor.moveToNext()) {
                    val _item_1: CharacterItem
                    val _tmpMessage: FirestoreChatMessageDto
                    _tmpMessage = FirestoreChatMessageDto()
                    // Cursor.getString returns null for a NULL column, so nullable text fields
                    // come through as null. getLong on a NULL column yields 0 for the three
                    // timestamp fields.
                    _tmpMessage.uuid = _cursor.getString(cursorIdxuuid)
                    _tmpMessage.rid = _cursor.getString(cursorIdxrid)
                    _tmpMessage.cid = _cursor.getString(cursorIdxcid)
                    _tmpMessage.type = _cursor.getString(cursorIdxtype)
                    _tmpMessage.text = _cursor.getString(cursorIdxtext)
                    _tmpMessage.relationID = _cursor.getString(cursorIdxrelationID)
                    _tmpMessage.messageArgs = _cursor.getString(cursorIdxmessageArgs)
                    _tmpMessage.messageArgsCids = _cursor.getString(cursorIdxmessageArgsCids)
                    _tmpMessage.myCID = _cursor.getString(cursorIdxmyCID)
                    _tmpMessage.subType = _cursor.getString(cursorIdxsubType)
                    _tmpMessage.createdAtNS = _cursor.getLong(cursorIdxcreatedAtNS)
                    _tmpMessage.updatedAtNS = _cursor.getLong(cursorIdxupdatedAtNS)
                    _tmpMessage.reactionUpdatedAtNS = _cursor.getLong(cursorIdxreactionUpdatedAtNS)
                    val _tmpReactionsCollection: ArrayList<FirestoreChatReactionDto?>?
                    val _key = _cursor.getString(cursorIdxuuid)
                    _tmpReactionsCollection = _collectionReactions.getOrDefault(_key, null)
                    // Falls back to a fresh empty list when the uuid has no map entry. Every
                    // item's reactions is therefore non-null.
                    val _tmpReactionCollection = _tmpReactionsCollection ?: ArrayList<FirestoreChatReactionDto?>()
                    _item_1 = CharacterItem()
                    _item_1.message = _tmpMessage
                    _item_1.reactions = _tmpReactionCollection

                    _result.add(_item_1)
                }
                // Success is marked before returning. The finally blocks then close the cursor,
                // release the query and commit, in that order.
                db.setTransactionSuccessful()
                return _result
            } finally {
                _cursor.close()
                // Returns the RoomSQLiteQuery to Room's pool. It must not be used after this call.
                _statement.release()
            }
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Returns up to limit messages of one rid and myCid, newest first, each created strictly after
     * time and at or after startTime.
     */
    override fun findByRelation(
        time: Long,
        rid: String,
        myCid: String,
        startTime: Long,
        limit: Int
    ): ArrayList<CharacterItem> {
        // The two lower bounds combine, so only the stricter one takes effect. With startTime 100
        // and time 100, rows need created_at_ns above 100. With startTime 150 and time 100, rows
        // need 150 or more.
        val _sql = "SELECT * FROM t_firestorechat_messages WHERE created_at_ns >= ? AND created_at_ns > ? AND rid = ? AND my_cid = ? ORDER BY created_at_ns DESC LIMIT ?"
        val _statement = RoomSQLiteQuery.acquire(_sql, 5)

        val _argIndex = 1
        _statement.bindLong(_argIndex, startTime)

        val _argIndex2 = 2
        _statement.bindLong(_argIndex2, time)

        val _argIndex3 = 3
        if (rid == null) {
            _statement.bindNull(_argIndex3)
        } else {
            _statement.bindString(_argIndex3, rid)
        }

        val _argIndex4 = 4
        _statement.bindString(_argIndex4, myCid)

        val _argIndex5 = 5
        // SQLite treats a negative LIMIT as no limit and LIMIT 0 as an empty result. A limit of -1
        // therefore returns every matching row.
        _statement.bindLong(_argIndex5, limit.toLong())

        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            // Same two-pass read as findByRid: collect uuids, load reactions, rewind, then build
            // items in the cursor's descending order.
            val _cursor = query(db, _statement, true, null)
            try {
                val cursorIdxuuid = getColumnIndexOrThrow(_cursor, "uuid")
                val cursorIdxrid = getColumnIndexOrThrow(_cursor, "rid")
                val cursorIdxcid = getColumnIndexOrThrow(_cursor, "cid")
                val cursorIdxtype = getColumnIndexOrThrow(_cursor, "type")
                val cursorIdxtext = getColumnIndexOrThrow(_cursor, "text")
                val cursorIdxrelationID = getColumnIndexOrThrow(_cursor, "relation_id")
                val cursorIdxmessageArgs = getColumnIndexOrThrow(_cursor, "message_args")
                val cursorIdxmessageArgsCids = getColumnIndexOrThrow(_cursor, "message_args_cids")
                val cursorIdxmyCID = getColumnIndexOrThrow(_cursor, "my_cid")
                val cursorIdxsubType = getColumnIndexOrThrow(_cursor, "sub_type")
                val cursorIdxcreatedAtNS = getColumnIndexOrThrow(_cursor, "created_at_ns")
                val cursorIdxupdatedAtNS = getColumnIndexOrThrow(_cursor, "updated_at_ns")
                val cursorIdxreactionUpdatedAtNS = getColumnIndexOrThrow(_cursor, "reaction_updated_at_ns")
                val _collectionReactions = ArrayMap<String?, ArrayList<FirestoreChatReactionDto?>>()
                while (_cursor.moveToNext()) {
                    val _item = _cursor.getString(cursorIdxuuid)
                    if (_collectionReactions.getOrDefault(_item, null) == null) {
                        _collectionReactions.put(_item, ArrayList<FirestoreChatReactionDto?>())
                    }
                }
                _cursor.moveToPosition(-1)
                // The chunking inside fillReactions keeps each IN list within 999 bound arguments,
                // however large limit is.
                fillReactions(_collectionReactions)
                val _result = ArrayList<CharacterItem>(_cursor.count)
                while (_cursor.moveToNext()) {
                    val _item_1: CharacterItem?
                    val _tmpMessage: FirestoreChatMessageDto?
                    _tmpMessage = FirestoreChatMessageDto()
                    _tmpMessage.uuid = _cursor.getString(cursorIdxuuid)
                    _tmpMessage.rid = _cursor.getString(cursorIdxrid)
                    _tmpMessage.cid = _cursor.getString(cursorIdxcid)
                    _tmpMessage.type = _cursor.getString(cursorIdxtype)
                    _tmpMessage.text = _cursor.getString(cursorIdxtext)
                    _tmpMessage.relationID = _cursor.getString(cursorIdxrelationID)
                    _tmpMessage.messageArgs = _cursor.getString(cursorIdxmessageArgs)
                    _tmpMessage.messageArgsCids = _cursor.getString(cursorIdxmessageArgsCids)
                    _tmpMessage.myCID = _cursor.getString(cursorIdxmyCID)
                    _tmpMessage.subType = _cursor.getString(cursorIdxsubType)
                    _tmpMessage.createdAtNS = _cursor.getLong(cursorIdxcreatedAtNS)
                    _tmpMessage.updatedAtNS = _cursor.getLong(cursorIdxupdatedAtNS)
                    _tmpMessage.reactionUpdatedAtNS = _cursor.getLong(cursorIdxreactionUpdatedAtNS)
                    val _tmpReactionsCollection: ArrayList<FirestoreChatReactionDto?>?
                    val _key = _cursor.getString(cursorIdxuuid)
                    _tmpReactionsCollection = _collectionReactions.getOrDefault(_key, null)
                    val _tmpReactionCollection = _tmpReactionsCollection ?: ArrayList<FirestoreChatReactionDto?>()
                    // Each item takes the shared reaction list for its uuid, or an empty one when
                    // that uuid has no entry.
                    _item_1 = CharacterItem()
                    _item_1.message = _tmpMessage
                    _item_1.reactions = _tmpReactionCollection

                    _result.add(_item_1)
                }

                db.setTransactionSuccessful()
                return _result
            } finally {
                _cursor.close()
                _statement.release()
            }
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Looks up one message by uuid and myCid, provided its created_at_ns is at least time. Returns
     * null when no row matches.
     */
    override fun findOne(
        time: Long,
        uuid: String,
        myCid: String
    ): CharacterItem? {
        val _sql =
            "SELECT * FROM t_firestorechat_messages WHERE uuid = ? AND created_at_ns >= ? AND my_cid = ? LIMIT 1"
        // Three placeholders, so the pooled query is acquired with 3 arguments. The count must
        // match the question marks in _sql.
        val _statement = RoomSQLiteQuery.acquire(_sql, 3)

        val _argIndex = 1
        if (uuid == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, uuid)
        }

        val _argIndex2 = 2
        _statement.bindLong(_argIndex2, time)

        val _argIndex3 = 3
        _statement.bindString(_argIndex3, myCid)

        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            val _cursor = query(db, _statement, true, null)
            try {
                val cursorIdxuuid = getColumnIndexOrThrow(_cursor, "uuid")
                val cursorIdxrid = getColumnIndexOrThrow(_cursor, "rid")
                val cursorIdxcid = getColumnIndexOrThrow(_cursor, "cid")
                val cursorIdxtype = getColumnIndexOrThrow(_cursor, "type")
                val cursorIdxtext = getColumnIndexOrThrow(_cursor, "text")
                val cursorIdxrelationID = getColumnIndexOrThrow(_cursor, "relation_id")
                val cursorIdxmessageArgs = getColumnIndexOrThrow(_cursor, "message_args")
                val cursorIdxmessageArgsCids = getColumnIndexOrThrow(_cursor, "message_args_cids")
                val cursorIdxmyCID = getColumnIndexOrThrow(_cursor, "my_cid")
                val cursorIdxsubType = getColumnIndexOrThrow(_cursor, "sub_type")
                val cursorIdxcreatedAtNS = getColumnIndexOrThrow(_cursor, "created_at_ns")
                val cursorIdxupdatedAtNS = getColumnIndexOrThrow(_cursor, "updated_at_ns")
                val cursorIdxreactionUpdatedAtNS = getColumnIndexOrThrow(_cursor, "reaction_updated_at_ns")
                // Even with LIMIT 1, the first-pass loop and fillReactions still run. The map then
                // holds at most one key.
                val _collectionReactions = ArrayMap<String?, ArrayList<FirestoreChatReactionDto?>>()
                while (_cursor.moveToNext()) {
                    val _item = _cursor.getString(cursorIdxuuid)
                    if (_collectionReactions.getOrDefault(_item, null) == null) {
                        _collectionReactions.put(_item, ArrayList<FirestoreChatReactionDto?>())
                    }
                }
                _cursor.moveToPosition(-1)
                fillReactions(_collectionReactions)
                val _result: CharacterItem?
                if (_cursor.moveToFirst()) {
                    val _tmpMessage: FirestoreChatMessageDto
                    _tmpMessage = FirestoreChatMessageDto()
                    _tmpMessage.uuid = _cursor.getString(cursorIdxuuid)
                    _tmpMessage.rid = _cursor.getString(cursorIdxrid)
                    _tmpMessage.cid = _cursor.getString(cursorIdxcid)
                    _tmpMessage.type = _cursor.getString(cursorIdxtype)
                    _tmpMessage.text = _cursor.getString(cursorIdxtext)
                    _tmpMessage.relationID = _cursor.getString(cursorIdxrelationID)
                    _tmpMessage.messageArgs = _cursor.getString(cursorIdxmessageArgs)
                    _tmpMessage.messageArgsCids = _cursor.getString(cursorIdxmessageArgsCids)
                    _tmpMessage.myCID = _cursor.getString(cursorIdxmyCID)
                    _tmpMessage.subType = _cursor.getString(cursorIdxsubType)
                    _tmpMessage.createdAtNS = _cursor.getLong(cursorIdxcreatedAtNS)
                    _tmpMessage.updatedAtNS = _cursor.getLong(cursorIdxupdatedAtNS)
                    _tmpMessage.reactionUpdatedAtNS = _cursor.getLong(cursorIdxreactionUpdatedAtNS)
                    val _tmpReactionsCollection: ArrayList<FirestoreChatReactionDto?>?
                    val _key = _cursor.getString(cursorIdxuuid)
                    _tmpReactionsCollection = _collectionReactions.getOrDefault(_key, null)
                    val _tmpReactionCollection = _tmpReactionsCollection ?: ArrayList<FirestoreChatReactionDto?>()
                    _result = CharacterItem()
                    _result.message = _tmpMessage
                    _result.reactions = _tmpReactionCollection
                } else {
                    // No matching row. The transaction is still marked successful below, so a miss
                    // is not an error.
                    _result = null
                }
                // Reached on both the found and not-found paths.
                db.setTransactionSuccessful()
                return _result
            } finally {
                _cursor.close()
                _statement.release()
            }
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Returns every message of one rid and myCid whose created_at_ns lies in the closed range from
     * startTime to endTime, oldest first.
     */
    override fun findByRidAndCid(
        startTime: Long,
        endTime: Long,
        rid: String,
        myCid: String
    ): ArrayList<CharacterItem?> {
        // Both ends are inclusive. With startTime 10 and endTime 20, rows at 10 and at 20 are both
        // returned. If startTime is greater than endTime, the result is an empty list.
        val _sql =
            "SELECT * FROM t_firestorechat_messages WHERE created_at_ns >= ? AND created_at_ns <= ? AND rid = ? AND my_cid = ? ORDER BY created_at_ns"
        val _statement = RoomSQLiteQuery.acquire(_sql, 4)
        val _argIndex = 1
        _statement.bindLong(_argIndex, startTime)
        val _argIndex2 = 2
        _statement.bindLong(_argIndex2, endTime)
        val _argIndex3 = 3
        _statement.bindString(_argIndex3, rid)
        val _argIndex4 = 4
        _statement.bindString(_argIndex4, myCid)

        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            val _cursor = query(db, _statement, true, null)
            try {
                val cursorIdxuuid = getColumnIndexOrThrow(_cursor, "uuid")
                val cursorIdxrid = getColumnIndexOrThrow(_cursor, "rid")
                val cursorIdxcid = getColumnIndexOrThrow(_cursor, "cid")
                val cursorIdxtype = getColumnIndexOrThrow(_cursor, "type")
                val cursorIdxtext = getColumnIndexOrThrow(_cursor, "text")
                val cursorIdxrelationID = getColumnIndexOrThrow(_cursor, "relation_id")
                val cursorIdxmessageArgs = getColumnIndexOrThrow(_cursor, "message_args")
                val cursorIdxmessageArgsCids = getColumnIndexOrThrow(_cursor, "message_args_cids")
                val cursorIdxmyCID = getColumnIndexOrThrow(_cursor, "my_cid")
                val cursorIdxsubType = getColumnIndexOrThrow(_cursor, "sub_type")
                val cursorIdxcreatedAtNS = getColumnIndexOrThrow(_cursor, "created_at_ns")
                val cursorIdxupdatedAtNS = getColumnIndexOrThrow(_cursor, "updated_at_ns")
                val cursorIdxreactionUpdatedAtNS = getColumnIndexOrThrow(_cursor, "reaction_updated_at_ns")

                val _collectionReactions = ArrayMap<String?, ArrayList<FirestoreChatReactionDto?>>()
                while (_cursor.moveToNext()) {
                    val _item = _cursor.getString(cursorIdxuuid)
                    if (_collectionReactions.getOrDefault(_item, null) == null) {
                        _collectionReactions.put(_item, ArrayList<FirestoreChatReactionDto?>())
                    }
                }

                _cursor.moveToPosition(-1)
                fillReactions(_collectionReactions)
                // The element type is nullable, but every element added below is a newly built
                // CharacterItem.
                val _result = ArrayList<CharacterItem?>(_cursor.count)
                while (_cursor.moveToNext()) {
                    val _item_1: CharacterItem?
                    val _tmpMessage: FirestoreChatMessageDto?
                    _tmpMessage = FirestoreChatMessageDto()
                    _tmpMessage.uuid = _cursor.getString(cursorIdxuuid)
                    _tmpMessage.rid = _cursor.getString(cursorIdxrid)
                    _tmpMessage.cid = _cursor.getString(cursorIdxcid)
                    _tmpMessage.type = _cursor.getString(cursorIdxtype)
                    _tmpMessage.text = _cursor.getString(cursorIdxtext)
                    _tmpMessage.relationID = _cursor.getString(cursorIdxrelationID)
                    _tmpMessage.messageArgs = _cursor.getString(cursorIdxmessageArgs)
                    _tmpMessage.messageArgsCids = _cursor.getString(cursorIdxmessageArgsCids)
                    _tmpMessage.myCID = _cursor.getString(cursorIdxmyCID)
                    _tmpMessage.subType = _cursor.getString(cursorIdxsubType)
                    _tmpMessage.createdAtNS = _cursor.getLong(cursorIdxcreatedAtNS)
                    _tmpMessage.updatedAtNS = _cursor.getLong(cursorIdxupdatedAtNS)
                    _tmpMessage.reactionUpdatedAtNS = _cursor.getLong(cursorIdxreactionUpdatedAtNS)
                    val _tmpReactionsCollection: ArrayList<FirestoreChatReactionDto?>?
                    val _key = _cursor.getString(cursorIdxuuid)
                    _tmpReactionsCollection = _collectionReactions.getOrDefault(_key, null)
                    val _tmpReactionCollection = _tmpReactionsCollection ?: ArrayList<FirestoreChatReactionDto?>()
                    _item_1 = CharacterItem()
                    _item_1.message = _tmpMessage
                    _item_1.reactions = _tmpReactionCollection
                    _result.add(_item_1)
                }

                db.setTransactionSuccessful()
                return _result
            } finally {
                _cursor.close()
                _statement.release()
            }
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Returns up to limit messages of one rid and myCid with created_at_ns at or above startTime.
     * The sort direction is chosen at run time from order.
     */
    override fun findByKey(
        limit: Int,
        startTime: Long,
        rid: String,
        myCid: String,
        order: String
    ): ArrayList<CharacterItem> {
        // With order 'ASC', the first CASE yields created_at_ns and the second yields NULL for
        // every row, so the rows sort ascending. 'DESC' does the reverse. The comparison is an
        // exact text match. Any other value, such as 'asc', makes both CASEs NULL, and the row
        // order is then unspecified.
        val _sql =
            "SELECT * FROM t_firestorechat_messages WHERE rid = ? AND created_at_ns >= ? AND my_cid = ? ORDER BY CASE WHEN ? = 'ASC' THEN created_at_ns END ASC, CASE WHEN ? = 'DESC' THEN created_at_ns END DESC LIMIT ?"
        val _statement = RoomSQLiteQuery.acquire(_sql, 6)
        val _argIndex = 1
        if (rid == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, rid)
        }
        val _argIndex2 = 2
        _statement.bindLong(_argIndex2, startTime)
        val _argIndex3 = 3
        _statement.bindString(_argIndex3, myCid)
        // order fills two placeholders because it is tested in both CASE expressions, so it is
        // bound at index 4 and again at index 5.
        val _argIndex4 = 4
        if (order == null) {
            _statement.bindNull(_argIndex4)
        } else {
            _statement.bindString(_argIndex4, order)
        }
        val _argIndex5 = 5
        if (order == null) {
            _statement.bindNull(_argIndex5)
        } else {
            _statement.bindString(_argIndex5, order)
        }
        val _argIndex6 = 6
        // LIMIT is the sixth placeholder. Negative values remove the limit, as in findByRelation.
        _statement.bindLong(_argIndex6, limit.toLong())
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            val _cursor = query(db, _statement, true, null)
            try {
                val cursorIdxuuid = getColumnIndexOrThrow(_cursor, "uuid")
                val cursorIdxrid = getColumnIndexOrThrow(_cursor, "rid")
                val cursorIdxcid = getColumnIndexOrThrow(_cursor, "cid")
                val cursorIdxtype = getColumnIndexOrThrow(_cursor, "type")
                val cursorIdxtext = getColumnIndexOrThrow(_cursor, "text")
                val cursorIdxrelationID = getColumnIndexOrThrow(_cursor, "relation_id")
                val cursorIdxmessageArgs = getColumnIndexOrThrow(_cursor, "message_args")
                val cursorIdxmessageArgsCids = getColumnIndexOrThrow(_cursor, "message_args_cids")
                val cursorIdxmyCID = getColumnIndexOrThrow(_cursor, "my_cid")
                val cursorIdxsubType = getColumnIndexOrThrow(_cursor, "sub_type")
                val cursorIdxcreatedAtNS = getColumnIndexOrThrow(_cursor, "created_at_ns")
                val cursorIdxupdatedAtNS = getColumnIndexOrThrow(_cursor, "updated_at_ns")
                val cursorIdxreactionUpdatedAtNS = getColumnIndexOrThrow(_cursor, "reaction_updated_at_ns")
                val _collectionReactions = ArrayMap<String?, ArrayList<FirestoreChatReactionDto?>>()
                while (_cursor.moveToNext()) {
                    val _item = _cursor.getString(cursorIdxuuid)
                    if (_collectionReactions.getOrDefault(_item, null) == null) {
                        _collectionReactions.put(_item, ArrayList<FirestoreChatReactionDto?>())
                    }
                }
                _cursor.moveToPosition(-1)
                fillReactions(_collectionReactions)
                // Items keep the cursor order chosen by the CASE sort.
                val _result = ArrayList<CharacterItem>(_cursor.count)
                while (_cursor.moveToNext()) {
                    val _item_1: CharacterItem
                    val _tmpMessage: FirestoreChatMessageDto
                    _tmpMessage = FirestoreChatMessageDto()
                    _tmpMessage.uuid = _cursor.getString(cursorIdxuuid)
                    _tmpMessage.rid = _cursor.getString(cursorIdxrid)
                    _tmpMessage.cid = _cursor.getString(cursorIdxcid)
                    _tmpMessage.type = _cursor.getString(cursorIdxtype)
                    _tmpMessage.text = _cursor.getString(cursorIdxtext)
                    _tmpMessage.relationID = _cursor.getString(cursorIdxrelationID)
                    _tmpMessage.messageArgs = _cursor.getString(cursorIdxmessageArgs)
                    _tmpMessage.messageArgsCids = _cursor.getString(cursorIdxmessageArgsCids)
                    _tmpMessage.myCID = _cursor.getString(cursorIdxmyCID)
                    _tmpMessage.subType = _cursor.getString(cursorIdxsubType)
                    _tmpMessage.createdAtNS = _cursor.getLong(cursorIdxcreatedAtNS)
                    _tmpMessage.updatedAtNS = _cursor.getLong(cursorIdxupdatedAtNS)
                    _tmpMessage.reactionUpdatedAtNS = _cursor.getLong(cursorIdxreactionUpdatedAtNS)
                    val _tmpReactionsCollection: ArrayList<FirestoreChatReactionDto?>?
                    val _key = _cursor.getString(cursorIdxuuid)
                    _tmpReactionsCollection = _collectionReactions.getOrDefault(_key, null)
                    val _tmpReactionCollection = _tmpReactionsCollection ?: ArrayList<FirestoreChatReactionDto?>()
                    _item_1 = CharacterItem()
                    _item_1.message = _tmpMessage
                    _item_1.reactions = _tmpReactionCollection
                    _result.add(_item_1)
                }
                db.setTransactionSuccessful()
                return _result
            } finally {
                _cursor.close()
                _statement.release()
            }
        } finally {
            db.endTransaction()
        }
    }

    // Loads the reactions of the messages whose uuids are the map's keys into the map's lists.
    fun fillReactions(_map: ArrayMap<String?, ArrayList<FirestoreChatReactionDto?>>) {
        // Each key is a message uuid, and each value is the caller's list, which is appended to in
        // place. The method returns nothing. Its result is the filled lists themselves. Finders
        // call it inside their own transaction.
        val __mapKeySet = _map.keys
        // No uuids means no query. This covers finders whose message query matched nothing.
        if (__mapKeySet.isEmpty()) {
            return
        }
        // SQLite's default limit on bound arguments per statement is 999. A map of 2100 keys is
        // therefore split into chunks of 999, 999 and 102, and each chunk is queried by a
        // recursive call that takes the else branch.
        if (_map.size > 999) {
            // Large maps are handled in chunks of 999 keys.
            var _tmpInnerMap = ArrayMap<String?, ArrayList<FirestoreChatReactionDto?>>(999)
            var _tmpIndex = 0
            var _mapIndex = 0
            val _limit: Int = _map.size
            while (_mapIndex < _limit) {
                // The chunk stores the same list objects as the outer map. Filling the chunk
                // therefore fills the caller's lists.
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex))
                _mapIndex++
                _tmpIndex++
                if (_tmpIndex == 999) {
                    fillReactions(_tmpInnerMap)
                    // A new map starts the next chunk, so the chunk just queried is not changed
                    // afterwards.
                    _tmpInnerMap = ArrayMap<String?, ArrayList<FirestoreChatReactionDto?>>(999)
                    _tmpIndex = 0
                }
            }
            // Queries the final partial chunk. When the size is an exact multiple of 999, the
            // counter is 0 here and no extra query runs.
            if (_tmpIndex > 0) {
                fillReactions(_tmpInnerMap)
            }
        } else {
            // The column order in this SELECT fixes the hard-coded cursor indices read further
            // down.
            val _stringBuilder = StringBuilder("SELECT `cid`,`timestamp`,`message_uuid`,`my_cid`,`emoji_tag`,`display_order` FROM `t_firestorechat_reactions` WHERE `message_uuid` IN (")
            val _inputSize: Int = __mapKeySet.size
            // Adds one question mark per key, separated by commas. For 3 keys the clause becomes
            // IN (?,?,?).
            appendPlaceholders(_stringBuilder, _inputSize)
            _stringBuilder.append(")")
            val _sql = _stringBuilder.toString()
            // One bound argument per key, because the query has no other placeholders.
            val _argCount: Int = 0 + _inputSize
            val _stmt = RoomSQLiteQuery.acquire(_sql, _argCount)
            var _argIndex = 1
            // Binds keys in the map's iteration order. Any order works, since IN only tests
            // membership.
            for (item in __mapKeySet) {
                if (item == null) {
                    _stmt.bindNull(_argIndex)
                } else {
                    _stmt.bindString(_argIndex, item)
                }
                _argIndex++
            }
            // No transaction is opened here. The read relies on the transaction the calling finder
            // already holds.
            val _cursor: Cursor = query(db, _stmt, false, null)
            try {
                val _itemKeyIndex: Int = getColumnIndex(_cursor, "message_uuid")
                // If message_uuid is missing from the result, the method returns before adding
                // anything, and every list keeps whatever it already held.
                if (_itemKeyIndex == -1) {
                    return
                }
                // These indices follow the explicit column list in the SELECT above. Reordering
                // that list without changing these would read the wrong fields.
                val cursorIdxcid = 0
                val cursorIdxtimestamp = 1
                val cursorIdxmessageUUID = 2
                val cursorIdxmyCID = 3
                val cursorIdxemojiTag = 4
                val cursorIdxdisplayOrder = 5

                while (_cursor.moveToNext()) {
                    val _key = _cursor.getString(_itemKeyIndex)
                    // Reactions whose message_uuid has no list in the map are skipped.
                    val _tmpRelation = _map.getOrDefault(_key, null) ?: continue

                    val _item_1: FirestoreChatReactionDto?
                    _item_1 = FirestoreChatReactionDto()

                    _item_1.cid = _cursor.getString(cursorIdxcid)
                    _item_1.timestamp = _cursor.getLong(cursorIdxtimestamp)
                    _item_1.messageUUID = _cursor.getString(cursorIdxmessageUUID)
                    _item_1.myCID = _cursor.getString(cursorIdxmyCID)
                    _item_1.emojiTag = _cursor.getString(cursorIdxemojiTag)
                    _item_1.displayOrder = _cursor.getInt(cursorIdxdisplayOrder)

                    // Reactions are appended in the order the cursor returns them. The query has
                    // no ORDER BY, so display_order is stored on each reaction but does not sort
                    // the list.
                    _tmpRelation.add(_item_1)
                }
            } finally {
                // Only the cursor is closed here. The statement is not passed to release.
                _cursor.close()
            }
        }
    }
}

/**
 * Returns null when the column at index holds SQL NULL, and otherwise returns the column's value
 * read as a string.
 */
private fun Cursor.stringOrNull(index: Int) = if (isNull(index)) null else getString(index)
