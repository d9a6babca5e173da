/*
 * Holds one chat message for a Firestore write, giving every field a default so a message can be
 * built from only the fields it needs.
 */
package com.quanefen.sight.dto.request

import com.google.firebase.Timestamp
import com.google.firebase.firestore.FieldValue
import java.util.UUID

/**
 * Each new instance gets a fresh random uuid, and Firestore fills createdAt with its server time
 * on write. Both updatedAt and reactionUpdatedAt start at the epoch (0 seconds).
 */
data class FirestoreChatMessageRequest(
    var uuid: String = UUID.randomUUID().toString(),
    var cid: String = "",
    var text: String = "",
    var type: String = "",
    var subType: String = "",
    var reactions: ArrayList<FirestoreChatReactionRequest> = arrayListOf(),
    var createdAt: FieldValue = FieldValue.serverTimestamp(),
    var updatedAt: Timestamp = Timestamp(0, 0),
    var reactionUpdatedAt: Timestamp = Timestamp(0, 0)
)
