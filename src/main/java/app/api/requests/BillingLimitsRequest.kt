/*
 * Wraps the billing limits call as a suspend function of request headers. The account ID is fixed
 * at construction, so each call supplies only headers.
 */
package app.api.requests

import app.model.ItemModel
import retrofit2.Response
import com.quanefen.sight.SightApplication

class BillingLimitsRequest(private val accountId: Long) : suspend (Map<String, String>) -> Response<ItemModel> {
    override suspend fun invoke(headers: Map<String, String>): Response<ItemModel> =
        SightApplication.instance.paymentService.getBillingLimits(headers, accountId)
}
