package app.api.requests

import com.quanefen.sight.SightApplication

class CancelRetainerVentureRequest(private val retainer: String, private val ventureId: String) {
    suspend fun requestData(data: Map<String, Any>): Any {
        // Reuses the venture update call, with "cancel" as the action.
        return SightApplication.instance.itemService.updateRetainerVenture(data, retainer, ventureId, "cancel")
    }
}
