/*
 * Reports one talk room message as a suspend function. The queued request calls it with the
 * request headers.
 */
package requests

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.FirestoreChatReportMessageRequest
import retrofit2.Response

/** Reports message messageId of the talk room targetId. */
class TalkMessageReportRequest(
    private val category: Int,
    private val targetId: String,
    private val messageId: String,
    private val language: String,
    private val reason: String
) : suspend (Map<String, String>) -> Response<Void?> {

    /**
     * The room id and message id are passed as separate arguments after the headers. The body
     * carries only language, category and reason.
     */
    override suspend fun invoke(headers: Map<String, String>): Response<Void?> =
        SightApplication.instance.firestoreChatReportService.reportTalkRoomMessage(
            headers,
            targetId,
            messageId,
            FirestoreChatReportMessageRequest(language, category, reason)
        )
}
