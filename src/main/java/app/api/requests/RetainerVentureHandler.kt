package app.api.requests

import app.retainer.RetainerStore
import com.quanefen.sight.dto.response.RetainerVentureResponse

/**
 * Puts a fetched venture into the retainer store entry of retainerId (the retainer and its
 * requested task), then hands the response on. A null response changes nothing.
 */
class RetainerVentureHandler(
    private val retainerId: String,
    private val callback: ((RetainerVentureResponse?) -> Unit)?
) : (RetainerVentureResponse?) -> Unit {

    override fun invoke(response: RetainerVentureResponse?) {
        if (response != null) {
            RetainerStore.getInstance().retainers[retainerId]?.let { entry ->
                entry.retainer = response.retainer
                entry.requestedTask = response.requestedTask
            }
        }
        callback?.invoke(response)
    }
}
