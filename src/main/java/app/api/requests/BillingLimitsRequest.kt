package app.api.requests

import com.google.gson.JsonObject
import retrofit2.Response
import com.quanefen.sight.SightApplication

class BillingLimitsRequest(private val accountId: Long) : suspend (Map<String, String>) -> Response<JsonObject> {
    /**
     * The account id is passed as given; nothing is checked here.
     */
    override suspend fun invoke(headers: Map<String, String>): Response<JsonObject> =
        SightApplication.instance.paymentService.getBillingLimits(headers, accountId)
}
