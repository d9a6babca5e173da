package app.api.requests

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.FirestoreChatReportMessageRequest

// FirestoreChatグループメッセージ通報の通信を定義する。
suspend fun chatGroupMessageReportRequestData(
    scope: Map<*, *>,
    reasonCode: Int,
    groupId: String,
    roomId: String,
    messageId: String,
    messageContent: String
): Any? {
    // groupId and roomId are separate call arguments. The message id, reason code and message text
    // go in the request body, with the text as detail.
    return SightApplication.Companion.firestoreChatReportService.reportGroupRoomMessage(
        scope,
        groupId,
        roomId,
        FirestoreChatReportMessageRequest(
            messageId = messageId,
            reasonCode = reasonCode,
            detail = messageContent
        )
    )
}
