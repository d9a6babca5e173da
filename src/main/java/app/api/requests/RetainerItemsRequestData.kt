/*
 * Holds a retainer id and, when invoked with headers, fetches that retainer's items from the item
 * service as a Retrofit response.
 */
package app.api.requests

import app.model.ItemData
import com.quanefen.sight.SightApplication
import retrofit2.Response

class RetainerItemsRequestData(val retainerId: String) : suspend (Map<String, String>) -> Response<ItemData> {
    override suspend fun invoke(
        headers: Map<String, String>
    ): Response<ItemData> {
        return SightApplication.instance.itemService.getRetainerItems(headers, retainerId)
    }
}
