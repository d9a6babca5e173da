/*
 * Completes a purchase through the payment service by sending the order id, product id and receipt
 * in one FinishPurchase body; the response body is a MoogleCoinsState.
 */
package app.api.requests

import app.model.MoogleCoinsState
import retrofit2.Response
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.PaymentRequest

class FinishPurchaseRequestData(
        private val orderId: String,
        private val productId: String,
        private val receipt: String
    ) : RequestData<MoogleCoinsState> {
    override suspend operator fun invoke(headers: Headers): Response<MoogleCoinsState> {
        return SightApplication.instance.paymentService.finishPurchase(
            headers,
            PaymentRequest.FinishPurchase(orderId, productId, receipt)
        )
    }
}
