/*
 * Holds one emoji reaction by a character with a Firestore timestamp that defaults to construction
 * time. It converts either to a local record stamped with the current user's character id, or back
 * to a request carrying the same three fields unchanged.
 */
package com.quanefen.sight.dto.response

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.FirestoreChatReactionRequest
import com.google.firebase.Timestamp
import app.dto.FirestoreChatReactionDto
import util.StringUtils

data class FirestoreChatReactionResponse(
    var cid: String = "",
    var emojiTag: String = "",
    var timeStamp: Timestamp = Timestamp.now()
) {
    fun toDto(): FirestoreChatReactionDto {
        val myCid = SightApplication.getMyCharacterId()
        return FirestoreChatReactionDto().apply {
            myCID = myCid
            cid = this@FirestoreChatReactionResponse.cid
            emojiTag = this@FirestoreChatReactionResponse.emojiTag
            // The local record keeps the toMillis result rather than the Timestamp object itself.
            timestamp = StringUtils.toMillis(timeStamp)
        }
    }

    fun toRequest(): FirestoreChatReactionRequest {
        return FirestoreChatReactionRequest().also {
            it.cid = cid
            it.emojiTag = emojiTag
            it.timeStamp = timeStamp
        }
    }
}
