package app.api.requests

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.FellowshipBbsResponse
import retrofit2.Response

/** Fetches the board of fellowship fellowshipId; updatedAt is when the stored board was saved. */
class GetFellowshipBbsRequest(
    private val fellowshipId: String,
    private val updatedAt: Long
) : suspend (Map<String, String>) -> Response<FellowshipBbsResponse> {

    override suspend fun invoke(headers: Map<String, String>): Response<FellowshipBbsResponse> =
        SightApplication.instance.fellowshipService.getFellowshipBbs(headers, fellowshipId, updatedAt)
}
