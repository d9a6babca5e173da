/*
 * Suspend function that fetches a retainer venture from the item service using the caller's header
 * map plus the stored character token and venture ID, returning the Retrofit response unchanged.
 */
package app.api.requests

import com.quanefen.sight.dto.response.RetainerVentureResponse
import retrofit2.Response
import com.quanefen.sight.SightApplication

/**
 * API request for the retainers venture.
 */
class RetainerVentureRequest2(
    private val characterToken: String,
    private val ventureId: String
) : suspend (Map<String, String>) -> Response<RetainerVentureResponse> {
    override suspend fun invoke(header: Map<String, String>): Response<RetainerVentureResponse> {
        return SightApplication.instance.itemService
            .getRetainerVenture(header, characterToken, ventureId)
    }
}
