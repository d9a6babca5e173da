/*
 * Captures a listing id and, given headers, asks the market service to resume that listing; the
 * Void-typed response carries only status and headers.
 */
package app.api.requests

import retrofit2.Response
import com.quanefen.sight.SightApplication

class ResumeListingRequestData(val listingId: String) : suspend (Map<String, String>) -> Response<Void?> {
    override suspend fun invoke(
        headers: Map<String, String>
    ): Response<Void?> {
        return SightApplication.instance.marketService.resumeListing(headers, listingId)
    }
}
