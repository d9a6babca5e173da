/*
 * Holds one favorite entry for a character and, when invoked, sends the item, world, sort order
 * and high-quality flag as a MarketFavoriteSave body to the market service, with the character ID
 * and headers.
 */
package app.api.requests

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.MarketRequest

class MarketFavoritesSaveRequest(
    private val characterId: String,
    private val itemId: Int,
    private val worldId: Int,
    private val sortOrder: Int,
    private val isHighQuality: Boolean
) {
    suspend operator fun invoke(header: Map<*, *>): Any? {
        return SightApplication.instance.marketService
            .saveMarketFavorites(
                characterId,
                header,
                MarketRequest.MarketFavoriteSave(itemId, worldId, sortOrder, isHighQuality)
            )
    }
}
