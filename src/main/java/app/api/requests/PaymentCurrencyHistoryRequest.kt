package app.api.requests

import com.quanefen.sight.SightApplication

/**
 * Request class for getting currency history model
 */
class PaymentCurrencyHistoryRequest(
    private val currencyType: Int
) {
    /**
     * Execute the request to get currency history
     */
    suspend operator fun invoke(params: Map<String, String>): Any? {
        // The currencyType is fixed per instance, so each request object covers exactly one
        // currency type.
        return SightApplication.instance.paymentService.getCurrencyHistory(params, currencyType)
    }
}
