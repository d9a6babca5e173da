/*
 * Holds a chat room record read from Firestore, with a default on every property so a no-argument
 * constructor exists, and converts it into a FirestoreChatRoomDto. The conversion adds the current
 * character ID, turns null optional fields into empty strings or zero, and converts each timestamp
 * to nanoseconds.
 */
package com.quanefen.sight.dto.response

import app.dto.FirestoreChatRoomDto
import com.quanefen.sight.SightApplication
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentReference
import v4.toNanos

data class FirestoreChatRoomResponse(
    var chatType: String = "",
    var groupName: String? = "",
    var groupIconNo: Int? = 0,
    var groupIconCid: String? = "",
    var groupMembersCounts: Int? = 0,
    var groupKickerName: String? = "",
    var groupKickerCid: String? = "",
    var talkMemberCid: String? = "",
    var pushStatus: Boolean = false,
    var displayStatus: String = "",
    var createdAt: Timestamp = Timestamp(0, 0),
    var updatedAt: Timestamp = Timestamp(0, 0),
    var lastMessageAt: Timestamp = Timestamp(0, 0),
    var joinedAt: Timestamp = Timestamp(0, 0),
    var lastReadAt: Timestamp = Timestamp(0, 0),
    var groupKickedAt: Timestamp? = Timestamp(0, 0),
    var chatRoom: DocumentReference? = null,
    var rid: String = ""
) {
    fun toDto(): FirestoreChatRoomDto {
        val dto = FirestoreChatRoomDto()
        val myCID = SightApplication.instance.getMyCharacterId()
        // The document reference's ID is preferred over rid here, the opposite of the order used
        // for dto.rid below, so the two can differ when both are set.
        val relationId = chatRoom?.id ?: rid

        dto.myCID = myCID
        // No separator is used; myCID "c1" and room "r9" give "c1r9".
        dto.relationID = myCID + relationId
        dto.chatType = chatType
        dto.groupName = groupName ?: ""
        dto.groupIconNo = groupIconNo ?: 0
        dto.groupIconCID = groupIconCid ?: ""
        dto.groupMemberCounts = groupMembersCounts ?: 0
        dto.groupKickerName = groupKickerName ?: ""
        dto.groupKickerCID = groupKickerCid ?: ""
        dto.talkMemberCID = talkMemberCid ?: ""
        dto.pushStatus = pushStatus
        dto.displayStatus = displayStatus
        // A null kick time falls back to Timestamp(0, 0), the property's default.
        dto.groupKickedAtNS = (groupKickedAt ?: Timestamp(0, 0)).toNanos()
        dto.lastMessageAtNS = lastMessageAt.toNanos()
        dto.createdAtNS = createdAt.toNanos()
        dto.updatedAtNS = updatedAt.toNanos()
        dto.joinedAtNS = joinedAt.toNanos()
        dto.lastReadAtNS = lastReadAt.toNanos()
        // When both rid and the reference are missing, dto.rid stays empty.
        dto.rid = if (rid.isNotEmpty()) {
            rid
        } else {
            // ルームIDが空の場合、ドキュメントIDをセットする
            chatRoom?.id ?: ""
        }
        return dto
    }
}
