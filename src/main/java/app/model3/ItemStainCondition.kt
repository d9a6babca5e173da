/*
 * Immutable record pairing an integer Key with a Quest number; it is not Serializable.
 */
package app.model3

data class ItemStainCondition(val Key: Int, val Quest: Int)
