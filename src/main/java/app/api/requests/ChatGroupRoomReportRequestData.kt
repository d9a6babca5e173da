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
    // Only groupId is a separate argument here. The reason code and the room name, as the
    // reported text, travel inside the request body.
    return SightApplication.Companion.firestoreChatReportService.reportGroupRoom(
        scope,
        groupId,
        FirestoreChatReportRoomRequest(
            category = reasonCode,
            originalText = roomName
        )
    )
}
