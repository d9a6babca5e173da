package app.error

import java.io.Serializable

/**
 * One SightMessengerIcon row of sight.sqlite: a chat room icon's id (Key), its string key (Tag),
 * the category it is listed under and the theme attribute of its image.
 */
data class MessengerIcon(
    val id: Int,
    val text: String,
    val category: NumberLabel,
    val iconName: String
) : Serializable {
    val attrName: String get() = iconName
}
