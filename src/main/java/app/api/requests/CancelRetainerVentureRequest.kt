/*
 * Cancels one retainer venture when invoked, sending the request map, retainer, venture id and the
 * fixed action "cancel" to the item service.
 */
package app.api.requests

import com.quanefen.sight.dto.response.RetainerVentureResponse
import retrofit2.Response
import com.quanefen.sight.SightApplication

class CancelRetainerVentureRequest(private val retainer: String, private val ventureId: String) : suspend (Map<String, String>) -> Response<RetainerVentureResponse> {
    override suspend fun invoke(data: Map<String, String>): Response<RetainerVentureResponse> {
        return SightApplication.instance.itemService.updateRetainerVenture(data, retainer, ventureId, "cancel")
    }
}
