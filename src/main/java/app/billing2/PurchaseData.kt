package app.billing2

/** The fields read from a store purchase's original JSON. */
class PurchaseData(
    val orderId: String = "",
    val productId: String = "",
    val purchaseToken: String = "",
)
