package app.api.requests

import com.quanefen.sight.SightApplication

class BillingLimitsRequest(private val accountId: Long) {
    /**
     * The account id is passed as given; nothing is checked here.
     */
    suspend operator fun invoke(headers: Map<String, String>) =
        SightApplication.instance.paymentService.getBillingLimits(headers, accountId)
}
