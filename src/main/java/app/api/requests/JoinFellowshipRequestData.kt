/*
 * Packs the stored fellowship id into a join request and sends it with the given headers; the
 * response body is typed as Void, so only status and headers carry information.
 */
package app.api.requests

import retrofit2.Response
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.FellowshipRequest

class JoinFellowshipRequestData(val fellowshipId: String) : suspend (Map<String, String>) -> Response<Void?> {
    override suspend fun invoke(
        headers: Map<String, String>
    ): Response<Void?> {
        return SightApplication.instance.fellowshipService.join(headers, FellowshipRequest.Join(fellowshipId))
    }
}
