/*
 * Carries a chat message's fields and converts them into a FirestoreChatMessageRequest for writing
 * to Firestore.
 */
package com.quanefen.sight.dto.request

import com.google.firebase.Timestamp
import com.google.firebase.firestore.FieldValue
import java.util.UUID

/**
 * Defaults give each instance a new random UUID, empty strings, an empty reaction list, a
 * server-timestamp placeholder for createdAt and zero-second timestamps for both update times.
 */
data class FirestoreChatMessageTriggerRequest(
    var uuid: String = UUID.randomUUID().toString(),
    var cid: String = "",
    var text: String = "",
    var type: String = "",
    var subType: String = "",
    var reactions: ArrayList<FirestoreChatReactionRequest> = arrayListOf(),
    var createdAt: FieldValue = FieldValue.serverTimestamp(),
    var updatedAt: Timestamp = Timestamp(0, 0),
    var reactionUpdatedAt: Timestamp = Timestamp(0, 0),
    var characterName: String = "",
    var characterPortrait: String = "",
) {
    /**
     * Copies nine fields one by one, leaving out characterName and characterPortrait.
     */
    fun toFirestoreChatMessageRequest(): FirestoreChatMessageRequest {
        return FirestoreChatMessageRequest().also {
            it.uuid = this.uuid
            it.cid = this.cid
            it.text = this.text
            it.type = this.type
            it.subType = this.subType
            it.reactions = this.reactions
            it.createdAt = this.createdAt
            it.updatedAt = this.updatedAt
            it.reactionUpdatedAt = this.reactionUpdatedAt
        }
    }
}
