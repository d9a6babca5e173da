/*
 * Turns a retainer's venture notification on or off by choosing the matching itemService call from
 * enabled.
 */
package app.api.requests

import com.quanefen.sight.SightApplication
import retrofit2.Response

/**
 * The if-expression's Response from either branch becomes the function's result.
 */
suspend fun setRetainerVenturePushStatusRequestData(requestMap: Map<String, Any>, enabled:Boolean, retainerId: String):Response<*> =
    SightApplication.instance.itemService.run {
	    if (!enabled) {
		    disableRetainerVentureNotification(
                requestMap, retainerId
		    )
	    } else {
		    enableRetainerVentureNotification(
                requestMap, retainerId
		    )
	    }
    }
