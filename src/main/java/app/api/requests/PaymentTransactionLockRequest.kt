/*
 * Suspending callable that builds a SetTransactionLock payment request from its four constructor
 * values and sends it, together with args, through paymentService.
 */
package app.api.requests

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.PaymentRequest

internal class PaymentTransactionLockRequest(
  private val transactionKey: String,
  private val floatValue: Float,
  private val intValue: Int,
  private val label: String,
) {

  suspend operator fun invoke(args: Map<String, String>): Any {
    // Values are passed in constructor order, and a new request object is built on every
    // invocation.
    val req = PaymentRequest.SetTransactionLock(
      transactionKey,
      floatValue,
      intValue,
      label,
    )
    return SightApplication.instance.paymentService.setTransactionLock(args, req)
  }

}
