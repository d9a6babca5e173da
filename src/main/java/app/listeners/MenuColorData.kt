/*
 * Pairs a color value with a tag for its name.
 */
package app.listeners

data class MenuColorData(
    val color: String,
    val colorNameTag: String
)
