package app.adapter

import address.book.ViewAnimations
import android.view.View
import android.widget.ImageView
import app.chat.viewholder.CharacterViewHolder
import app.data.ImageItemList
import app.dto.AddressBookCharacter2
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import java.io.Serializable

/**
 * Click listener shared by the item grid cells and the address book character rows.
 */
class ClickHandler : View.OnClickListener {

    /**
     * Fields are typed loosely and cast back according to kind: 0 for a grid cell, 1 for a
     * character row.
     */
    val owner: Any?
    val extra: Any?
    val position: Int
    val value: Serializable?
    // Indicates which handler this instance represents
    val kind: Int

    /** Constructor for grid interactions from ItemGridAdapter */
    constructor(owner: ItemGridAdapter, position: Int, extra: View, value: ImageItemList.Item) {
        this.kind = 0
        this.owner = owner
        this.position = position
        this.extra = extra
        this.value = value
    }

    /** Constructor for character interactions from AddressBookAdapter4 */
    constructor(owner: CharacterViewHolder, extra: AddressBookAdapter4, position: Int, value: AddressBookCharacter2) {
        this.kind = 1
        this.owner = owner
        this.extra = extra
        this.position = position
        this.value = value
    }

    override fun onClick(v: View?) {
        when (kind) {
            // Any kind other than 0 is handled as a character click.
            0 -> handleGridClick()
            else -> handleCharacterClick()
        }
    }

    // Toggles the selection of this grid cell and reports the clicked item to the adapter's listener
    private fun handleGridClick() {
        val adapter = owner as ItemGridAdapter
        val view = extra as View
        val item = value as ImageItemList.Item

        val lastSelectedPos = adapter.selectedPosition
        // Clears the previously selected cell first. currentView must be non-null whenever
        // selectedPosition is not -1.
        if (lastSelectedPos != -1 && position != lastSelectedPos) {
            val previousView = adapter.currentView
            previousView!!.findViewById<ImageView>(R.id.img_check).visibility = View.GONE
            previousView.isSelected = false
        }

        val checkBox = view.findViewById<ImageView>(R.id.img_check)
        // Clicking the already selected cell deselects it, so selectedPosition becomes -1.
        val willSelect = position != adapter.selectedPosition

        if (willSelect) {
            adapter.selectedPosition = position
            adapter.currentView = view
            checkBox?.visibility = View.VISIBLE
        } else {
            adapter.selectedPosition = -1
            adapter.currentView = null
            checkBox?.visibility = View.GONE
        }

        ViewAnimations.animatePulse(view, null, null, null, !willSelect)
        // The item must be an IconItem, or the cast throws.
        adapter.listener?.onItemClicked((item as ImageItemList.IconItem).data)
    }

    // Toggles the row's check box and reports the new state to the adapter's callbacks
    private fun handleCharacterClick() {
        val holder = owner as CharacterViewHolder
        val adapter = extra as AddressBookAdapter4
        val character = value as AddressBookCharacter2

        val checkBox = holder.checkBox

        checkBox.setChecked(!checkBox.isChecked)
        
        // Reads the state back after toggling, so callbacks get the new value.
        val checked = checkBox.isChecked
        val listener = adapter.callbacks
        if (listener != null) {
            listener.setChecked(character.cid, checked)
            listener.onSelectionChanged()
        }
        
        // Runs even when there are no callbacks, so the row check states are always refreshed.
        adapter.refreshCheckStates(null)
    }
}
