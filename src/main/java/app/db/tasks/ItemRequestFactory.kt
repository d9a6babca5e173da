package app.db.tasks

import app.model.CatalogListing

/** Builds the catalog item that opens the market listing screen for a stored item. */
object ItemRequestFactory {

    /**
     * The catalog entry of [catalogId] with its game data; its label is the item's page id on the
     * game database site. Null when the game data has no such item.
     */
    fun create(eorzeadbItemId: String?, catalogId: Int, icon: String?): CatalogListing.ListingRefArg? {
        val setting = CacheQueries.filterMissingIds(listOf(catalogId)).firstOrNull() ?: return null
        val entry = CatalogListing.CatalogEntry(setting.name ?: "", catalogId, eorzeadbItemId ?: "", 0)
        return CatalogListing.ListingRefArg(entry, setting, null)
    }
}
