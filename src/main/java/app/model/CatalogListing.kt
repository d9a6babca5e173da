package app.model

import androidx.recyclerview.widget.DiffUtil
import app.model3.DyeEntry
import app.model3.SettingsEntry
import java.io.Serializable

/**
 * Market catalog rows: a key naming an item, and the item resolved from the game data.
 */
object CatalogListing {

    /** Names one catalog item: its name, item id, label and the requested count. */
    data class CatalogEntry(
        val name: String,
        val id: Int,
        val label: String,
        val count: Int,
    ) : Serializable {
        /** Catalog entries are matched on the item id. */
        val key: Int get() = id
    }

    /** A catalog item: the key it was requested by, its game data and, for dyes, the dye. */
    data class ListingRefArg(
        val key: CatalogEntry,
        val setting: SettingsEntry,
        val dyes: List<DyeEntry>?,
    ) : Serializable {
        val id: Int get() = key.id
        val name: String get() = key.name
        val label: String get() = key.label
        val count: Int get() = key.count
        val itemDetails: SettingsEntry get() = setting
        /** The catalog item's id. */
        val itemId: Int? get() = key.id
        /** The catalog item's id, as the acquired-items check takes it. */
        val catalogId: Int get() = key.id
        /** The item's game data, as the category screen's filters read it. */
        val item: SettingsEntry get() = setting

        companion object {
            @JvmField
            val DIFF = object : DiffUtil.ItemCallback<ListingRefArg>() {
                override fun areItemsTheSame(oldItem: ListingRefArg, newItem: ListingRefArg): Boolean =
                    oldItem.key == newItem.key

                override fun areContentsTheSame(oldItem: ListingRefArg, newItem: ListingRefArg): Boolean =
                    oldItem == newItem
            }
        }
    }
}
