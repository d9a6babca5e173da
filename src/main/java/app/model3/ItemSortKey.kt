package app.model3

import java.io.Serializable

/**
 * What an item list is sorted by: the name reading (Japanese only, otherwise empty), the item
 * kind, the category's priority within the kind, the game's sort id and the item key.
 */
data class ItemSortKey(
    val reading: String,
    val kindKey: Int,
    val categoryPriority: Int,
    val sortId: Int,
    val key: Int,
) : Serializable
