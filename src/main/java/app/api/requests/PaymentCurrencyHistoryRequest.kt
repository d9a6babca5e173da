package app.api.requests

import app.model.HistoryResponse
import retrofit2.Response
import com.quanefen.sight.SightApplication

/**
 * Request class for getting currency history model
 */
class PaymentCurrencyHistoryRequest(
    private val currencyType: Int
) : suspend (Map<String, String>) -> Response<HistoryResponse> {
    /**
     * Execute the request to get currency history
     */
    override suspend fun invoke(params: Map<String, String>): Response<HistoryResponse> {
        // The currencyType is fixed per instance, so each request object covers exactly one
        // currency type.
        return SightApplication.instance.paymentService.getCurrencyHistory(params, currencyType)
    }
}
