package app.error

/** A reaction emoji category: its id (1 is the frequently used one), string key and icon name. */
data class EmojiCategory(val id: Int, val name: String, val iconName: String)
