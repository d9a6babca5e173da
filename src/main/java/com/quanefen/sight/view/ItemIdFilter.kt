package com.quanefen.sight.view

import app.model.ItemData
import kotlin.jvm.internal.Lambda

/**
 * Predicate that accepts an ItemEntry2 whose item id appears in the given list.
 */
class ItemIdFilter(private val ids: List<String>) : Lambda<Boolean>(1), (Any) -> Boolean {
    override fun invoke(obj: Any): Boolean {
        return this.ids.contains((obj as ItemData.ItemEntry2).item.id)
    }
}
