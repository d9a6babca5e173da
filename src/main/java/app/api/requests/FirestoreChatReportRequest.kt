/*
 * Reports a talk-room message through the chat report service. Room and talk IDs are passed
 * directly, and the message, reason and comment are bundled into one request body.
 */
package app.api.requests

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.FirestoreChatReportMessageRequest

class FirestoreChatReportRequest(
    private val reason: Int,
    private val roomId: String,
    private val talkId: String,
    private val message: String,
    private val comment: String
) {
    suspend operator fun invoke(headers: Map<String, String>) =
        SightApplication.instance.firestoreChatReportService.reportTalkRoomMessage(
            headers,
            roomId,
            talkId,
            FirestoreChatReportMessageRequest(
                message,
                reason,
                comment
            )
        )
}
