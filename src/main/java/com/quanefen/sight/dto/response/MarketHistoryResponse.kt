package com.quanefen.sight.dto.response

import app.model.ListingModels
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The price history (past sales) of one item on one world; item, world and lastUpdated as in MarketListingsResponse (icon, HQ icon, name). */
data class MarketHistoryResponse(
    @SerializedName("item") var item: String? = null,
    @SerializedName("world") var world: String = "",
    @SerializedName("lastUpdated") var lastUpdated: String? = null,
    @SerializedName("history") var history: ArrayList<ListingModels.ListingRow> = ArrayList(),
) : Serializable
