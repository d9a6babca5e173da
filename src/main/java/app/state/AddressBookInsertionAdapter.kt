package app.state

import app.error.StringPair
import app.error.TextCount
import app.model.CatalogListing
import app.model3.BridgeItem
import app.model3.CircleActivity
import app.model3.ClassJobInfo
import app.model3.DyeEntry
import app.model3.FilterCategory
import app.model3.IdLabel
import app.model3.ItemKey
import app.model3.LabelKey
import app.model3.MateriaData
import app.model3.NamedIntList
import app.model3.SettingsEntry

/**
 * The game.sqlite lists that [ItemListCache] keeps once read: each list starts empty and is
 * filled by the lookups that read game.sqlite (SightDataCache, CacheQueries).
 */
class AddressBookInsertionAdapter {
    /** SightDownloadIntDefine rows (key to value). */
    var cItems: List<TextCount> = emptyList()
    /** SightDownloadStringDefine rows (key to text). */
    var dItemsG6: List<StringPair> = emptyList()
    /** Town levels. */
    var vItems: List<IdLabel> = emptyList()

    var itemsFirst: List<SettingsEntry> = emptyList()
    var itemsSecond: List<CatalogListing.ListingRefArg> = emptyList()
    var itemsThird: List<DyeEntry> = emptyList()
    /** SightBridgeItem rows (currency tags, names and icons), read by the currency history. */
    var items: List<BridgeItem> = emptyList()
    val lookupCache = HashMap<Int, Boolean>()
    var bindingsById: Map<Int, CircleActivity> = emptyMap()
    val pendingRows = ArrayList<MateriaData>()
    val indexByName = HashMap<String, List<ClassJobInfo>>()
    var namedLists: List<NamedIntList> = emptyList()
    /** Item list kinds (ItemUIKind) and categories (ItemUICategory), read by the item list. */
    var kinds: List<LabelKey> = emptyList()
    var categories: List<FilterCategory> = emptyList()
    /** Equip slot categories (EquipSlotCategory), read by the armoury chest. */
    var eItems: List<ItemKey> = emptyList()

    /** Adds the entries, each replacing a held one with the same owner id. */
    fun setUniqueFirst(entries: List<SettingsEntry>) {
        itemsFirst = merge(itemsFirst, entries) { it.ownerId }
    }

    /** Adds the entries, each replacing a held one with the same id. */
    fun setUniqueSecond(entries: List<CatalogListing.ListingRefArg>) {
        itemsSecond = merge(itemsSecond, entries) { it.id }
    }

    /** Adds the entries, each replacing a held one with the same id. */
    fun setUniqueThird(entries: List<DyeEntry>) {
        itemsThird = merge(itemsThird, entries) { it.id }
    }

    private fun <T> merge(held: List<T>, added: List<T>, key: (T) -> Any?): List<T> {
        val addedKeys = added.map(key).toSet()
        return held.filter { key(it) !in addedKeys } + added
    }
}
