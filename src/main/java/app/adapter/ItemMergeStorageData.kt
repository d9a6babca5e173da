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
)
