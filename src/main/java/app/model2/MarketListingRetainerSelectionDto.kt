/*
 * Holds one retainer's listing data; only taxRate has a default (0) and lacks @JvmField, so Java
 * code reads it through getTaxRate().
 */
package app.model2

data class MarketListingRetainerSelectionDto(
    @JvmField val retainerId: String,
    @JvmField val registeredTown: Int,
    val taxRate: Int = 0,
    @JvmField val listingCount: Int,
    @JvmField val expiryDate: Long,
    @JvmField val pushStatus: Boolean
)
