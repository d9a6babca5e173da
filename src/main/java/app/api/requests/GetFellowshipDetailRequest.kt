/*
 * Asks the fellowship service for one fellowship's detail when invoked, combining the per-call
 * request map with the token and fellowship id captured at construction.
 */
package app.api.requests

import com.quanefen.sight.dto.response.FellowshipDetailResponse
import retrofit2.Response
import com.quanefen.sight.SightApplication

class GetFellowshipDetailRequest(private val token: String, private val fellowshipId: Long) : suspend (Map<String, String>) -> Response<FellowshipDetailResponse> {
    override suspend fun invoke(data: Map<String, String>): Response<FellowshipDetailResponse> {
        return SightApplication.instance.fellowshipService.getFellowshipDetail(data, token, fellowshipId)
    }
}
