/*
 * Bundles group name, icon number, icon cid and member cids, each with a default.
 */
package com.quanefen.sight.dto.request

data class FirestoreChatGroupRoomCreateRequest(
    var groupName: String = "",
    var groupIconNo: Int = 0,
    var groupIconCid: String = "",
    var memberCids: List<String> = emptyList()
)
