package app.api.requests

import com.quanefen.sight.SightApplication

/**
 * Resumes this listing using the headers prepared by the provider.
 */
class ResumeListingRequestData(val listingId: String) : suspend (Map<String, String>) -> Any? {
    override suspend fun invoke(
        headers: Map<String, String>
    ): Any? {
        return SightApplication.instance.marketService.resumeListing(headers, listingId)
    }
}
