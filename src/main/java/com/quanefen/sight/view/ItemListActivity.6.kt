package com.quanefen.sight.view

import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import app.listeners.InventorySelectionDialog
import app.listeners.ItemListTabView
import app.adapter.InventoryListAdapter2 as InventoryAdapter
import app.adapter.ItemGridAdapter
import app.adapter.ItemGridAdapter as ItemListAdapter
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.model.ItemData.Inventory as InventoryItem
import app.model.ItemData.ItemEntry2 as ItemArg
import gb.CollectionUtils
import app.ui.ArmoryChestFragment
import app.ui.CurrencyFragment
import app.ui.ItemListFragment
import address.book.ViewAnimations
import app.sight.repository.SearchView2

// Part 6 of 15 of the ItemListActivity class. It hides the item list,
// and it stores and displays the results of category and storage loads.
// Used here, declared in other parts:
//   fun mergeLists(list: List<ItemArg>?, list1: List<ItemArg>?): ArrayList<ItemArg>
//   fun sendItemIds()
//   fun updateDestination(Boolean)
//   fun updateDetails(Boolean)
//   fun showListMode()
class ItemListActivity : ItemListTabView(), SearchView2, ItemListFragment.Listener2,
    ItemGridAdapter.ItemListener2, ItemListAdapter.ItemListener, InventoryAdapter.InventoryListener,
    CurrencyFragment.TransferListener {
    var contentFrame: FrameLayout? = null
    var adapter: ItemListFragment? = null
    var equipmentAdapter: ArmoryChestFragment? = null
    var selectedItem2: ItemArg? = null
    var bindingHolder: InventorySelectionDialog? = null
    
    var currencyFragment: CurrencyFragment? = null
    var entries = ArrayList<InventoryItem>()
    var currentPage = 1
    
    val cachedResults = LinkedHashMap<String?, Map<String, List<ItemArg>>>()
    var itemsByStorage = LinkedHashMap<String, List<ItemArg>>()
    var hasStorageData = false

    val selectedItems2 = ArrayList<ItemArg>()

    val selectedItems = ArrayList<ItemArg>()

    fun hideItemList() {

        announce.visibility = View.GONE

        selectedItems.clear()

        // The list adapter is refreshed and its pending removals cleared only when something was
        // selected, so an empty selection skips the refresh.
        if (selectedItems2.isNotEmpty()) {
            selectedItems2.clear()
            adapter?.refreshAdapter(makeToast = false)
            adapter?.adapter1?.pendingRemovals?.clear()
        }

        when (selectedTab) {
            0 -> {
                adapter?.updateIconStates()
                adapter?.refreshAdapters(hideDialog = true)
            }
            1 -> equipmentAdapter?.refreshExpandableGrids()
        }

        showListMode()

        // When the footer is visible it slides out first, and the progress dialog is dismissed and
        // the content frame slid in only when that animation ends. Otherwise both happen at once.
        if (footerView?.visibility != View.VISIBLE) {
            dismissProgressDialog()
            ViewAnimations.slideInContentFrame(this, contentFrame, 0)
        } else {
            ViewAnimations.animateBottomOut(this, footerView, R.anim.slide_to_bottom, object : ViewAnimations.AnimationCallback {
                override fun onAnimationEnd(animation: Animation) {
                    dismissProgressDialog()
                    ViewAnimations.slideInContentFrame(this@ItemListActivity, contentFrame, 0)
                }

                override fun onAnimationStart(animation: Animation) {
                }
            })
        }
    }

    override fun showCategories(itemsMap: Map<String, List<ItemArg>>) {
        val mapCopy = mutableMapOf<String, MutableList<ItemArg>>()
        itemsMap.forEach { (k, v) -> mapCopy[k] = CollectionUtils.toMutableList(v) }
        
        val keys = itemsMap.keys
        
        for (k in keys) {
            when (k) {
                "chocoboBagFree", "chocoboBagPaid" -> {
                    val cachedItems = mapCopy[k] ?: mutableListOf()
                    itemsByStorage[k] = cachedItems
                    adapter?.setBagItemsOnly(mapCopy[k] ?: mutableListOf())
                    updateDetails(true)
                }
                "armoryChest", "equipment" -> {

                    // Either key reads both lists, and a missing one is stored as empty. With both
                    // keys present, this branch runs twice with the same lists.
                    val list = mapCopy["equipment"] ?: mutableListOf()
                    val list1 = mapCopy["armoryChest"] ?: mutableListOf()

                    itemsByStorage["equipment"] = list
                    itemsByStorage["armoryChest"] = list1

                    val mergedItems = mergeLists(list, list1)

                    // An empty merge leaves the grid's previous items in place.
                    if (mergedItems.isNotEmpty()) {
                        equipmentAdapter?.setItems(mergedItems)
                    }

                    // The flag is reset here, so the IDs are sent once even when this branch runs
                    // for both keys.
                    if (hasStorageData) {
                        sendItemIds()
                        hasStorageData = false
                    }

                }
                else -> {

                }
            }
        }
    }

    fun loadItemsForCategory(category: String?, itemsMap: Map<String, List<ItemArg>>) {
        val mapCopy = mutableMapOf<String, MutableList<ItemArg>>()
        itemsMap.forEach { (k, v) -> mapCopy[k] = CollectionUtils.toMutableList(v) }
        // A null category is a valid key. Loading the same category again replaces its entry but
        // keeps its position in the map.
        cachedResults[category] = mapCopy

        // When no entry has this id, `item` is null and the bag count and currency updates are
        // skipped.
        val item = entries.firstOrNull { it.id == category }

        val bag = itemsMap["bag"] ?: mutableListOf()
        item?.bagCount = bag.size

        val currency = itemsMap["currency"] ?: mutableListOf()
        if (currency.isNotEmpty()) {
            // Only the first currency entry's quantity is kept.
            item?.currencyQuantity = currency[0].info.quantity
        }

        // Only page 1 refreshes the grids, bag and currency. Other pages update only the
        // destination.
        if (currentPage != 1) {
            updateDestination(true)
        } else {

            val mergedItems = mergeLists(mapCopy["equipment"], null)
            equipmentAdapter?.setItems(mergedItems)

            val bagItems = itemsMap["bag"] ?: mutableListOf()
            val crystalItems = itemsMap["crystal"] ?: mutableListOf()

            adapter?.loadBagItems(bagItems, crystalItems)

            currencyFragment?.setBaseCharacter(item)
            updateDetails(true)
        }

        // The dialog is hidden on both page paths.
        bindingHolder?.dialog?.hide()
    }

}
