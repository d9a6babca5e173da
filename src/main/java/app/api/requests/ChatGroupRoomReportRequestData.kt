package app.api.requests

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.FirestoreChatReportRoomRequest

// FirestoreChatグループルーム通報の通信を定義する。
suspend fun chatGroupRoomReportRequestData(
    scope: Map<*, *>,
    reasonCode: Int,
    groupId: String,
    roomId: String,
    roomName: String,
    occurredAt: String
): Any? {
    // Only groupId is a separate argument here. The room id travels inside the request body with
    // the reason code, unlike the message report.
    return SightApplication.Companion.firestoreChatReportService.reportGroupRoom(
        scope,
        groupId,
        FirestoreChatReportRoomRequest(
            roomId = roomId,
            reasonCode = reasonCode,
            description = roomName,
            attachmentUrl = occurredAt
        )
    )
}
