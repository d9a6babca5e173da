package app.api.requests

import com.quanefen.sight.dto.response.RetainerVentureResponse
import retrofit2.Response
import com.quanefen.sight.SightApplication

class RetainerVentureUpdateRequest(private val retainerId: String, private val ventureId: String) : suspend (Map<String, String>) -> Response<RetainerVentureResponse> {
    override suspend fun invoke(requestData: Map<String, String>): Response<RetainerVentureResponse> {
        // The status is always sent as "pending". Callers cannot choose another.
        return SightApplication.R.itemService.updateRetainerVenture(requestData, retainerId, ventureId, "pending")
    }
}
