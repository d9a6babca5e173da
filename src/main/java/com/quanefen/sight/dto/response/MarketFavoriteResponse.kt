package com.quanefen.sight.dto.response

import da.b_2
import app.model.FavoriteItem
import java.io.Serializable

/**
 * Java serialization also needs every FavoriteItem in items to be Serializable.
 */
data class MarketFavoriteResponse(@field:b_2("updatedAt") val updatedAt: Long,
                                  @field:b_2("items") var items: List<FavoriteItem>) : Serializable
