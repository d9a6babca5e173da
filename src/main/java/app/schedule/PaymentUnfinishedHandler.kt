/*
 * Reacts only to an API error whose code reports an unfinished payment, by asking the payment
 * provider to resume the transaction. Null input, other exceptions and other codes are ignored.
 */
package app.schedule

import app.api.requests.PaymentProvider
import com.quanefen.sight.dto.common.ApiException
import functional.Function1

class PaymentUnfinishedHandler(private val owner: Callback) : Function1<Exception?, Unit> {
    override fun invoke(exception: Exception?) {
        if (exception is ApiException) {
            val errorCode = exception.error
            if (errorCode == null) {
                return
            }
            if (errorCode.code != "SERVER_ERROR_PAYMENT_USE_UNFINISHED") {
                return
            }
            PaymentProvider.accessor.getInstance().resumeTransaction(null, null, null, true)
        }
    }
}
