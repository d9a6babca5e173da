/*
 * Serves several unrelated roles from one class, with kind choosing the role and the single value
 * field holding that role's state. As a Room query, fetchRoom loads one chat room joined with its
 * local values and newest message, then fills its member list through loadMembers. As a weekday
 * source it names days with a shared Calendar, and as a month formatter it indexes a label array.
 * It can also collect strings into a list, or read a package name from a Context provider. Every
 * method casts value unchecked, so calling one on an instance built for another role throws
 * ClassCastException.
 */
package chat.store

import androidx.room.util.query
import androidx.room.util.getColumnIndex
import androidx.room.util.appendPlaceholders

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery

import android.content.Context
import android.text.SpannableStringBuilder
import androidx.collection.ArrayMap as IndexedMap
import common.MonthLabelFormatter
import javax.inject.Provider as ValueFactory
import dao.ChatRoomQueries
import dates.MonthEntry
import app.dto.FirestoreChatMemberDto as ChatMemberEntity
import app.dto.FirestoreChatMessageDto as ChatMessageEntity
import app.dto.FirestoreChatRoomDto as ChatRoomEntity
import app.dto.FirestoreChatRoomLocalValueDto as RoomLocalValues
import javax.inject.Provider as InstanceSource
import sound.ChatRoomItem
import util001.framework.init.BA
import weekdays.WeekdayLabels
import java.util.Calendar
import java.util.Locale

// One class serving several roles; kind selects which one and value holds its state.
class ChatRoomDao : ChatRoomQueries, WeekdayLabels, MonthLabelFormatter, ValueFactory<Any> {

    /**
     * Role selector: the Calendar constructor sets 3, the label constructor sets 4, and toString
     * gives 5 and 6 special output.
     */
    @JvmField
    val kind: Int

    /**
     * Its runtime type depends on the constructor: ArrayList, Container, Calendar, label array,
     * RoomDatabase, String or Provider.
     */
    @JvmField
    val value: Any?

    constructor(kind: Int) {
        this.kind = kind
        // Kind 5 gets an empty list used by addValue, add and toString; every other kind gets a
        // fresh Container that container() returns.
        value = if (kind == 5) ArrayList<String>() else Container()
    }

    /**
     * The caller must pass what the kind's methods cast to, such as a RoomDatabase for fetchRoom
     * or loadMembers, a String for kind 6, or a Provider of Context for get.
     */
    constructor(value: Any?, kind: Int) {
        this.kind = kind
        this.value = value
    }

    constructor(calendar: Calendar) {
        kind = 3
        // Forces the calendar to compute its fields before use.
        calendar.get(Calendar.DAY_OF_WEEK)
        value = calendar
    }

    /**
     * Labels are indexed by entry.month in format, so twelve entries are required for indices 0
     * through 11.
     */
    constructor(labels: Array<out CharSequence>?) {
        kind = 4
        if (labels == null) {
            throw IllegalArgumentException("Label array cannot be null")
        }
        if (labels.size < 12) {
            throw IllegalArgumentException("Label array is too short")
        }
        value = labels
    }

    /**
     * Placeholders run subquery first, then outer WHERE, so rid binds at 1 and 3 and myCID at 2
     * and 4.
     */
    override fun fetchRoom(rid: String?, myCID: String): ChatRoomItem? {
        val statement = RoomSQLiteQuery.acquire("SELECT room.rid AS room_rid, room.relation_id AS room_relation_id, room.my_cid AS room_my_cid, room.chat_type AS room_chat_type, room.group_name AS room_group_name, room.group_icon_no AS room_group_icon_no, room.group_icon_cid AS room_group_icon_cid, room.group_member_counts AS room_group_member_counts, room.group_kicker_name AS room_group_kicker_name, room.group_kicker_cid AS room_group_kicker_cid, room.talk_member_cid AS room_talk_member_cid, room.push_status AS room_push_status, room.display_status AS room_display_status, room.group_kicked_at_ns AS room_group_kicked_at_ns, room.last_message_at_ns AS room_last_message_at_ns, room.created_at_ns AS room_created_at_ns, room.updated_at_ns AS room_updated_at_ns, room.joined_at_ns AS room_joined_at_ns, room.last_read_at_ns AS room_last_read_at_ns, local.relation_id AS local_relation_id, local.rid AS local_rid, local.my_cid AS local_my_cid, local.unread_count AS local_unread_count, local.last_created_at_ns AS local_last_created_at_ns, local.last_reaction_at_ns AS local_last_reaction_at_ns, local.last_updated_at_ns AS local_last_updated_at_ns, current_message.relation_id AS current_message_relation_id, current_message.uuid AS current_message_uuid, current_message.rid AS current_message_rid, current_message.cid AS current_message_cid, current_message.type AS current_message_type, current_message.text AS current_message_text, current_message.message_args AS current_message_message_args, current_message.message_args_cids AS current_message_message_args_cids, current_message.my_cid AS current_message_my_cid, current_message.sub_type AS current_message_sub_type, current_message.created_at_ns AS current_message_created_at_ns, current_message.updated_at_ns AS current_message_updated_at_ns, current_message.reaction_updated_at_ns AS current_message_reaction_updated_at_ns FROM t_firestorechat_rooms AS room LEFT JOIN t_firestorechat_room_local_values AS local ON room.relation_id = local.relation_id LEFT JOIN (SELECT * FROM t_firestorechat_messages WHERE rid = ? AND my_cid = ? ORDER BY created_at_ns DESC LIMIT 1) AS current_message ON current_message.relation_id = room.relation_id WHERE room.rid = ? AND room.my_cid = ?", 4)
        if (rid == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(1, rid)
        }
        statement.bindString(2, myCID)
        if (rid == null) {
            statement.bindNull(3)
        } else {
            statement.bindString(3, rid)
        }
        statement.bindString(4, myCID)
        val database = value as RoomDatabase
        // Room rejects this blocking query when it is called inside a suspending transaction.
        database.assertNotSuspendingTransaction()
        // The cursor is walked twice, once to collect relation ids and once to map the row.
        val cursor = query(database, statement, true, null)
        try {
            // First pass: each distinct room_relation_id (column 1) gets an empty list; the null
            // check keeps an existing list when the same id appears again.
            val membersByRelation = IndexedMap<String, ArrayList<ChatMemberEntity>?>()
            while (cursor.moveToNext()) {
                val relationId = cursor.getString(1)
                if (membersByRelation.getOrDefault(relationId, null) == null) {
                    membersByRelation.put(relationId, ArrayList())
                }
            }
            // Rewinds after the scan so the cursor can be read again for mapping.
            cursor.moveToPosition(-1)
            // Fills the lists in place before mapping; with no rows the map is empty and
            // loadMembers returns at once.
            loadMembers(membersByRelation)
            // No room matches rid and myCID; only the first row is mapped otherwise.
            if (!cursor.moveToFirst()) {
                return null
            }
            val room = ChatRoomEntity()
            room.rid = cursor.getString(0)
            room.relationID = cursor.getString(1)
            room.myCID = cursor.getString(2)
            room.chatType = cursor.getString(3)
            room.groupName = cursor.getString(4)
            room.groupIconNo = cursor.getInt(5)
            room.groupIconCID = cursor.getString(6)
            room.groupMemberCounts = cursor.getInt(7)
            room.groupKickerName = cursor.getString(8)
            room.groupKickerCID = cursor.getString(9)
            room.talkMemberCID = cursor.getString(10)
            // push_status is stored as an integer, and any nonzero value means true.
            room.pushStatus = cursor.getInt(11) != 0
            room.displayStatus = cursor.getString(12)
            room.groupKickedAtNS = cursor.getLong(13)
            room.lastMessageAtNS = cursor.getLong(14)
            room.createdAtNS = cursor.getLong(15)
            room.updatedAtNS = cursor.getLong(16)
            room.joinedAtNS = cursor.getLong(17)
            room.lastReadAtNS = cursor.getLong(18)

            // With no local row, the LEFT JOIN leaves columns 19–25 all null, so local stays null.
            // If any column is set, rid (column 20) must be present, or the !! throws
            // NullPointerException.
            val local: RoomLocalValues? =
                if (cursor.isNull(19) && cursor.isNull(20) && cursor.isNull(21) && cursor.isNull(22)
                    && cursor.isNull(23) && cursor.isNull(24) && cursor.isNull(25)
                ) {
                    null
                } else {
                    val values = RoomLocalValues()
                    values.relationID = cursor.getString(19)
                    values.rid = (if (cursor.isNull(20)) null else cursor.getString(20))!!
                    values.myCID = cursor.getString(21)
                    values.unreadCount = cursor.getInt(22)
                    values.lastCreatedAtNS = cursor.getLong(23)
                    values.lastReactionAtNS = cursor.getLong(24)
                    values.lastUpdatedAtNS = cursor.getLong(25)
                    values
                }

            // Columns 26–38 come from the subquery holding the newest message by created_at_ns for
            // this rid and myCID, joined on relation_id; all null means the room has no message.
            val message: ChatMessageEntity? =
                if (cursor.isNull(26) && cursor.isNull(27) && cursor.isNull(28) && cursor.isNull(29)
                    && cursor.isNull(30) && cursor.isNull(31) && cursor.isNull(32) && cursor.isNull(33)
                    && cursor.isNull(34) && cursor.isNull(35) && cursor.isNull(36) && cursor.isNull(37)
                    && cursor.isNull(38)
                ) {
                    null
                } else {
                    val entity = ChatMessageEntity()
                    entity.relationID = cursor.getString(26)
                    entity.uuid = cursor.getString(27)
                    entity.rid = cursor.getString(28)
                    entity.cid = cursor.getString(29)
                    entity.type = cursor.getString(30)
                    entity.text = cursor.getString(31)
                    entity.messageArgs = cursor.getString(32)
                    entity.messageArgsCids = cursor.getString(33)
                    entity.myCID = cursor.getString(34)
                    entity.subType = cursor.getString(35)
                    entity.createdAtNS = cursor.getLong(36)
                    entity.updatedAtNS = cursor.getLong(37)
                    entity.reactionUpdatedAtNS = cursor.getLong(38)
                    entity
                }

            // The room's members, found by its relation id, default to an empty list when none
            // were loaded.
            val members = membersByRelation.getOrDefault(cursor.getString(1), null) ?: ArrayList()
            val item = ChatRoomItem()
            item.room = room
            item.local = local
            item.currentMessage = message
            item.members = members
            return item
        } finally {
            cursor.close()
            statement.release()
        }
    }

    /**
     * day is a Calendar.DAY_OF_WEEK value, e.g. Calendar.MONDAY gives "Mon" in an English locale.
     * It mutates the shared calendar, so concurrent calls interfere.
     */
    override fun label(day: Int): CharSequence? {
        val calendar = value as Calendar
        calendar.set(Calendar.DAY_OF_WEEK, day)
        return calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault())
    }

    override fun format(entry: MonthEntry): CharSequence {
        // entry.month is used directly as a 0-based index, e.g. month 2 picks labels[2], followed
        // by the separator and the year digits.
        return SpannableStringBuilder().append((value as Array<out CharSequence>)[entry.month])
            .append(BA.labelSeparator)
            .append(entry.year.toString())
    }

    /**
     * Adds members to the lists already in the map, keyed by relation_id; it returns nothing new.
     */
    fun loadMembers(map: IndexedMap<String, ArrayList<ChatMemberEntity>?>) {
        val keys = map.keys
        if (keys.isEmpty()) {
            return
        }
        // Up to 999 keys run as one IN query, keeping bound parameters within SQLite's
        // 999-variable limit.
        if (map.size <= 999) {
            val builder = StringBuilder(
                "SELECT `rid`,`relation_id`,`my_cid`,`cid` FROM `t_firestorechat_members` WHERE `relation_id` IN ("
            )
            val size = keys.size
            appendPlaceholders(builder, size)
            val statement = RoomSQLiteQuery.acquire(builder.append(")").toString(), size + 0)
            var argIndex = 1
            for (key in keys) {
                if (key == null) {
                    statement.bindNull(argIndex)
                } else {
                    statement.bindString(argIndex, key)
                }
                argIndex++
            }
            // Unlike fetchRoom, this query is not copied, since the cursor is read only once.
            val cursor = query(value as RoomDatabase, statement, false, null)
            try {
                // If relation_id is absent no rows are read; the other fields are read by position
                // 0–3, matching the SELECT order.
                val relationIdIndex = getColumnIndex(cursor, "relation_id")
                if (relationIdIndex != -1) {
                    while (cursor.moveToNext()) {
                        val relationId = cursor.getString(relationIdIndex)
                        // Rows whose relation id has no list in the map are skipped.
                        val members = map.getOrDefault(relationId, null) ?: continue
                        val member = ChatMemberEntity()
                        member.rid = cursor.getString(0)
                        member.relationID = cursor.getString(1)
                        member.myCID = cursor.getString(2)
                        member.cid = cursor.getString(3)
                        members.add(member)
                    }
                }
                return
            } finally {
                cursor.close()
            }
        }
        // Too many keys for one query: load them in chunks of 999.
        var chunk = IndexedMap<String, ArrayList<ChatMemberEntity>?>(999)
        val count = map.size
        var index = 0
        var chunkSize = 0
        while (index < count) {
            // The chunk holds the same list objects as map, so recursive calls fill the caller's
            // lists. For example, 2500 keys run as chunks of 999, 999 and 502.
            chunk.put(map.keyAt(index), map.valueAt(index))
            index++
            chunkSize++
            if (chunkSize == 999) {
                loadMembers(chunk)
                chunk = IndexedMap(999)
                chunkSize = 0
            }
        }
        // Loads the final partial chunk; without this the last keys below 999 would get no
        // members.
        if (chunkSize > 0) {
            loadMembers(chunk)
        }
    }

    /**
     * item.toString() on a null item adds "null".
     */
    fun addValue(item: Any?) {
        (value as ArrayList<String>).add(item.toString())
    }

    /**
     * Stored as "name=item", e.g. add(3, "count") adds "count=3"; a null name gives "null=3".
     */
    fun add(item: Any?, name: String?) {
        (value as ArrayList<String>).add(name + "=" + item)
    }

    fun container(): Container {
        // Fails with ClassCastException for kind 5, whose value is a list.
        return value as Container
    }

    override fun get(): Any {
        // Gets a Context from the wrapped provider and reads its package name.
        val packageName: String? = ((value as InstanceSource<*>).get() as Context).packageName
        if (packageName == null) {
            // A null package name is rejected, so this provider never yields null.
            throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
        }
        return packageName
    }

    override fun toString(): String {
        val kind = this.kind
        val value = this.value
        // Kind 5 prints the collected list, e.g. "[a, count=3]"; kind 6 wraps the string, so "x"
        // gives "<x>"; other kinds use the default Object text.
        return when (kind) {
            5 -> (value as ArrayList<*>).toString()
            6 -> StringBuilder("<").append(value as String).append('>').toString()
            else -> super.toString()
        }
    }
}
