/*
 * Carries one chat room's synced state as mutable fields, with the room type and display status
 * kept as raw strings and each *AtNS time as a Long. Typed views sit on top: toRoomType() goes
 * through RoomType.fromRaw, toDisplayStatus() searches the DisplayStatus values by raw, and
 * sortKey, lastActivity, id, readAt and updatedAt are getters recomputed from the fields on every
 * access. equals and hashCode cover all nineteen stored fields, so instances compare by value, and
 * Serializable lets them travel through Java serialization.
 */
package app.dto

import app.model.DisplayStatus
import app.model.RoomType
import java.io.Serializable

/**
 * Firestore 同期用チャットルーム DTO。
 *
 * - chatType / displayStatus は String で保持し、toRoomType() / toDisplayStatus() で列挙型へ変換する。
 * - *AtNS フィールドは Long で保持する。
 */
class FirestoreChatRoomDto : Serializable {
    /**
     * Every field has a default (empty string, zero or false), so the no-argument constructor
     * yields a complete instance that is then filled field by field.
     */
    var rid: String = ""
    var relationID: String = ""
    var myCID: String = ""
    var chatType: String = ""
    var groupName: String = ""
    var groupIconNo: Int = 0
    var groupIconCID: String = ""
    var groupMemberCounts: Int = 0
    var groupKickerName: String = ""
    var groupKickerCID: String = ""
    var talkMemberCID: String = ""
    var pushStatus: Boolean = false
    var displayStatus: String = ""
    var groupKickedAtNS: Long = 0L
    var lastMessageAtNS: Long = 0L
    var createdAtNS: Long = 0L
    var updatedAtNS: Long = 0L
    var joinedAtNS: Long = 0L
    var lastReadAtNS: Long = 0L

    /** The room's place in the chat list: rooms sort by their newest message. */
    val sortKey: Long get() = lastMessageAtNS
    /**
     * The room's time among the pinned rooms, which the list puts first (its last message); 0 for a
     * room that is not pinned, which the list orders by its newest message among the others.
     */
    val lastActivity: Long get() = if (displayStatus == DisplayStatus.PINNED.raw) lastMessageAtNS else 0L

    /** 型安全なアクセサ。 */
    fun toRoomType(): RoomType = RoomType.fromRaw(this.chatType)

    /** The names the chat list reads: the room id, its read and update times (ns) and its type. */
    val id: String get() = rid
    /**
     * readAt and updatedAt store nothing themselves; they read lastReadAtNS and updatedAtNS, so
     * they follow any later assignment to those fields.
     */
    val readAt: Long get() = lastReadAtNS
    val updatedAt: Long get() = updatedAtNS
    /**
     * Delegates to toRoomType(), so both names always give the same RoomType.
     */
    fun roomType(): RoomType = toRoomType()
    /**
     * Scans DisplayStatus.values() in declaration order and returns the first entry whose raw
     * equals displayStatus; when none matches it throws a plain Exception with no message, so
     * callers must catch it or make sure the field holds a known raw value.
     */
    fun toDisplayStatus(): DisplayStatus = DisplayStatus.values().firstOrNull { status -> status.raw == this.displayStatus } ?: throw Exception()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FirestoreChatRoomDto) return false
        // Compares every stored field, timestamps and pushStatus included, so two snapshots of the
        // same rid that differ only in lastReadAtNS are unequal.
        return (rid == other.rid &&
                   relationID == other.relationID &&
                   myCID == other.myCID &&
                   chatType == other.chatType &&
                   groupName == other.groupName &&
                   groupIconNo == other.groupIconNo &&
                   groupIconCID == other.groupIconCID &&
                   groupMemberCounts == other.groupMemberCounts &&
                   groupKickerName == other.groupKickerName &&
                   groupKickerCID == other.groupKickerCID &&
                   talkMemberCID == other.talkMemberCID &&
                   pushStatus == other.pushStatus &&
                   displayStatus == other.displayStatus &&
                   groupKickedAtNS == other.groupKickedAtNS &&
                   lastMessageAtNS == other.lastMessageAtNS &&
                   createdAtNS == other.createdAtNS &&
                   updatedAtNS == other.updatedAtNS &&
                   joinedAtNS == other.joinedAtNS &&
                   lastReadAtNS == other.lastReadAtNS)
    }

    /**
     * Combines the same nineteen fields as equals, in the same order, with the multiplier 31, so
     * equal instances get equal hashes; adding a field to one method and not the other breaks
     * hash-based collections.
     */
    override fun hashCode(): Int {
        var result = rid.hashCode()
        result = 31 * result + relationID.hashCode()
        result = 31 * result + myCID.hashCode()
        result = 31 * result + chatType.hashCode()
        result = 31 * result + groupName.hashCode()
        result = 31 * result + groupIconNo
        result = 31 * result + groupIconCID.hashCode()
        result = 31 * result + groupMemberCounts
        result = 31 * result + groupKickerName.hashCode()
        result = 31 * result + groupKickerCID.hashCode()
        result = 31 * result + talkMemberCID.hashCode()
        // The Boolean becomes 1 or 0 so it can join the Int arithmetic.
        result = 31 * result + (if (pushStatus) 1 else 0)
        result = 31 * result + displayStatus.hashCode()
        result = 31 * result + groupKickedAtNS.hashCode()
        result = 31 * result + lastMessageAtNS.hashCode()
        result = 31 * result + createdAtNS.hashCode()
        result = 31 * result + updatedAtNS.hashCode()
        result = 31 * result + joinedAtNS.hashCode()
        result = 31 * result + lastReadAtNS.hashCode()
        return result
    }

    override fun toString(): String =
        "FirestoreChatRoomDto(rid=$rid, relationID=$relationID, myCID=$myCID, chatType=$chatType, groupName=$groupName, groupIconNo=$groupIconNo, groupIconCID=$groupIconCID, groupMemberCounts=$groupMemberCounts, groupKickerName=$groupKickerName, groupKickerCID=$groupKickerCID, talkMemberCID=$talkMemberCID, pushStatus=$pushStatus, displayStatus=$displayStatus, groupKickedAtNS=$groupKickedAtNS, lastMessageAtNS=$lastMessageAtNS, createdAtNS=$createdAtNS, updatedAtNS=$updatedAtNS, joinedAtNS=$joinedAtNS, lastReadAtNS=$lastReadAtNS)"
}
