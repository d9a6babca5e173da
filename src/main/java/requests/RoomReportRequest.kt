/*
 * Reports a whole group room as a suspend function. The queued request calls it with the request
 * headers.
 */
package requests

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.FirestoreChatReportRoomRequest
import retrofit2.Response

/** Reports the group room targetId, with its name or other text as originalText. */
class RoomReportRequest(
    private val category: Int,
    private val targetId: String,
    private val language: String,
    private val reason: String,
    private val originalText: String
) : suspend (Map<String, String>) -> Response<Void?> {

    /**
     * No message id is sent, only the room id. The body adds originalText to language, category
     * and reason.
     */
    override suspend fun invoke(headers: Map<String, String>): Response<Void?> =
        SightApplication.instance.firestoreChatReportService.reportGroupRoom(
            headers,
            targetId,
            FirestoreChatReportRoomRequest(language, category, reason, originalText)
        )
}
