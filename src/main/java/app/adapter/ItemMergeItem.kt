package app.adapter

/** A merge candidate of a storage, as the storage groups list them. */
typealias ItemMergeItem = MergeItemData
