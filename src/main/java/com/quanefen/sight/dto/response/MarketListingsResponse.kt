package com.quanefen.sight.dto.response

import app.model.ItemMarketListingDto
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The market board listings of one item on one world: the item's name, the world, when the
 * board was last updated, and the listings.
 */
data class MarketListingsResponse(
    @SerializedName("item") var item: String? = null,
    @SerializedName("world") var world: String = "",
    @SerializedName("lastUpdated") var lastUpdated: String? = null,
    @SerializedName("listings") var listings: ArrayList<ItemMarketListingDto.MarketListing> = ArrayList(),
) : Serializable
