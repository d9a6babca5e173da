/*
 * Carries one chat member id, defaulting to an empty string when omitted.
 */
package com.quanefen.sight.dto.request

data class FirestoreChatTalkRoomCreateRequest(
    var talkMemberCid: String = ""
)
