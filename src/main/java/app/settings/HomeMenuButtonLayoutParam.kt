package app.settings

import app.ui.util.HomeCategory
import app.ui.util.HomeMenuType
import app.ui.util.HomeSubCategory

/**
 * equals and hashCode include the var fields, so changing them changes both.
 */
data class HomeMenuButtonLayoutParam(
    val id: String,
    val menuType: HomeMenuType,
    var category: HomeCategory,
    var subCategory: HomeSubCategory,
    var option: Any?,
    var columnSpanSize: Int,
    var rowSpanSize: Int
) {
    /** Grid columns the button spans. */
    val width: Int get() = columnSpanSize

    /** Grid rows the button spans. */
    val height: Int get() = rowSpanSize
}
