package app.error

/**
 * A display category row of sight.sqlite: its id (Key), display order, code, string key (Tag)
 * and the category group it belongs to.
 */
data class DisplayCategory(
    val key: Int,
    val displayOrder: Int,
    val code: String,
    val tag: String,
    val category: Int
)
