package app.api.requests

import com.google.gson.JsonObject
import retrofit2.Response
import com.quanefen.sight.SightApplication

/**
 * Request class for getting birth date model
 */
class PaymentBirthDateRequest : suspend (Map<String, String>) -> Response<JsonObject> {
    /**
     * Execute the request to get birth date
     */
    override suspend fun invoke(params: Map<String, String>): Response<JsonObject> {
        // The request has no state of its own, so everything comes from params.
        return SightApplication.instance.paymentService.getBirthDate(params)
    }
}
