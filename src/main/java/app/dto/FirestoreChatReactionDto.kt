/*
 * Holds one chat reaction as plain mutable fields, each defaulting to an empty string or zero, and
 * gives it value semantics: equals, hashCode and toString all cover the same six fields, so two
 * instances with equal field values compare equal and hash alike.
 */
package app.dto

/**
 * Firestore 同期用チャットリアクション DTO。
 */
class FirestoreChatReactionDto {

    var cid: String = ""
    var timestamp: Long = 0L
    var messageUUID: String = ""
    var myCID: String = ""
    var emojiTag: String = ""
    var displayOrder: Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FirestoreChatReactionDto) return false
        return (cid == other.cid && timestamp == other.timestamp && messageUUID == other.messageUUID && myCID == other.myCID && emojiTag == other.emojiTag && displayOrder == other.displayOrder)
    }

    override fun hashCode(): Int {
        var result = cid.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + messageUUID.hashCode()
        result = 31 * result + myCID.hashCode()
        result = 31 * result + emojiTag.hashCode()
        // displayOrder is already an Int, so it is added directly instead of going through
        // hashCode().
        result = 31 * result + displayOrder
        return result
    }

    override fun toString(): String =
        "FirestoreChatReactionDto(cid=$cid, timestamp=$timestamp, messageUUID=$messageUUID, myCID=$myCID, emojiTag=$emojiTag, displayOrder=$displayOrder)"
}
