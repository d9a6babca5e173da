package app.model

import app.model3.SettingsEntry
import java.io.Serializable

/**
 * A market item on the favourites list (row of t_favorite_market_item): the item, whether HQ is
 * required (hq 1), the price to watch for, the last match and listing counts and whether a
 * notification is wanted. [name] and [itemInfo] are filled from the game data for display.
 */
class FavoriteItem(
    @JvmField var catalogId: Int = 0,
    @JvmField var eorzeadbItemId: String? = null,
    @JvmField var icon: String? = null,
    @JvmField var hq: Int = 0,
    @JvmField var watchPrice: Int = 0,
    @JvmField var matchCount: Int = 0,
    @JvmField var exhibitionCount: Int = 0,
    @JvmField var createdAt: Long = 0L,
    @JvmField var notification: Boolean = false,
) : Serializable {
    @JvmField var name: String? = null
    /** True when either quality matches (hq 0). */
    @JvmField var anyQuality: Boolean = false
    @JvmField var itemInfo: SettingsEntry? = null

    val itemId: Int get() = catalogId
    val hqFlag: Int get() = hq
    val hasNotification: Boolean get() = notification
    /** Listings currently match the watched price. */
    val hasAlert: Boolean get() = matchCount > 0
}
