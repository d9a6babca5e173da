/*
 * Holds many lists and maps of model types as plain mutable fields with no synchronization. Most
 * fields are replaced by assignment. The three setUnique methods instead append and then rebuild
 * with distinctBy, so an entry already stored wins over a later one with the same id or key.
 */
package app.state

import app.error.StringPair
import app.error.TextCount
import app.model.CatalogListing
import app.model3.CircleActivity
import app.model3.DyeEntry
import app.model3.FilterCategory
import app.model3.IdLabel
import app.model3.ItemKey
import app.model3.ItemsByTypeQuery
import app.model3.LabelKey
import app.model3.NamedIntList
import app.model3.ProfileInfo
import app.model3.SettingsEntry
import app.model3.SimpleKey

class ListState {
                    /**
                     * Elements are typed as Any, so readers must cast what they get back.
                     */
                    val pendingRows = ArrayList<Any>()


        val rowsByKey = LinkedHashMap<Any, Any>()
        val mapByKey = LinkedHashMap<Any, Any>()


    var firstItems = mutableListOf<SettingsEntry>()

    // Appends the entries and keeps only the first one per owner id.
    fun setUniqueFirst(src: List<SettingsEntry>) {

        firstItems.addAll(src)
        // distinctBy returns a new list, so a reference to firstItems taken earlier no longer sees
        // later updates. For example, stored owners [5] plus incoming [5, 7] give [5, 7], with the
        // stored 5 kept.
        firstItems = firstItems.distinctBy { it.ownerId }.toMutableList()
    }


    var bindingsById: Map<Int, CircleActivity> = emptyMap()
    var extraRows = ArrayList<Any>()


    var extraEntries = ArrayList<Any>()

    var extraItems = ArrayList<Any>()

    var textCounts: List<TextCount> = emptyList()


    var itemKeys: List<ItemKey> = emptyList()




    var groupedIds: Map<Int, List<Int>> = emptyMap()


    var namedIntLists: List<NamedIntList> = emptyList()

    var stringPairs: List<StringPair> = emptyList()

    var profileInfos: List<ProfileInfo> = emptyList()



    var secondItems = mutableListOf<CatalogListing.ListingRefArg>()

    // Appends the entries and keeps only the first one per key.
    fun setUniqueSecond(src: List<CatalogListing.ListingRefArg>) {
        secondItems.addAll(src)
        // Like setUniqueFirst, this swaps in a new list object each call.
        secondItems = secondItems.distinctBy { it.key }.toMutableList()
    }

    var itemsByTypeQueries: List<ItemsByTypeQuery> = emptyList()


    var simpleKeys: List<SimpleKey> = emptyList()


    var labelKeys: List<LabelKey> = emptyList()


    var thirdItems = mutableListOf<DyeEntry>()

    // Appends the entries and keeps only the first one per key.
    fun setUniqueThird(src: List<DyeEntry>) {
        thirdItems.addAll(src)
        thirdItems = thirdItems.distinctBy { it.key }.toMutableList()
    }

    var filterCategories: List<FilterCategory> = emptyList()


    var idLabels: List<IdLabel> = emptyList()




}
