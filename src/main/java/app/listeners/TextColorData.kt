/*
 * Immutable pairing of a color string with its color-name tag.
 */
package app.listeners

data class TextColorData(val color: String, val colorNameTag: String)
