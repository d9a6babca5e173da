package com.quanefen.sight.dto

import java.io.Serializable

/**
 * Items of an item list.
 */
class ItemListDto(val items: List<FullItem> = emptyList()) : Serializable {

    /** Item master data; imageKey names the item's icon image. */
    data class Item(
        val key: String = "",
        val name: String = "",
        val imageKey: String = ""
    ) : Serializable

    /** One list row: the item with its details. */
    data class FullItem(val item: Item) : Serializable
}
