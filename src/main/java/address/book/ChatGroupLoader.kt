package address.book

import app.model.ItemData

/**
 * Armory chest limits: how many items one armory category can hold.
 */
object ChatGroupLoader {
    /** Slots in each armory chest category. */
    const val ARMORY_SLOTS_PER_CATEGORY = 35

    /** Capacity of the armory category that [item] would be moved into. */
    @JvmStatic
    fun getGroupCount(item: ItemData.ItemEntry2): Int = ARMORY_SLOTS_PER_CATEGORY
}
