/*
 * Opens a detail dialog for the address book entry tapped in the owner's expandable list.
 */
package app.ui

import android.view.View
import android.widget.ExpandableListView
import app.dto.AddressBookCharacter2

/**
 * 子项点击监听器
 */
class ExpandableChildClickListener : ExpandableListView.OnChildClickListener {
    private val owner: AddressBookFragment2

    constructor(owner: AddressBookFragment2) {
        this.owner = owner
    }

    override fun onChildClick(
        parent: ExpandableListView,
        clickedView: View,
        groupPosition: Int,
        childPosition: Int,
        id: Long
    ): Boolean {
        // The safe cast gives null if the adapter is missing or the child is not an
        // AddressBookCharacter2, and then the tap shows nothing.
        val character = owner.adapter?.getChild(
            groupPosition,
            childPosition
        ) as? AddressBookCharacter2
        if (null != character) {
            clickedView.isSelected = true
            CharacterDetailDialog.showCharacter(character)
        }
        // Returns true even when no dialog opened, so the tap always counts as handled.
        return true
    }
}
