package app.api.requests

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.FellowshipRequest

/**
 * Sends a join request for this fellowship id with the provider's headers.
 */
class JoinFellowshipRequestData(val fellowshipId: String) : suspend (Map<String, String>) -> Any? {
    override suspend fun invoke(
        headers: Map<String, String>
    ): Any? {
        return SightApplication.instance.fellowshipService.join(headers, FellowshipRequest.Join(fellowshipId))
    }
}
