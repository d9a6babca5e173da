/*
 * Wraps the fellowship list call as a suspend function of request headers, so a caller passes only
 * headers and gets the raw Retrofit response back.
 */
package app.api.requests

import com.quanefen.sight.dto.response.FellowshipListResponse
import retrofit2.Response
import com.quanefen.sight.SightApplication

class FellowshipsRequestData : suspend (Map<String, String>) -> Response<FellowshipListResponse> {
    override suspend fun invoke(
        headers: Map<String, String>
    ): Response<FellowshipListResponse> {
        return SightApplication.instance.fellowshipService.getFellowships(headers)
    }
}
