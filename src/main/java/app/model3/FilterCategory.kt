package app.model3

import java.io.Serializable

/**
 * An item UI category (ItemUICategory) with the kind it belongs to, its localized name, its
 * order within the kind and its font icon name.
 */
class FilterCategory(
    @JvmField val id: Int,
    @JvmField val kind: LabelKey,
    @JvmField val name: String?,
    @JvmField val priority: Int,
    @JvmField val icon: String?,
) : Serializable {
    val label: String? get() = name
    val iconName: String? get() = icon
    val uiCategoryId: Int? get() = id
    /** Order within the kind. */
    val order: Int get() = priority
}
