package app.api.requests

import com.quanefen.sight.SightApplication

/**
 * Fetches this retainer's items using the provider's headers.
 */
class RetainerItemsRequestData(val retainerId: String) : suspend (Map<String, String>) -> Any? {
    override suspend fun invoke(
        headers: Map<String, String>
    ): Any? {
        return SightApplication.instance.itemService.getRetainerItems(headers, retainerId)
    }
}
