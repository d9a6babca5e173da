/*
 * A suspend call object that fetches the items of one retainer of a character from itemService and
 * returns the Retrofit response.
 */
package app.api.requests

import app.model.ItemData
import com.quanefen.sight.SightApplication
import retrofit2.Response

/** Fetches the items of retainer retainerId of character characterId. */
class RetainerDetailRequest(
    private val characterId: String,
    private val retainerId: String
) : suspend (Map<String, String>) -> Response<ItemData> {

    override suspend fun invoke(headers: Map<String, String>): Response<ItemData> =
        SightApplication.instance.itemService.getCharacterRetainerItems(headers, characterId, retainerId)
}
