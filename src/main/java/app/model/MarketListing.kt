package app.model

import java.io.Serializable

/**
 * The result of putting an item on the market. When only part of a stack is listed,
 * [characterEntry] is the new listing row split off from it; it is null when the whole row was
 * listed.
 */
class MarketListing(
    @JvmField val characterEntry: ItemData.CharacterEntry? = null,
) : Serializable {
    /** The listed row, under the name the sell handler reads. */
    val character: ItemData.CharacterEntry? get() = characterEntry
}
