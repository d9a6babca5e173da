package com.quanefen.sight.dto.response

import app.model.CatalogListing
import java.io.Serializable

/** The catalog entries listed on the market for one category; null when the server sends none. */
data class MarketCategoryListingsResponse(
    val entries: List<CatalogListing.CatalogEntry>? = null,
) : Serializable
