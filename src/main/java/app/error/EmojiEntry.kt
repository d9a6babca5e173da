package app.error

/**
 * One SightReactionEmoji row of sight.sqlite: the emoji's id, its category, the code points it
 * is drawn from, its string key (Tag) and its order within the category.
 */
data class EmojiEntry(
    val id: Int,
    val category: Int,
    val code: String,
    val tag: String,
    val displayOrder: Int
)
