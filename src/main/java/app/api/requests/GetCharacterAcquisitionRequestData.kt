package app.api.requests

import com.quanefen.sight.SightApplication

/**
 * Forwards requestMap alone and returns the service result as untyped Any?.
 */
suspend fun getCharacterAcquisitionRequestData(requestMap: Map<String, Any>):Any? = SightApplication.instance.marketService.getCharacterAcquisition(
    requestMap
)
