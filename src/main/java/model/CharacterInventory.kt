package model

import app.model.ItemData
import java.io.Serializable

/**
 * A character's items as returned by the item API, per storage: bag, armoury chest, equipped
 * gear, chocobo saddlebags, gil, crystals and the buyback list.
 */
class CharacterInventory(
    var bag: List<ItemData.CharacterEntry> = emptyList(),
    var armoryChest: List<ItemData.CharacterEntry>? = null,
    var equipment: List<ItemData.CharacterEntry>? = null,
    var chocoboBagFree: List<ItemData.CharacterEntry>? = null,
    var chocoboBagPaid: List<ItemData.CharacterEntry>? = null,
    var currency: ItemData.CharacterEntry? = null,
    var crystal: List<ItemData.CharacterEntry>? = null,
    var recycle: List<ItemData.CharacterEntry>? = null,
) : Serializable
