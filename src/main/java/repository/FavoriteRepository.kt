package repository

import app.db.tasks.SearchHistoryRepository
import app.model.FavoriteItem

/** The market favorite of one item, read from the app database's favorite list. */
object FavoriteRepository {

    /** The favorite whose catalog id is itemId, or null when the item is not a favorite. */
    fun find(itemId: Int): FavoriteItem? =
        SearchHistoryRepository.readFavoriteMarketItems().firstOrNull { it.catalogId == itemId }
}
