/*
 * Reports a character as a suspend function. The queued request calls it with the request headers.
 * It sends cid, targetId and a room-style report body to the report service.
 */
package requests

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.FirestoreChatReportRoomRequest
import retrofit2.Response

/** Reports the character cid, met at targetId, with the chosen category, reason and the text. */
class CharacterReportRequest(
    private val targetId: String,
    private val language: String,
    private val cid: String,
    private val category: Int,
    private val reason: String,
    private val originalText: String
) : suspend (Map<String, String>) -> Response<Void?> {

    /**
     * The service takes cid before targetId, although the constructor takes targetId first. The
     * body carries language, category, reason and originalText.
     */
    override suspend fun invoke(headers: Map<String, String>): Response<Void?> =
        SightApplication.instance.reportService.reportCharacter(
            headers,
            cid,
            targetId,
            FirestoreChatReportRoomRequest(language, category, reason, originalText)
        )
}
