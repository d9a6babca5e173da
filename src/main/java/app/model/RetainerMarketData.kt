package app.model

import java.io.Serializable

/**
 * A retainer's market board data: the items it has listed and the state of each listing
 * (status 2 = no longer listed), and its sales (newest first).
 */
class RetainerMarketData(
    var listings: List<ItemData.CharacterEntry> = emptyList(),
    var characters: List<ItemGroup.Item> = emptyList(),
    /** The town the retainer is registered in, and that town's market tax rate. */
    var town: Int = 0,
    var taxRate: Int = 0,
    var history: List<ListingModels.ListingRow> = emptyList(),
) : Serializable
