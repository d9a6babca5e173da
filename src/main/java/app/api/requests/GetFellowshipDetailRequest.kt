package app.api.requests

import com.quanefen.sight.SightApplication

class GetFellowshipDetailRequest(private val token: String, private val fellowshipId: Long) {
    suspend fun requestData(data: Map<String, Any>): Any {
        // The token is passed explicitly rather than taken from the data map.
        return SightApplication.instance.fellowshipService.getFellowshipDetail(data, token, fellowshipId)
    }
}
