/*
 * Holds a room report: the message report's fields plus originalText.
 */
package com.quanefen.sight.dto.request

data class FirestoreChatReportRoomRequest(
    var language: String = "",
    var category: Int = 0,
    var reason: String = "",
    var originalText: String = ""
)
