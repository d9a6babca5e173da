/*
 * Wraps an optional callback: a non-null response's items and updatedAt are saved to
 * SearchHistoryRepository first, then the callback receives the response, even when null.
 */
package app.api.requests

import app.db.tasks.SearchHistoryRepository
import com.quanefen.sight.dto.response.MarketFavoriteResponse

internal class MarketFavoriteCallback(
  private val callback: ((MarketFavoriteResponse?) -> Unit)?,
) : (MarketFavoriteResponse?) -> Unit {

  override fun invoke(response: MarketFavoriteResponse?) {
    response?.run { SearchHistoryRepository.saveMarketFavorites(items, updatedAt) }
    callback?.run { this.invoke(response) }
  }

}
