/*
 * Builds favorite-list entries from a member group. A null group yields an empty list. Otherwise,
 * the stored items matching the group's member ids are copied in member order, each with a fresh
 * random id and the favorite section, then sorted. Copies go to the callback, and the sorted list
 * goes to AddFavoriteListAction on an IO coroutine. The callback runs before that write starts, so
 * the entries may not be stored yet.
 */
package app.addressbook

import address.book.DescendingComparator
import address.book.ChainComparatorE as FirstThenByComparator
import address.book.FlagComparator
import address.book.ChainComparatorF as SecondThenByComparator
import address.book.ChainComparatorO as ThirdThenByComparator
import app.dto.AddressBookCharacter2
import app.list.UserAddressBookMapKeys
import app.model.MemberGroup
import com.quanefen.sight.repository.AddressBookRepository
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AddFavoriteListHandler(
    private val onResult: ((List<AddressBookCharacter2>) -> Unit)?,
    private val repository: AddressBookRepository
) : (MemberGroup?) -> Unit {
    override fun invoke(group: MemberGroup?) {
        if (group == null) {
            onResult?.invoke(emptyList())
            return
        }

        // Get the member IDs of the group
        val groupCharacters = group.members
        // lstCharacters is the list handed to the background action, while finalizedResults holds
        // the copies the callback receives.
        val lstCharacters = ArrayList<AddressBookCharacter2>()
        val finalizedResults = ArrayList<AddressBookCharacter2>()
        val adressBookDao = repository.database.itemDao()
        val adressBookItems = adressBookDao.findByIds(groupCharacters)
        for (sid in groupCharacters) {
            // Members with no stored item are skipped, and a member id listed twice yields two
            // entries, each with its own random id.
            val found = adressBookItems.firstOrNull { it.cid == sid }
            found?.let {
                val copied = it.copy()
                copied.addressBookID = UUID.randomUUID().toString()
                copied.sectionID = UserAddressBookMapKeys.FAVORITELIST
                lstCharacters.add(copied)
            }
        }
        lstCharacters.sortWith(
            ThirdThenByComparator(
                SecondThenByComparator(
                    FirstThenByComparator(
                        DescendingComparator<AddressBookCharacter2>().then(FlagComparator())
                    )
                )
            )
        )

        // Hand copies of the sorted entries to the callback
        for (character in lstCharacters) {
            finalizedResults.add(character.copy())
        }
        onResult?.invoke(finalizedResults)

        // Add the entries to the favorite list in the background
        CoroutineScope(Dispatchers.IO).launch {
            AddFavoriteListAction(repository, lstCharacters)()
        }
    }

}
