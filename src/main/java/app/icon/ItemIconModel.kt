package app.icon

import app.model.ItemData
import app.model.CatalogListing
import com.quanefen.sight.common.ui.app.CommonStainIcon.StainIconState
import com.quanefen.sight.common.ui.app.CommonStainIcon.StainState

/**
 * What an item icon (CommonItemIcon) shows: the icon image, the dye slots, the quantity and the
 * HQ mark, and the mode it is drawn in.
 */
object ItemIconModel {

    enum class ItemIconViewMode {
        VIEW_MODE_CATALOG_ITEM,
        VIEW_MODE_BASIC_PREVIEW;

        companion object {
            /** An item the user holds is drawn as a basic preview, with quantity and mark. */
            @JvmField
            val VIEW_MODE_USER_ITEM = VIEW_MODE_BASIC_PREVIEW
        }
    }

    /** The screen that can open an item's details from its icon. */
    interface InspectButtonHost

    /**
     * One item as an icon shows it. stackSize is the item's stack limit, quantity the held count
     * and markType 1 marks a high-quality item. stains holds the two dye slots.
     */
    class ItemIconData @JvmOverloads constructor(
        val iconPath: String,
        val stackSize: Int,
        val stains: List<StainIconState>,
        val categoryId: Int,
        val quantity: Int,
        val markType: Int = 0,
        val firstOption: String? = null,
        val secondOption: String? = null,
        val isTall: Boolean = false
    )

    /** What CommonItemIcon binds: built from an ItemIconData for the current view mode. */
    class ItemIconState {
        var iconUrl: String? = null
        var firstStain: StainIconState? = null
        var secondStain: StainIconState? = null
        var quantityText: String? = null
        var isMarked: Boolean = false
        var firstOption: String? = null
        var secondOption: String? = null
        var isTall: Boolean = false
    }

    object ItemIconFactory {
        /** The icon of a held item: its stack, its HQ mark and its two dye slots. */
        @JvmStatic
        fun create(item: ItemData.ItemEntry2, host: InspectButtonHost?): ItemIconData {
            val entry = item.item.entry
            val dyes = item.stains.orEmpty()
            val stains = (0..1).map { i ->
                val dye = dyes.getOrNull(i)
                StainIconState(
                    index = i + 1,
                    colorValue = dye?.color.orEmpty(),
                    isEnabled = dye != null,
                    name = dye?.name.orEmpty()
                )
            }
            return ItemIconData(
                entry.icon.orEmpty(),
                item.settings?.mask ?: 1,
                stains,
                item.settings?.groupId ?: 0,
                entry.stack,
                entry.hq,
                isTall = (item.settings?.height ?: 1) > 1
            )
        }

        @JvmStatic
        fun fromUserItem(item: ItemData.ItemEntry2, host: InspectButtonHost?): ItemIconData = create(item, host)
    }

    /** The view modes under the names the item screens use. */
    object ViewMode {
        @JvmField val VIEW_MODE_CATALOG_ITEM = ItemIconViewMode.VIEW_MODE_CATALOG_ITEM
        @JvmField val VIEW_MODE_USER_ITEM = ItemIconViewMode.VIEW_MODE_BASIC_PREVIEW
    }

    /** The dye colours of a listed item's two slots, and whether dyeing is unlocked for it. */
    data class StainNames(val first: String, val second: String, val unlocked: Boolean)

    /** The icon of a held item. */
    @JvmStatic
    fun fromItem(item: ItemData.ItemEntry2, detailsLink: String?): ItemIconData = ItemIconFactory.create(item, null)

    /** The icon of a catalog item: its dye slots come from the catalog's dye, when it has one. */
    @JvmStatic
    fun fromCatalog(d: CatalogListing.ListingRefArg, linkIcon: String?, isRecipe: Boolean): ItemIconData {
        val stains = (0..1).map { i ->
            val dye = d.dyes?.getOrNull(i)
            StainIconState(index = i + 1, colorValue = dye?.color.orEmpty(), isEnabled = dye != null, name = dye?.name.orEmpty())
        }
        return ItemIconData(linkIcon.orEmpty(), d.setting.mask ?: 1, stains, d.setting.groupId ?: 0, 0,
            isTall = (d.setting.height ?: 1) > 1)
    }

    @JvmStatic
    fun fromNames(first: String, second: String, unlocked: Boolean): StainNames = StainNames(first, second, unlocked)

    /** The icon of a market listing, its dye slots given as StainStates. */
    @JvmStatic
    fun IconData(iconPath: String, stackSize: Int, stains: List<StainState>, categoryId: Int, quantity: Int, markType: Int): ItemIconData =
        ItemIconData(iconPath, stackSize,
            stains.map { StainIconState(index = it.index, colorValue = it.name, isEnabled = it.isEnabled, isShown = it.isShown) },
            categoryId, quantity, markType)
}
