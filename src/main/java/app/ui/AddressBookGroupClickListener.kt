/*
 * Handles taps on address-book section headers. It saves the section's next open state in the
 * fragment's view model and lets the list expand or collapse it. When there is only one section
 * and it is not a linkshell list, the tap is consumed instead.
 */
package app.ui

import android.view.View
import android.widget.ExpandableListView
import app.adapter.AddressBookListAdapter
import sound.AddressBookSection
import com.quanefen.sight.app.data.ListKey.AddressBookSectionType

class AddressBookGroupClickListener(private val fragment: AddressBookFragment2) : ExpandableListView.OnGroupClickListener {
    override fun onGroupClick(parent: ExpandableListView, v: View, groupPosition: Int, id: Long): Boolean {
        val adapter: AddressBookListAdapter? = fragment.adapter
        val group = adapter?.getGroup(groupPosition)
        val addressBookSection: AddressBookSection = group as AddressBookSection
        val type: AddressBookSectionType? = AddressBookSectionType.fromValue(addressBookSection.section.sectionType)
        if (adapter != null) {
            // A single section stays expanded unless it is a linkshell list
            if (adapter.getGroupCount() <= 1 && type != AddressBookSectionType.LS && type != AddressBookSectionType.CWLS) {
                // Returning true stops the list from toggling the group, and no open state is
                // saved.
                return true
            }
        }
        // Saves the state the group will have after this tap, so a collapsed group is stored as
        // open. Returning false lets the list do the toggle itself.
        fragment.getViewModel().setSectionOpen(addressBookSection.section.sectionID, !parent.isGroupExpanded(groupPosition))
        return false
    }

}
