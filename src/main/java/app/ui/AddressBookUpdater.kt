/*
 * Receives the per-category section map and updates the owning fragment's views for its current
 * category. Missing or empty data leads to the blank warning, as does all-empty data for some
 * categories. Otherwise the sections drop blocked characters and go to onListLoaded. They are then
 * reopened as the view model records, and the list replaces the icon and warning.
 */
package app.ui

import android.view.View
import app.dto.AddressBookCharacter2
import model.AddressBookCategory
import sound.AddressBookSection

class AddressBookUpdater(val CF: app.ui.AddressBookFragment) : Function1<Map<AddressBookCategory, List<AddressBookSection>>, Unit> {
    override fun invoke(sections: Map<AddressBookCategory, List<AddressBookSection>>) {
        val filtered = sections[CF.category]
        if (filtered == null || filtered.isEmpty()) {
            AddressBookFragment.showWarning(CF)
            return
        }
        // Falls back to 0 without a view model or count. For example, two sections with no items
        // and no count give 0 and 0, so the check below shows the warning.
        val expectedSize = CF.getViewModel()?.sectionCounts?.get(CF.category) ?: 0
        val items = arrayListOf<AddressBookCharacter2>()
        filtered.forEach {
            it.items.toCollection(items)
        }
        val actualSize = items.size
        // Only these categories show the blank warning when nothing was counted or loaded.
        when (CF.category) {
            AddressBookCategory.ALL,
            AddressBookCategory.FRIEND_LIST,
            AddressBookCategory.OTHER -> {
                if (expectedSize <= 0 && actualSize <= 0) {
                    AddressBookFragment.showWarning(CF)
                    return
                }
            }
            else -> {
            }
        }
        // characters holds items minus blocked or blacklisted ones, and is set before onListLoaded
        // receives the sections.
        filtered.forEach { section ->
            section.characters = section.items.filterNot { it.isBlockedOrBlackList() }
        }
        CF.onListLoaded(filtered)
        filtered.forEachIndexed { index, section ->
            if (CF.getViewModel()?.isSectionOpen(section.header.sectionID) == true) {
                CF.listView?.expandGroup(index)
            }
        }
        CF.warning?.visibility = View.GONE
        CF.loadingIcon?.visibility = View.GONE
        CF.listView?.visibility = View.VISIBLE
    }

}
