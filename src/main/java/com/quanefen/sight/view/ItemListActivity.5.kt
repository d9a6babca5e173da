package com.quanefen.sight.view

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.adapter.InventoryListAdapter2
import app.adapter.ItemGridAdapter
import app.adapter.ItemGridAdapter2
import address.book.ViewAnimations
import app.activity.SightDataCache
import com.quanefen.sight.common.ui.app.CommandButton
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.dto.common.ApiException
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import ui.listener.ActionDispatcher
import app.listeners.InventorySelectionDialog
import app.listeners.ItemListTabView
import app.ui2.ItemPopupMenu
import app.model.ItemData
import app.sight.repository.SearchView2
import app.schedule.DelayedDispatch
import app.ui.CurrencyFragment
import app.ui.ItemListFragment
import util001.framework.init.BA
import v4.StringUtils

class ItemListActivity : ItemListTabView(),
        SearchView2,
        ItemListFragment.Listener2,
        ItemGridAdapter2.ItemGridListener,
        ItemGridAdapter.ItemListener,
        InventoryListAdapter2.InventoryListener,
        CurrencyFragment.TransferListener {

    var selectedItem: ItemData.Inventory? = null

    var adapter: ItemListFragment? = null

    var currencyFragment: CurrencyFragment? = null

    var contentLayout: LinearLayout? = null

    var bindingHolder: InventorySelectionDialog? = null

    var appIcon: QUANEFENAppIcon? = null

    var moveButton: CommandButton? = null

    var titleText2: TextView? = null

    var contentFrame: FrameLayout? = null
    val selectedItems: ArrayList<ItemData.ItemEntry2> = ArrayList<ItemData.ItemEntry2>()

    override fun onItemClicked(crystal: ItemData.ItemEntry2) {
        // Selection is single-item: tapping an unselected entry replaces the whole selection, and
        // tapping the selected one clears it, so selectedItems holds at most one entry.
        if (!selectedItems.contains(crystal)) {
            selectedItems.clear()
            selectedItems.add(crystal)
        } else {
            selectedItems.remove(crystal)
        }

        // The footer slides out on every click, whether the selection grew or emptied.
        ViewAnimations.animateOut(this, footerView, R.anim.footer_to_bottom, null)

        adapter?.updateAllItemsIcon()

        if (selectedItems.isEmpty()) {
            /* hide details */
            showListMode()
        } else { /* show details */
            updateContentVisibility(true)
            appIcon?.visibility = View.GONE
            val details = itemDetails
            // Details are filled from selectedItems[0] only when itemDetails exists; both branches
            // still animate it in and set the selected title.
            if (details == null) {
                ViewAnimations.animateIn(this, itemDetails, R.anim.header_from_top, null)
                setTitleText(R.string.i001_title_item_selected)
            } else {
                details.setItemDetails(selectedItems[0], 0, false, null)
                ViewAnimations.animateIn(this, itemDetails, R.anim.header_from_top, null)
                setTitleText(R.string.i001_title_item_selected)
            }
        }
    }

    fun updateDetails(hideDialog: Boolean) {
        val inventory = selectedItem ?:return
        contentLayout?.findViewById<QUANEFENAppIcon>(R.id.icon_inventory)?.setText(inventory.icon.toInt())
        contentLayout?.findViewById<TextView?>(R.id.txt_inventory)?.text = inventory.name
        // A null count leaves the text empty. Otherwise count, BA.SA and maxCount are joined, e.g.
        // count 5 and maxCount 10 give "5", BA.SA, "10".
        contentLayout?.findViewById<TextView?>(R.id.txt_count)?.text = when (val f = inventory.count) {
            null -> ""
            else -> "$f${BA.SA}${inventory.maxCount}"
        }
        if(hideDialog) {
            bindingHolder?.dialog?.hide()
        }
    }

    fun showStorage(inventory: ItemData.Inventory?) {
        selectedItem = inventory
        // A null inventory throws here, after selectedItem has already been assigned.
        inventory!!
        // displayMode is set and the list reloaded, then clickable is turned off and the list
        // reloaded again.
        bindingHolder?.adapter?.let {
            it.displayMode = inventory
            it.setItems(it.inventories)
        }
        bindingHolder?.adapter?.let {
            it.clickable = false
            it.setItems(it.inventories)
        }
        // Jumps to page 0 without a scroll animation; tabs 1 and 2 may be disabled below.
        this.viewPager?.setCurrentItem(0, false)
        // Ordinary bags re-enable tabs 1 and 2; chocobo bags unfocus and disable them. Any other
        // storage type leaves the tab state as it was.
        when (inventory.storageType) {
            "bag" -> {
                updateTabAppearance(pos = 1, isFocused = true)
                updateTabAppearance(pos = 2, isFocused = true)
                disabledTabs.clear()
            }
            "chocoboBagFree",
            "chocoboBagPaid" -> {
                updateTabAppearance(pos = 1, isFocused = false)
                updateTabAppearance(pos = 2, isFocused = false)
                disabledTabs = StringUtils.asIdList(1, 2)
            }
            else -> {
            }
        }
        adapter?.let {
            it.ownerId = inventory.characterId
            it.bagType = inventory.storageType
        }
    }

    fun showListMode() {
        updateContentVisibility(false)

        appIcon?.visibility = View.VISIBLE

        titleText2?.text = BA.YA

        // Leaving detail mode resets the dialog's selection count to zero.
        bindingHolder?.setSelectCount(0)

        moveButton?.setCommandText(R.string.i001_button_move)

        ViewAnimations.animateOut(this, itemDetails, R.anim.header_to_top, null)

        setTitleText(R.string.i001_title)
        ViewAnimations.animateOut(this, footerView, R.anim.footer_to_bottom, null)
    }

    override fun onItemLongClicked(o: ItemPopupMenu, crystal: ItemData.ItemEntry2) {
        o.purchaseItem.isVisible = true
        o.action = ActionDispatcher(4, this, crystal)
        o.show()
    }

    fun showDetails() {
        hideAnnouncements()
        this.announceLayout.visibility = View.VISIBLE
        showAnnounceText("Item_Common_Equipped", null)
        ViewAnimations.animateSlideInThenFade(
            this@ItemListActivity,
            contentFrame,
            0
        )
    }

    /**
     * Only an ApiException with a body whose code is a gil max or gil short error goes to the
     * currency panel. Everything else falls back to showThrowable.
     */
    override fun showSearchError(error: Throwable, delayed: DelayedDispatch?) { 
        if (error !is ApiException) {
            showThrowable(error, delayed)
            return;
        }

        val errorBody = error.errorBody
        if (errorBody == null) {
            showThrowable(error, delayed)
            return;
        }

        val code = errorBody.code
        if ((code != "SERVER_ERROR_ITEM_GIL_MAX") && (code != "SERVER_ERROR_ITEM_GIL_SHORT")) {
            showThrowable(error, delayed)
            return;
        }

        // Without a currency fragment the gil error is dropped and nothing is shown.
        val currency = this.currencyFragment ?:return
        val announcementText = SightDataCache.findAnnouncement(errorBody.detail)
        currency.currencyAnnounce?.showMessage(announcementText, null)
        // Both other announce views are hidden so only the looked-up message is visible.
        currency.announce111?.visibility = View.GONE
        currency.announce112?.visibility = View.GONE
        ViewAnimations.animateSlideInThenFade(
            currency.context,
            currency.currencyAnnounceView,
            0
        )
    }
}
