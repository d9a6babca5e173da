package app.dto

/**
 * Row of t_firestorechat_room_local_values: per-character local state of a chat room
 * (unread count and the last seen timestamps, in nanoseconds).
 */
data class ChatRoomLocalDto(
    var roomId: String = "",
    var relationId: String = "",
    var myCid: String = "",
    var unreadCount: Int = 0,
    var lastCreatedAtNs: Long = 0,
    var lastReactionAtNs: Long = 0,
    var lastUpdatedAtNs: Long = 0,
) {
    /** A fresh row for [chatRoom] under relation [sortKey], owned by the character [authId]. */
    constructor(chatRoom: String, sortKey: String, authId: String) :
        this(roomId = chatRoom, relationId = sortKey, myCid = authId)
}
