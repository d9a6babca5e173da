/*
 * Each test sorts a few characters with the chain and compares names or worlds against a fixed
 * list, so any reordered or changed link shows up as a wrong order.
 */
package address.book

import app.dto.AddressBookCharacter2
import org.junit.Assert.assertEquals
import org.junit.Test

/** The address book's online ordering, chained as AddressBookClickListener chains it. */
class AddressBookOrderTest {

    private fun character(name: String, sightUser: Boolean, online: Int, world: String = "W") =
        AddressBookCharacter2(characterName = name, isSightUser = sightUser, onlineStatus = online, world = world)

    private val onlineOrder = ChainComparatorO2<AddressBookCharacter2>(
        ChainComparatorF2(
            PrimaryComparatorE(
                ReverseRankComparator<AddressBookCharacter2>()
                    .then(FlagComparator2())
                    .then(NegatedFlagComparator())
            )
        )
    )

    @Test
    fun appUsersFirstThenNotOnlineBeforeOnlineThenByName() {
        // Cid, an offline (0) app user, leads; Ann and Bea, online app users, follow by name; Zed,
        // offline but not an app user, ends last.
        val sorted = listOf(
            character("Zed", sightUser = false, online = 0),
            character("Bea", sightUser = true, online = 1),
            character("Ann", sightUser = true, online = 1),
            character("Cid", sightUser = true, online = 0),
        ).sortedWith(onlineOrder)
        assertEquals(listOf("Cid", "Ann", "Bea", "Zed"), sorted.map { it.characterName })
    }

    @Test
    fun sameNameFallsBackToWorld() {
        // The two tie on app use, status and name, and come in reverse of the expected order, so
        // only a world comparison can make this pass.
        val sorted = listOf(
            character("Ann", sightUser = true, online = 0, world = "Tonberry"),
            character("Ann", sightUser = true, online = 0, world = "Alpha"),
        ).sortedWith(onlineOrder)
        assertEquals(listOf("Alpha", "Tonberry"), sorted.map { it.world })
    }
}
