package com.quanefen.sight.view

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.adapter.InventoryListAdapter2
import app.adapter.ItemGridAdapter
import app.adapter.ItemGridAdapter2
import com.quanefen.sight.view.SightBaseActivity as BaseActivity
import app.listeners.InventorySelectionDialog
import app.model.CharacterInfo
import app.model.ItemData
import app.sight.repository.SearchView2
import app.ui.CurrencyFragment
import app.ui.ItemListFragment
import app.ui2.ItemPopupMenu
import com.quanefen.sight.common.ui.app.CommandButton
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import ui.listener.ActionDispatcher
import util001.framework.init.BA

class ItemListActivity : BaseActivity(),
        SearchView2,
        ItemListFragment.Listener2,
        ItemGridAdapter2.ItemGridListener,
        ItemGridAdapter.ItemListener,
        InventoryListAdapter2.InventoryListener,
        CurrencyFragment.TransferListener {

    /**
     * Null means no destination is chosen; updateDestination then shows the empty icon and blank
     * receiver message.
     */
    var chocoboEntry: ItemData.Inventory? = null
    var adapter: ItemListFragment? = null
    lateinit var myCharacter: CharacterInfo.CharacterDetails
    var moveButton: CommandButton? = null
    var destinationLayout: RelativeLayout? = null
    var bindingHolder: InventorySelectionDialog? = null

    // Re-selects every updated entry that matches one of the given items; crystals match by catalog id.
    fun refreshItems(items: ArrayList<ItemData.ItemEntry2>, category: String, updated: List<ItemData.ItemEntry2>) {
        // Every updated entry is checked against every item, so an entry matching several items is
        // selected once per match.
        for (updatedItem in updated) {
            for (item in items) {
                // An unlisted category leaves every entry unselected.
                when (category) {
                    "bag", "chocoboBagFree", "chocoboBagPaid" -> if (updatedItem.detail.id == item.detail.id) {
                        onItemSelected(updatedItem)
                        adapter?.selectItem(updatedItem)
                    }
                    "equipment", "armoryChest" -> if (updatedItem.detail.id == item.detail.id) {
                        onItemSelected(updatedItem)
                    }
                    "crystal" -> if (updatedItem.detail.catalogId == item.detail.catalogId) {
                        onItemClicked(updatedItem)
                        adapter?.selectItem(updatedItem)
                    }
                }
            }
        }
    }

    override fun showItemMenu(menu: ItemPopupMenu, item: ItemData.ItemEntry2) {
        menu.purchaseItem.setVisible(true)
        menu.dispatcher = ActionDispatcher(4, this, item)
        menu.show()
    }

    fun updateDestination(fromCommand: Boolean) {
        val emptyIcon: QUANEFENAppIcon? = destinationLayout?.findViewById(R.id.icon_empty)
        val destinationIcon: QUANEFENAppIcon? = destinationLayout?.findViewById(R.id.icon_destination)
        val destinationText: TextView? = destinationLayout?.findViewById(R.id.txt_destination)

        if (chocoboEntry != null) {
            emptyIcon?.visibility = View.GONE
            destinationIcon?.setText(chocoboEntry!!.icon.toInt())
            destinationIcon?.visibility = View.VISIBLE
            // The count text stays empty when itemCount is null, so capacity is then not shown
            // either; 12 and 70 give "12", BA.SA, "70".
            var message = ""
            if (chocoboEntry!!.itemCount != null) {
                message = "${chocoboEntry!!.itemCount}${BA.SA}${chocoboEntry!!.capacity}"
            }
            destinationText?.text = message
            // In the bag case, the icon depends on whether the owner is this character. Other
            // categories keep the previous move icon.
            when (chocoboEntry!!.category) {
                "bag" -> if (chocoboEntry!!.ownerId == myCharacter.characterId) moveButton?.setCommandIcon(R.string.ICON_item_command_to_bag) else moveButton?.setCommandIcon(R.string.ICON_item_command_to_retainer)
                "chocoboBagFree", "chocoboBagPaid" -> moveButton?.setCommandIcon(R.string.ICON_item_command_to_chocobo)
            }
        } else {
            emptyIcon?.visibility = View.VISIBLE
            destinationIcon?.visibility = View.GONE
            destinationText?.setText(R.string.blank_message_item_receiver)
            moveButton?.setCommandIcon(R.string.ICON_item_command_to_undefined)
            moveButton?.applyEnabledAppearance(false)
        }
        // Runs after the icon and text are set, on both branches.
        updateCommandButtons()
        // The dialog gets the same destination view as the layout, but only while a holder exists.
        if (bindingHolder != null) {
            if (chocoboEntry != null) {
                bindingHolder!!.emptyIcon?.visibility = View.GONE
                bindingHolder!!.destinationIcon?.setText(chocoboEntry!!.icon.toInt())
                bindingHolder!!.destinationIcon?.visibility = View.VISIBLE
                var message = ""
                if (chocoboEntry!!.itemCount != null) {
                    message = "${chocoboEntry!!.itemCount}${BA.SA}${chocoboEntry!!.capacity}"
                }
                bindingHolder!!.destinationText?.text = message
            } else {
                bindingHolder!!.emptyIcon?.visibility = View.VISIBLE
                bindingHolder!!.destinationIcon?.visibility = View.GONE
                bindingHolder!!.destinationText?.setText(R.string.blank_message_item_receiver)
            }
        }
        // Only a command-triggered update closes the selection dialog.
        if (fromCommand) {
            bindingHolder?.dialog?.hide()
        }
    }

}
