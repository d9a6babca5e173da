/*
 * Mutable value holder for a chat room: three strings, an Int unread count and three Long fields,
 * each defaulting to empty or zero.
 */
package app.dto

data class FirestoreChatRoomLocalValueDto(
    var rid: String = "",
    var relationID: String = "",
    var myCID: String = "",
    var unreadCount: Int = 0,
    var lastCreatedAtNS: Long = 0,
    var lastReactionAtNS: Long = 0,
    var lastUpdatedAtNS: Long = 0,
) {
    override fun toString(): String = "FirestoreChatRoomLocalValueDto(rid=$rid, relationID=$relationID, myCID=$myCID, unreadCount=$unreadCount, lastCreatedAtNS=$lastCreatedAtNS, lastReactionAtNS=$lastReactionAtNS, lastUpdatedAtNS=$lastUpdatedAtNS)"
}
