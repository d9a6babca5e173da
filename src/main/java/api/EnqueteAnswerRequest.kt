package api

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.FellowshipRequest
import retrofit2.Response

/** Sends answer answerIndex to the survey enqueteId (its start time) of fellowship fid. */
class EnqueteAnswerRequest(
    private val fid: String,
    private val enqueteId: Long,
    private val answerIndex: Int
) : suspend (Map<String, String>) -> Response<Void?> {

    override suspend fun invoke(headers: Map<String, String>): Response<Void?> =
        SightApplication.instance.fellowshipService.answerEnquete(
            headers,
            fid,
            FellowshipRequest.Enquete(enqueteId, answerIndex)
        )
}
