/*
 * Runnable that sends one API request through a provider, either directly or after a token
 * registration. Mode 0 stamps a token and a fresh request id onto the request and starts it
 * asynchronously. Any other mode hands the request and provider to the handlers given to the login
 * provider, which then take over sending.
 */
package app.api.requests

import com.quanefen.sight.SightApplication
import java.util.UUID
import kotlin.jvm.internal.Ref

internal class RequestTask(
    val requestData: BaseApiProvider.ApiRequestData<*>?,
    val provider: BaseApiProvider?,
    val mode: Int
) : Runnable {
    override fun run() {
        if (mode == 0) {
            // A missing app token becomes an empty string rather than null.
            requestData!!.requestToken = SightApplication.instance.getAppToken() ?: ""
            requestData.requestId = UUID.randomUUID().toString()
            provider!!.requestAsync(requestData)
        } else {
            // The handlers below share this flag, so a failure recorded by one is visible to the
            // others.
            val throwable = Ref.BooleanRef()

            LoginProvider.getInstance().registerToken(
                BaseApiProvider.TokenResponseHandler(requestData!!, provider!!),
                BaseApiProvider.TokenFailureHandler(throwable, requestData),
                BaseApiProvider.RequestCompletion(throwable, requestData),
                requestData!!.disablePresetErrorDialog
            )
        }
    }
}
