package app.ui

import android.view.View
import android.widget.AdapterView
import android.widget.ExpandableListView
import app.dto.AddressBookCharacter2
import app.listeners.AddressBookPage
import app.ui2.CharacterPopupMenu

/**
 * Long press on a character row of the address book list: opens the character menu for that
 * character, its choice handled by the hosting address book screen. Headers take no long press.
 */
class AlarmLongClickListener(private val fragment: AddressBookFragment2) : AdapterView.OnItemLongClickListener {
    override fun onItemLongClick(parent: AdapterView<*>, view: View, position: Int, id: Long): Boolean {
        val listView = parent as ExpandableListView
        val packed = listView.getExpandableListPosition(position)
        if (ExpandableListView.getPackedPositionType(packed) != ExpandableListView.PACKED_POSITION_TYPE_CHILD) return false
        val character = fragment.adapter?.getChild(
            ExpandableListView.getPackedPositionGroup(packed),
            ExpandableListView.getPackedPositionChild(packed)
        ) as? AddressBookCharacter2 ?: return false
        val page = fragment.activity as? AddressBookPage ?: return false
        val menu = CharacterPopupMenu(page, view)
        menu.updateForCharacter(character)
        menu.setOnMenuItemClickListener { item ->
            CharacterPopupMenu.CharacterMenuActions.handleMenuItem(item.itemId, character, page)
            true
        }
        fragment.helper = menu
        menu.show()
        return true
    }
}
