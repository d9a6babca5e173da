/*
 * Holds a Long updatedAt value and a reassignable list of FavoriteItem, each bound to its JSON
 * key.
 */
package com.quanefen.sight.dto.response

import da.JsonKey
import app.model.FavoriteItem
import java.io.Serializable

data class MarketFavoriteResponse(@field:JsonKey("updatedAt") val updatedAt: Long,
                                  @field:JsonKey("items") var items: List<FavoriteItem>) : Serializable
