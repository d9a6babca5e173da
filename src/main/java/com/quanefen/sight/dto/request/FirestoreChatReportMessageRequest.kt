/*
 * Holds a message report; every field has a default, so a no-argument constructor exists.
 */
package com.quanefen.sight.dto.request

data class FirestoreChatReportMessageRequest(
    var language: String = "",
    var category: Int = 0,
    var reason: String = ""
)
