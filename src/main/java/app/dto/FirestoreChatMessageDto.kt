package app.dto

/**
 * Unset timestamps stay 0 and strings empty; the defaults allow no-argument construction.
 */
data class FirestoreChatMessageDto(
    var uuid: String = "",
    var rid: String = "",
    var cid: String = "",
    var type: String = "",
    var text: String = "",
    var relationID: String = "",
    var messageArgs: String = "",
    var messageArgsCids: String = "",
    var myCID: String = "",
    var subType: String = "",

    var createdAtNS: Long = 0,
    var updatedAtNS: Long = 0,
    var reactionUpdatedAtNS: Long = 0
) {
    /** The room the message was posted in (for an FC chat, the FC's chat room). */
    val fcId: String get() = rid
    val senderId: String get() = cid
    /** Posting time in nanoseconds. */
    val createdAt: Long get() = createdAtNS
}
