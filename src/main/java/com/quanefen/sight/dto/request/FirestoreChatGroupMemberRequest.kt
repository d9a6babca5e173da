/*
 * Holds a single mutable group cid, defaulting to an empty string.
 */
package com.quanefen.sight.dto.request

data class FirestoreChatGroupMemberRequest(
    var groupCid: String = ""
)
