/*
 * Finds contact cids that appear only in the block list and those that appear only in the favorite
 * list, and builds a contact comparator chosen by a stored setting. groupContacts makes two
 * mirrored passes over the same map. Each pass gathers the cids of every list except one, then
 * keeps the cids of that excluded list that are missing from the gathered set.
 * createSortComparator does not depend on the grouping.
 */
package address.book

import com.quanefen.sight.common.util.SettingUtil
import app.dto.AddressBookCharacter2
import gb.MutableCollections
import gb.IterableHelpers
import app.key.ListKey
import sound.AddressBookSection
import java.util.Comparator

object AddressBookGrouper {

    /**
     * Collects the cids found only in the block list, followed by those
     * found only in the favorite list.
     */
    @JvmStatic
    fun groupContacts(
        addressBookDatas: Map<ListKey, List<AddressBookSection>>
    ): ArrayList<String> {

        // First pass leaves out favorites, so nonFavoriteKeys holds the cids of every other list,
        // block list included.
        var tempFriendDatas = mutableMapOf<ListKey, List<AddressBookSection>>()

        addressBookDatas.forEach {
            if (it.key != ListKey.FAVORITE_LIST) {
                tempFriendDatas[it.key] = it.value
            }
        }

        val originSumList = ArrayList<AddressBookCharacter2>()

        tempFriendDatas.forEach {
            val tempList = ArrayList<AddressBookCharacter2>()
            val items = it.value

            items.forEach {
                val copyList = it.characters
                    .map { it.copy() }
                MutableCollections.addAll(copyList, tempList)
            }

            MutableCollections.addAll(tempList, originSumList)
        }

        // distinctBy keeps the first entry for each cid, so nonFavoriteKeys has no repeats; it is
        // only used for membership checks.
        val filterValues = originSumList.distinctBy {
            it.cid
        }

        val nonFavoriteKeys = filterValues
            .map {
                it.cid
            }

        // A missing favorite list counts as empty, which leaves favoriteOnlyKeys empty.
        val favoriteData = addressBookDatas[ListKey.FAVORITE_LIST].orEmpty()
        val favoriteSumList = mutableListOf<String>()

        favoriteData.forEach {
            val tempList = it.characters
                .map {
                    it.cid
                }
            MutableCollections.addAll(tempList, favoriteSumList)
        }

        val favoriteOnlyKeys = mutableListOf<String>()

        // favoriteSumList is not deduplicated, so a cid listed twice in favorites and nowhere else
        // is added twice. Example: FRIEND {a, b}, BLOCK {b, c} and FAVORITE {a, d} give
        // nonFavoriteKeys {a, b, c} and favoriteOnlyKeys [d].
        favoriteSumList.forEach {

            val isContain = nonFavoriteKeys.contains(it)

            if (!isContain) {
                favoriteOnlyKeys.add(it)
            }
        }

        // The map is reset before the second pass, so that pass includes the favorite list and
        // leaves out only the block list.
        tempFriendDatas = mutableMapOf()

        addressBookDatas.forEach {
            if (it.key != ListKey.BLOCK_LIST) {
                tempFriendDatas[it.key] = it.value
            }
        }

        val originList = ArrayList<AddressBookCharacter2>()

        tempFriendDatas.forEach {
            val value = it.value
            val tempList = ArrayList<AddressBookCharacter2>()
            value.forEach {
                val items = it.characters.map {
                    it.copy()
                }
                MutableCollections.addAll(items, tempList)
            }
            MutableCollections.addAll(tempList, originList)
        }

        val originValues = originList.distinctBy {
            it.cid
        }

        val nonBlockKeys = originValues.map {
            it.cid
        }

        // A block cid also present in any other list is dropped.
        val blockData = addressBookDatas[ListKey.BLOCK_LIST].orEmpty()
        val blockKeys = mutableListOf<String>()
        blockData.forEach {

            val items = it.characters.map {
                it.cid
            }

            MutableCollections.addAll(items, blockKeys)
        }

        val blockOnlyKeys = mutableListOf<String>()

        // Continuing the example, nonBlockKeys is {a, b, d}, so only c is kept; b is dropped
        // because the friend list also holds it.
        blockKeys.forEach {

            val isContain = nonBlockKeys.contains(it)

            if (!isContain) {
                blockOnlyKeys.add(it)
            }
        }


        // The block-only list is passed first, giving [c, d] in the example. No cid can land in
        // both parts, because each part excludes every cid found in the other's list.
        return IterableHelpers.concat(
            blockOnlyKeys, favoriteOnlyKeys
        )
    }

    @JvmStatic
    fun createSortComparator(): Comparator<AddressBookCharacter2> {

        // The setting is read on every call, so a changed value applies the next time a comparator
        // is built.
        val isSortOnline = SettingUtil.getBoolean2("is_sort_online", true)

        // Both branches wrap a base comparator, extended with then, inside three nested
        // comparators; the online branch chains one more then step than the other.
        return if (!isSortOnline) {
            ChainComparatorO(
                ChainComparatorF(
                    ChainComparatorE(
                        DescendingComparator<AddressBookCharacter2>().then(FlagComparator())
                    )
                )
            )
        } else {
            ChainComparatorO2(
                ChainComparatorF2(
                    PrimaryComparatorE(
                        ReverseRankComparator<AddressBookCharacter2>()
                            .then(FlagComparator2())
                            .then(NegatedFlagComparator())
                    )
                )
            )
        }
    }
}
