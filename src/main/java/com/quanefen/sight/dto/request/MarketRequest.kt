package com.quanefen.sight.dto.request

import com.quanefen.sight.dto.response.SalesNotification

/**
 * Holds no state; it only groups the market board request bodies.
 */
class MarketRequest {

    /** paymentType is the sight.sqlite PAYMENT_USE_TYPE_* that pays the app's fee (points or coins). */
    data class PurchaseItem(
        val itemName: String,
        val quantity: Int,
        val worldName: String,
        val price: Int,
        val paymentType: Int = 0,
    )

    /** An item row to list: its id, its owner ("character" or "retainer") and storage, the unit price, the count and the retainer that sells it. */
    data class RegisterListing(
        val itemId: String,
        val type: String,
        val storageType: String,
        val sellPrice: String,
        val stack: Int,
        val retainerId: String,
    )

    data class MarketFavoriteNotification(
        val favoriteIds: List<Int>,
    )

    /** A favourite: the item, hq 1 when only high quality counts, the price watched for and whether matches are notified. */
    data class MarketFavoriteSave(
        val itemId: Int,
        val hq: Int,
        val watchPrice: Int,
        val notification: Boolean,
    )

    /** Sales notification settings of the retainers; an empty list turns them all off. */
    data class MarketRetainersSalesNotification(
        val items: List<SalesNotification>,
    )
}
