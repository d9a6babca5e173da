package app.api.requests

import com.quanefen.sight.SightApplication
import retrofit2.Response

/** Takes the listed item itemId of retainer retainerId off the market, back into the retainer's bag. */
class RetainerItemRequest(private val retainerId: String, private val itemId: String) : suspend (Map<String, String>) -> Response<Void?> {
    override suspend fun invoke(headers: Map<String, String>): Response<Void?> =
        SightApplication.instance.marketService.cancelRetainerListing(headers, retainerId, itemId)
}
