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
    // groupId and messageId name the message in the path. The reason code and message text go in
    // the request body, with the text as reason.
    return SightApplication.Companion.firestoreChatReportService.reportGroupRoomMessage(
        scope,
        groupId,
        messageId,
        FirestoreChatReportMessageRequest(
            category = reasonCode,
            reason = messageContent
        )
    )
}
