/*
 * Carries an emoji reaction; timeStamp defaults to the moment the object is built.
 */
package com.quanefen.sight.dto.request

import com.google.firebase.Timestamp

data class FirestoreChatReactionRequest(
    var cid: String = "",
    var emojiTag: String = "",
    var timeStamp: Timestamp = Timestamp.now()
)
