/*
 * Immutable record pairing an integer Key with a SlotMax value.
 */
package app.model3

data class SightEquipSlot(val Key: Int, val SlotMax: Int)
