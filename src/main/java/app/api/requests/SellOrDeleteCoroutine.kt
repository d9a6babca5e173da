/*
 * Wraps the item service's process-item call: invoking it with the headers sends the item,
 * quantity, type, character and storage.
 */
package app.api.requests

import app.model.ProcessItemDto
import com.quanefen.sight.SightApplication
import retrofit2.Response

/** Sells quantity of item itemId, or discards it when quantity is 0. */
class SellOrDeleteCoroutine(
    private val quantity: Int,
    private val type: String,
    private val cid: String,
    private val storage: String,
    private val itemId: String
) : suspend (Map<String, String>) -> Response<ProcessItemDto> {

    /**
     * itemId is sent first here, although it is the last constructor parameter.
     */
    override suspend fun invoke(headers: Map<String, String>): Response<ProcessItemDto> =
        SightApplication.instance.itemService.processItem(headers, itemId, quantity, type, cid, storage)
}
