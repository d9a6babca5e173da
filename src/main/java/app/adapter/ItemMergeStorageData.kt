package app.adapter

import app.model.ItemData

/**
 * Equality covers all four fields, comparing mergeItemList elements in order.
 */
data class ItemMergeStorageData(
    val storage: ItemData.Inventory,
    val bagAcquired: Boolean,
    val enable: Boolean,
    val mergeItemList: List<ItemMergeItem>
) {
    val enabled: Boolean get() = enable
    /** The storage's candidates and the storage (its owner) under the screen's names. */
    val items: List<ItemMergeItem> get() = mergeItemList
    val character: ItemData.Inventory get() = storage
}
