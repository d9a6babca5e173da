package com.quanefen.sight.view

import app.adapter.InventoryListAdapter2
import app.adapter.ItemGridAdapter
import app.adapter.ItemGridAdapter2 as ItemListAdapter2
import app.listeners.ItemListTabView
import collections.CollectionUtils
import com.quanefen.sight.common.util.ItemPrices
import app.model.ItemData.Inventory
import app.model.ItemData.ItemEntry2
import app.sight.repository.SearchView2
import app.ui.CurrencyFragment
import app.ui.ItemListFragment

class ItemListActivity : ItemListTabView(), SearchView2, ItemListFragment.ItemListener, ItemListAdapter2.ItemGridListener,
    ItemGridAdapter.Listener2, InventoryListAdapter2.InventoryListener,
    CurrencyFragment.TransferListener{
    @JvmField val cachedResults: LinkedHashMap<String, MutableMap<String, Any>> = LinkedHashMap()
    @JvmField var adapter: ItemListFragment? = null
    @JvmField var entries: ArrayList<Inventory> = ArrayList()
    @JvmField var selectedItem: Inventory? = null
    @JvmField var itemsByStorage: LinkedHashMap<String, Any> = LinkedHashMap()
    @JvmField val selectedItems2: ArrayList<ItemEntry2> = ArrayList()
    @JvmField var currentCharacterId = ""
    @JvmField val selectedItems: ArrayList<ItemEntry2> = ArrayList()

    override fun showPage(entriesOfPage: List<ItemEntry2>, characterId: String, crystals: List<ItemEntry2>) {
        val isCurrentCharacter = characterId == currentCharacterId
        // Only the current character's map is kept here; other characters are read from
        // cachedResults, falling back to a fresh map.
        val itemsByStorage = if (isCurrentCharacter) this.itemsByStorage else cachedResults[characterId] ?: LinkedHashMap()
        val bagItems = itemsByStorage["bag"] as MutableList<Any>? ?: ArrayList()
        // Pages add to the existing bag list, so the bag grows with each page shown.
        bagItems.addAll(entriesOfPage)
        val sortedItems = CollectionUtils.toArrayList(ItemPrices.sortItems(bagItems))
        itemsByStorage["currency"] = CollectionUtils.toArrayList(crystals)
        // The bag count is the accumulated total of all pages so far, taken from the sorted copy.
        entries.find { characterId == it.characterId && it.storage == "bag" }?.let { bag ->
            bag.itemCount = (sortedItems.size)
            this.updateDetails(true)
            this.updateDestination(true)
        }
        // The list is reloaded only while this character's bag is the selected storage.
        if (selectedItem != null && selectedItem?.characterId == characterId && selectedItem?.storage == "bag") {
            val items = itemsByStorage["bag"] as MutableList<Any>? ?: ArrayList()
            adapter?.loadBagItems(items, itemsByStorage["crystal"] as List<Any>?)
        }
        this.showHistory(characterId, crystals)
    }

    fun toggleItemSelection(entry: ItemEntry2, selected: Boolean) {
        if (!selected)
            selectedItems.remove(entry)
        else
            selectedItems.add(entry)
        // Any earlier pair marking is dropped and the grid refreshed on every toggle, before a new
        // pair is checked.
        if (selectedItems2.size > 0) {
            selectedItems2.clear()
            adapter?.refreshAdapter(true)
        }
        // Two selected entries of the same item that can both stack are marked together in the grid
        if (selectedItems.size != 2) return
        if (selectedItems[0].item.itemId != selectedItems[1].item.itemId) return
        // HQ and normal copies of the same item never pair up.
        if (selectedItems[0].item.hq != selectedItems[1].item.hq) return
        if (selectedItems[0].itemInfo.maxStack.toInt() > 1 && selectedItems[1].itemInfo.maxStack.toInt() > 1) {
            // Both entries need a status that is non-null and exactly 0.
            if (selectedItems[0].item.status == null || selectedItems[0].item.status != 0 || selectedItems[1].item.status == null || selectedItems[1].item.status != 0) return
            selectedItems2.add(selectedItems[0])
            selectedItems2.add(selectedItems[1])
            adapter?.adapter1?.let {
                it.selected.add(selectedItems[0])
                it.selected.add(selectedItems[1])
                ItemListFragment.updateGridItem(adapter?.gridItems1, it, it.indexOfItem(selectedItems[0]))
                ItemListFragment.updateGridItem(adapter?.gridItems1, it, it.indexOfItem(selectedItems[1]))
            }
        }
    }
}
