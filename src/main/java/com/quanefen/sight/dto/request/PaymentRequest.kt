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

    data class RegisterBirthDate(
        val characterId: String,
        val birthDate: String,
    )

    data class SetTransactionLock(
        val transactionKey: String,
        val amount: Float,
        val count: Int,
        val label: String,
    )
}
