package widget

import androidx.lifecycle.ViewModel
import app.db.tasks.SearchHistoryRepository
import app.model3.ProfileInfo

/**
 * State of the market category screen: the character data load state, a category chosen while
 * loading, and the ids of the items the character has acquired.
 */
class WorldHeaderUi : ViewModel() {

    /** Load state of the character data shown in the header. */
    enum class WorldLoadState {
        /** Character data is being fetched. */
        CONNECTING,
        /** Nothing is loading. */
        WAIT
    }

    var loadState: WorldLoadState? = null

    /** A category picked while loading; it is applied once the load state returns to WAIT. */
    var pendingCategory: ProfileInfo? = null

    /** Item ids the character has acquired, or null before they are loaded. */
    var characters: ArrayList<*>? = null

    fun isAcquired(catalogId: Number): Boolean = characters?.contains(catalogId.toInt()) == true

    fun hasWorld(catalogId: Number): Boolean = isAcquired(catalogId)

    fun hasCatalogEntry(itemId: Number): Boolean = isAcquired(itemId)

    /** Whether the item is in the market favourites. */
    fun isFavorite(catalogId: Number): Boolean {
        val id = catalogId.toInt()
        return SearchHistoryRepository.readFavoriteMarketItems().any { it.catalogId == id }
    }
}
