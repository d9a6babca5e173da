/*
 * Holds a crest's base, frame and symbol strings, each defaulting to empty.
 */
package com.quanefen.sight.dto.response

data class FirestoreChatRoomCrestResponse(
    var base: String = "",
    var frame: String = "",
    var symbol: String = ""
)
