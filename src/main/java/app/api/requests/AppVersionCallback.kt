/*
 * Passes an AppVersionResponse, null included, unchanged to an optional listener; with no listener
 * the call does nothing.
 */
package app.api.requests

import com.quanefen.sight.dto.response.AppVersionResponse

/**
 * Callback for getting app version model
 */
class AppVersionCallback(
    private val callback: ((AppVersionResponse?) -> Unit)?
) : (AppVersionResponse?) -> Unit {

    override fun invoke(response: AppVersionResponse?) {
        callback?.invoke(response)
    }

}
