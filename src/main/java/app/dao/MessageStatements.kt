/*
 * Room statements over t_firestorechat_messages. Two entity adapters bind the fields of a
 * FirestoreChatMessageDto to an insert or to a key delete. Four shared statements are compiled
 * once and reused, and the caller binds their placeholders before each run.
 */
package app.dao

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import app.dto.FirestoreChatMessageDto

/** Writes one message row of t_firestorechat_messages; a row with the same key is replaced. */
class MessageInsertAdapter(database: RoomDatabase) : EntityInsertionAdapter<FirestoreChatMessageDto>(database) {
    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `t_firestorechat_messages` (`uuid`,`rid`,`cid`,`type`,`text`,`relation_id`,`message_args`,`message_args_cids`,`my_cid`,`sub_type`,`created_at_ns`,`updated_at_ns`,`reaction_updated_at_ns`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"

    /**
     * Each index matches the position of its column in createQuery, so the column list and these
     * binds must change together; the three times are bound as longs.
     */
    override fun bind(statement: SupportSQLiteStatement, entity: FirestoreChatMessageDto) {
        statement.bindString(1, entity.uuid)
        statement.bindString(2, entity.rid)
        statement.bindString(3, entity.cid)
        statement.bindString(4, entity.type)
        statement.bindString(5, entity.text)
        statement.bindString(6, entity.relationID)
        statement.bindString(7, entity.messageArgs)
        statement.bindString(8, entity.messageArgsCids)
        statement.bindString(9, entity.myCID)
        statement.bindString(10, entity.subType)
        statement.bindLong(11, entity.createdAtNS)
        statement.bindLong(12, entity.updatedAtNS)
        statement.bindLong(13, entity.reactionUpdatedAtNS)
    }
}

/** Deletes the message row with the entity's key (my_cid, rid, uuid). */
class MessageDeleteAdapter(database: RoomDatabase) : EntityDeletionOrUpdateAdapter<FirestoreChatMessageDto>(database) {
    /**
     * handle returns how many rows were removed, which is 0 when no row has the entity's key.
     */
    override fun createQuery(): String =
        "DELETE FROM `t_firestorechat_messages` WHERE `my_cid` = ? AND `rid` = ? AND `uuid` = ?"

    /**
     * Bound in the order of the WHERE clause: my_cid at 1, rid at 2, uuid at 3.
     */
    override fun bind(statement: SupportSQLiteStatement, entity: FirestoreChatMessageDto) {
        statement.bindString(1, entity.myCID)
        statement.bindString(2, entity.rid)
        statement.bindString(3, entity.uuid)
    }
}

/** Deletes one message (uuid, my_cid). */
class SetRelationStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
    /**
     * Placeholders in order: uuid at 1, my_cid at 2, bound on the statement returned by acquire.
     */
    override fun createQuery(): String = "DELETE FROM t_firestorechat_messages WHERE uuid = ? AND my_cid = ?"
}

/** Deletes a room's messages (rid, my_cid). */
class UpdateStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
    /**
     * Placeholders in order: rid at 1, my_cid at 2.
     */
    override fun createQuery(): String = "DELETE FROM t_firestorechat_messages WHERE rid = ? AND my_cid = ?"
}

/** Deletes every message stored for one character (my_cid). */
class DeleteByRidStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
    /**
     * A single placeholder, my_cid at 1; it removes that character's rows in every room.
     */
    override fun createQuery(): String = "DELETE FROM t_firestorechat_messages WHERE my_cid = ?"
}

/** Deletes every message. */
class ClearStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String = "DELETE FROM t_firestorechat_messages"
}
