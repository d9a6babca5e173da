package app.model

import app.model3.DyeEntry
import app.model3.MateriaData
import app.model3.SettingsEntry
import java.io.Serializable

/**
 * Market board listings of an item.
 */
object ItemMarketListingDto {

    /**
     * One listing: the item, its quality (hq 1), stack size, unit price, the number of melded
     * materia, and the retainer selling it (name and town).
     */
    class MarketListing(
        @JvmField val listingId: String? = null,
        @JvmField val itemId: String = "",
        @JvmField val hq: Int = 0,
        @JvmField val stack: Int = 0,
        @JvmField val sellPrice: Int = 0,
        @JvmField val materias: Int = 0,
        @JvmField val town: Int = 0,
        @JvmField val retainerName: String? = null,
        @JvmField val signature: String? = null,
        @JvmField val crafted: Boolean = false,
        /** The key the server orders the listings by. */
        @JvmField val sortKey: String? = null,
    ) : Serializable {
        val retainerTown: Int get() = town
    }

    /**
     * A listing about to be bought, with the item's game data, the data of its materia and
     * dyes, its icon and database link, and the history entry it is saved under (item id, catalog id).
     */
    class PurchaseSnapshot(
        @JvmField val entry: MarketListing,
        @JvmField val itemDetails: SettingsEntry,
        @JvmField val materias: List<MateriaData> = emptyList(),
        @JvmField val stains: List<DyeEntry>? = null,
        @JvmField val icon: String? = null,
        @JvmField val detailsLink: String? = null,
        @JvmField val listing: Pair<String, Int> = Pair("", 0),
    ) : Serializable {
        /** Whether dye slot [index] holds a dye. */
        fun dyed(index: Int): Boolean = (stains?.getOrNull(index)?.key ?: 0) > 0
    }
}
