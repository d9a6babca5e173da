/*
 * Keeps loaded characters in LiveData and builds status-grouped schedule member sections from
 * them. loadMembersByCids stores each loaded list, updateAddressBookDatas swaps in matching
 * characters from the address book data and re-sorts, and rebuildSections joins the schedule's
 * members with those characters. rebuildSections reads both characters.value and addressBook, so
 * both must be set before it yields any sections.
 */
package widget

import address.book.AddressBookGrouper
import androidx.lifecycle.MutableLiveData
import app.adapter.ScheduleMemberListAdapter.ScheduleMemberChildItem
import app.adapter.ScheduleMemberListAdapter.ScheduleMemberGroupItem
import app.dto.AddressBookCharacter2
import app.key.ListKey
import app.model.ListingModel.Schedule
import sound.AddressBookSection

class CharacterListPresenter : AddressBookViewModel() {
    var addressBook: Schedule? = null

    val characters = MutableLiveData<List<AddressBookCharacter2>>()

    val sections = ArrayList<ScheduleMemberGroupItem>()

    override fun updateAddressBookDatas(addressBookDatas: Map<ListKey, List<AddressBookSection>>) {
        super.updateAddressBookDatas(addressBookDatas)

        // With nothing loaded yet there is nothing to merge.
        val datas = characters.value ?: return
        if (datas.isEmpty()) return

        // Copies keep the order of datas, so an index found in datas addresses the same character
        // in resultDatas.
        val newDatas = datas.map { it.copy() }
        val resultDatas = newDatas.toMutableList()
        for (data in datas) {
            val list: MutableList<AddressBookCharacter2> = ArrayList()

            for ((_, _sectionDatas) in addressBookDatas) {
                val sectionDatas: MutableList<AddressBookCharacter2> = ArrayList()
                for (sd in _sectionDatas) {
                    val chas: List<AddressBookCharacter2> = sd.characters.filter { it.cid == data.cid }

                    sectionDatas.addAll(chas)
                }
                list.addAll(sectionDatas)
            }
            // Across all keys and sections, the first character with a matching cid wins;
            // characters without a match keep their copy.
            val c = list.firstOrNull() ?: continue

            // With duplicate cids, only the first position holding that cid is replaced.
            val index = datas.indexOfFirst { it.cid == c.cid }
            if (index < 0) continue

            // The incoming character is changed in place to keep the section ID already assigned
            // here.
            c.sectionID = resultDatas[index].sectionID
            resultDatas[index] = c
        }
        characters.value = (resultDatas.sortedWith(AddressBookGrouper.createSortComparator()))
    }

    fun rebuildSections() {
        // Cleared first, so an early return below leaves no stale groups.
        sections.clear()

        val cs = characters.value ?: return
        val characters = cs.toMutableList()

        this.addressBook?.members ?: return
        val schedule = addressBook!!
        val members = schedule.members

        val datas =
            members.mapNotNull { v ->
                val c = characters.firstOrNull { it.cid == v.cid } ?: return@mapNotNull null
                ScheduleMemberChildItem(
                    c,
                    v
                )
            }

        // App users first, then by answer, existing characters before deleted ones, then name,
        // data centre and world.
        val comparator = ThenByOComparator<ScheduleMemberChildItem>(ThenByFieldComparator<ScheduleMemberChildItem>(ThenByEComparator(
            ThenByFComparator<ScheduleMemberChildItem>(PriorityComparator()).then(TimeComparator())
        )))
        java.util.Collections.sort(datas, comparator)

        // Groups appear in this order; a member with a status outside 0 to 4 lands in none of
        // them.
        val statuses = listOf(1, 2, 0, 4)
        statuses.forEach {
            val group = ScheduleMemberGroupItem(it)
            // The group for status 0 also takes the members with status 3
            val target =
                if (it != 0) {
                    listOf(it)
                } else {
                    listOf(it, 3)
                }
            // Filtering keeps the sorted order within each group.
            group.members.addAll(datas.filter { target.contains(it.schedule.status) })
            sections.add(group)
        }
    }

    override fun loadMembersByCids(cids: List<String>, onSuccess: ((List<AddressBookCharacter2>) -> Unit)?, onError: ((Throwable?) -> Unit)?) {
        super.loadMembersByCids(cids, { characterDtos ->
            this@CharacterListPresenter.characters.value = (characterDtos)
            onSuccess?.invoke(characterDtos)
        }, onError)
    }
}
