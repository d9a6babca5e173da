package com.quanefen.sight.dto.request

import com.quanefen.sight.dto.response.SalesNotification

/**
 * Holds no state; it only groups the market board request bodies.
 */
class MarketRequest {

    data class PurchaseItem(
        val itemName: String,
        val quantity: Int,
        val worldName: String,
        val price: Int,
    )

    data class RegisterListing(
        val title: String,
        val description: String,
        val category: String,
        val note: String,
        val durationDays: Int,
        val tag: String,
    )

    data class MarketFavoriteNotification(
        val favoriteIds: List<Int>,
    )

    data class MarketFavoriteSave(
        val itemId: Int,
        val worldId: Int,
        val sortOrder: Int,
        val isHighQuality: Boolean,
    )

    /** Sales notification settings of the retainers; an empty list turns them all off. */
    data class MarketRetainersSalesNotification(
        val items: List<SalesNotification>,
    )
}
