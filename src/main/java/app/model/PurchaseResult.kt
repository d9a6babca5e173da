package app.model

import java.io.Serializable

/**
 * Outcome of a market purchase: the buyer or the seller side of the trade (exactly one is set)
 * and the character's gil afterwards.
 */
data class PurchaseResult(
    val buyer: String? = null,
    val seller: String? = null,
    val gil: Long = 0L,
) : Serializable
