package app.api.requests

import com.quanefen.sight.SightApplication

class ChatRoomScheduleHistoryRequest(
    private val chatRoomId: String,
    private val currentTime: Long,
    private val nextTime: Long,
    private val limit: Long,
    private val initCursor: Long?,
    private val viewCount: Int?
) {
    suspend operator fun invoke(requestData: Map<String, Any>?): Any {
        // A null initCursor or viewCount is sent as 0, so callers may omit either.
        return SightApplication.R.scheduleService.getChatRoomScheduleHistory(requestData, chatRoomId, currentTime, nextTime, limit, initCursor ?: 0L, viewCount ?: 0)
    }
}
