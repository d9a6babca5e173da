package com.quanefen.sight.dto.request

/**
 * Holds no state; it only groups the payment request bodies.
 */
class PaymentRequest {

    data class FinishPurchase(
        val orderId: String,
        val productId: String,
        val receipt: String,
    )

    /** The birth year and month the age check registers. */
    data class RegisterBirthDate(
        val year: String,
        val month: String,
    )

    data class SetTransactionLock(
        val transactionKey: String,
        val amount: Float,
        val count: Int,
        val label: String,
    )
}
