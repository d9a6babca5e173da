package app.api.requests

import com.quanefen.sight.SightApplication

class RetainerVentureUpdateRequest(private val retainerId: String, private val ventureId: String) {
    suspend operator fun invoke(requestData: Map<String, Any>?): Any {
        // The status is always sent as "pending". Callers cannot choose another.
        return SightApplication.R.itemService.updateRetainerVenture(requestData, retainerId, ventureId, "pending")
    }
}
