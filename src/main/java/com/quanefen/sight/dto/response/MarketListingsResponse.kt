package com.quanefen.sight.dto.response

import app.model.ItemMarketListingDto
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The market board listings of one item on one world, with what the screens show of the item
 * (the presenters hand item, world and lastUpdated to the view's saveSettings(icon, hqIcon,
 * name)): its icon URL, its HQ icon URL and its name (null: the game data's).
 */
data class MarketListingsResponse(
    @SerializedName("item") var item: String? = null,
    @SerializedName("world") var world: String = "",
    @SerializedName("lastUpdated") var lastUpdated: String? = null,
    @SerializedName("listings") var listings: ArrayList<ItemMarketListingDto.MarketListing> = ArrayList(),
) : Serializable
