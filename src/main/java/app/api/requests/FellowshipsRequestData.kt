package app.api.requests

import com.quanefen.sight.SightApplication

/**
 * Fetches fellowships using the headers prepared by the provider.
 */
class FellowshipsRequestData : suspend (Map<String, String>) -> Any? {
    override suspend fun invoke(
        headers: Map<String, String>
    ): Any? {
        return SightApplication.instance.fellowshipService.getFellowships(headers)
    }
}
