/*
 * Wraps the item service's retainer-list call as a suspend function of the request headers; it
 * takes no parameters of its own.
 */
package app.api.requests

import app.model.RetainerModels
import com.quanefen.sight.SightApplication
import retrofit2.Response

/** Fetches the current character's retainers. */
class RetainerVenturesRequest : suspend (Map<String, String>) -> Response<RetainerModels> {
    override suspend fun invoke(headers: Map<String, String>): Response<RetainerModels> =
        SightApplication.instance.itemService.getRetainers(headers)
}
