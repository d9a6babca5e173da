package app.model2

/**
 * taxRate defaults to 0 when omitted; every other field is required.
 */
data class MarketListingRetainerSelectionDto(
    val retainerId: String,
    val registeredTown: Int,
    val taxRate: Int = 0,
    val listingCount: Int,
    val expiryDate: Long,
    val pushStatus: Boolean
)
