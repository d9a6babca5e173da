package app.api.requests

import com.quanefen.sight.SightApplication

/**
 * Request class for getting birth date model
 */
class PaymentBirthDateRequest {
    /**
     * Execute the request to get birth date
     */
    suspend operator fun invoke(params: Map<String, String>): Any? {
        // The request has no state of its own, so everything comes from params.
        return SightApplication.instance.paymentService.getBirthDate(params)
    }
}
