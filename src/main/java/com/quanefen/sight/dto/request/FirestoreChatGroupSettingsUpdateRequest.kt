/*
 * Carries the group name and icon fields of room creation, without member cids.
 */
package com.quanefen.sight.dto.request

data class FirestoreChatGroupSettingsUpdateRequest(
    var groupName: String = "",
    var groupIconNo: Int = 0,
    var groupIconCid: String = ""
)
