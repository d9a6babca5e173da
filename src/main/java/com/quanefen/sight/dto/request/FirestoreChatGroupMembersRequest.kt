/*
 * Holds a mutable list of group cids, empty by default.
 */
package com.quanefen.sight.dto.request

data class FirestoreChatGroupMembersRequest(
    var groupCids: List<String> = emptyList()
)
