/*
 * Binds a token, a world name and three item ids into a suspend function value that asks the item
 * service to merge items in that world.
 */
package app.api.requests

import com.quanefen.sight.dto.response.ItemMergeResponse
import retrofit2.Response
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.ItemRequest

class MergeItemCoroutine(
    private val token: String,
    private val worldName: String,
    private val itemId: String,
    private val mergeTargetId: String,
    private val mergeSourceId: String
) : suspend (Map<String, String>) -> Response<ItemMergeResponse> {
    /**
     * The ids go into one ItemMerge body by position, so their order must match that constructor's
     * parameters.
     */
    override suspend fun invoke(requestHeaders: Map<String, String>): Response<ItemMergeResponse> {
        val itemService = SightApplication.itemService
        return itemService.mergeItem(
            requestHeaders,
            token,
            worldName,
            ItemRequest.ItemMerge(itemId, mergeTargetId, mergeSourceId)
        )
    }
}
