package com.quanefen.sight.view

import android.view.View
import app.adapter.InventoryListAdapter2
import app.adapter.ItemGridAdapter
import app.adapter.ItemGridAdapter2
import app.listeners.ItemListClickListener
import app.listeners.ItemListClickListener2
import app.listeners.ItemListTabView
import app.model.CharacterInfo
import app.model.ItemData
import app.sight.repository.SearchView2
import app.ui.CurrencyFragment
import app.ui.ItemListFragment
import com.quanefen.sight.common.ui.app.Announce101
import com.quanefen.sight.common.ui.app.Announce102
import com.quanefen.sight.common.ui.app.Announce103
import com.quanefen.sight.common.ui.app.Announce104
import com.quanefen.sight.common.ui.app.Announce106
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ItemPrices
import com.square_enix.android_googleplay.ffxivcomapp_e.R

public class ItemListActivity : ItemListTabView(), SearchView2, ItemListFragment.Listener2, ItemGridAdapter2.ItemGridListener, ItemGridAdapter.ItemListener, InventoryListAdapter2.InventoryListener, CurrencyFragment.TransferListener {

    lateinit var backArrow: QUANEFENAppIcon
    var announce101: Announce101? = null
    var announce102: Announce102? = null
    var announce103: Announce103? = null
    var announce104: Announce104? = null
    var announce106: Announce106? = null
    lateinit var myCharacter: CharacterInfo.CharacterDetails
    var currentCharacterId = ""
    var entries = ArrayList<ItemData.Inventory>()
    var itemsByStorage = LinkedHashMap<String, MutableList<ItemData.ItemEntry2>>()
    var countById = LinkedHashMap<String, Int>()
    val cachedResults = LinkedHashMap<String, MutableMap<String, MutableList<ItemData.ItemEntry2>>>()

    // Moves the given items out of one storage (and into another, when given), updates the
    // storage counts and shows the matching announcement view.
    override fun showSuggestions(
        fromCid: String,
        fromStorage: String,
        toCid: String?,
        toStorage: String?,
        itemIds: List<String>
    ) {
        // An unknown character id leaves fromMap null. The empty fallback on the next line then
        // makes the removal and recount do nothing.
        val fromMap = if (fromCid == currentCharacterId) itemsByStorage else cachedResults[fromCid]
        val fromItems = fromMap?.get(fromStorage) ?: ArrayList()
        // This must be captured before removeAll below. Otherwise nothing would be left to move
        // into the destination or show in the announcement.
        val selectedItems = fromItems.filter { it.data.itemId in itemIds }

        // This removes every entry with a matching itemId, including duplicates.
        fromItems.removeAll { it.data.itemId in itemIds }

        val fromEntry = findEntry(fromCid, fromStorage, fromItems, fromMap)
        // The armory chest count is never rewritten from the list size here.
        if (fromEntry != null && fromStorage != "armoryChest")
            fromEntry.count = fromItems.size

        if (toCid != null && toStorage != null) {
            val toMap = if (toCid == myCharacter.characterId) itemsByStorage else cachedResults[toCid]
            var toItems = toMap?.get(toStorage)

            // No recount when another character's items go into the armory chest
            val updateCount = fromCid == myCharacter.characterId || toStorage != "armoryChest"

            var toEntry: ItemData.Inventory? = null
            // When the destination has no list yet, another character's cached map gets a new
            // empty list to receive the items. For the current character only countById and the
            // entry count grow: with 3 stored and 2 moved, both become 5.
            if (toItems == null) {
                if (toCid != currentCharacterId) {
                    if (toMap != null) {
                        toMap[toStorage] = ArrayList()
                        toItems = toMap[toStorage]
                    }
                } else {
                    val previousCount = countById[toStorage] ?: 0
                    countById[toStorage] = selectedItems.size + previousCount
                    if (updateCount) {
                        toEntry = findEntry(toCid, toStorage, toItems, toMap)
                        toEntry?.count = selectedItems.size + previousCount
                    }
                }
            }
            if (toItems != null) {
                toItems.addAll(selectedItems)
                if (updateCount) {
                    // The count is taken from the list after the items were added. The arranged
                    // copy is used only to look up the entry.
                    toEntry = findEntry(toCid, toStorage, ItemPrices.arrangeItems(toItems).toMutableList(), toMap)
                    toEntry?.count = toItems.size
                }
            }

            // One item shows announce101 and several show announce102. An empty selection changes
            // no announcement but still refreshes below.
            if (selectedItems.size == 1) {
                announce101?.run {
                    announce011.bind(fromStorage, fromEntry, toStorage, toEntry)
                    announce012.setup(selectedItems[0])
                }
                announce101?.visibility = View.VISIBLE
                announce102?.visibility = View.GONE
                announce103?.visibility = View.GONE
                announce104?.visibility = View.GONE
                announce106?.visibility = View.GONE
            } else if (selectedItems.isNotEmpty()) {
                announce102?.run {
                    announce011.bind(fromStorage, fromEntry, toStorage, toEntry)
                    announce013.setup(selectedItems)
                }
                announce102?.visibility = View.VISIBLE
                announce101?.visibility = View.GONE
                announce103?.visibility = View.GONE
                announce104?.visibility = View.GONE
                announce106?.visibility = View.GONE
            }
            // Every path ends with the same hide-and-refresh sequence, so the list and details
            // follow the updated counts.
            hideItemList()
            updateDetails(true)
            updateDestination(true)
            return
        }

        // With no destination, only the first selected item is announced.
        val item = selectedItems.firstOrNull()
        if (item == null) {
            hideItemList()
            updateDetails(true)
            updateDestination(true)
            return
        }

        // A stackable item outside category 1 shows its total value, for example a stack of 5 at
        // 20 each shows 100. The fields are filled only when entries holds the source character.
        if (item.meta.maxStack != 0 && item.data.category != 1) {
            val entry = entries.firstOrNull { fromCid == it.characterId }
            if (entry != null) {
                announce103?.run {
                    val listener = ItemListClickListener2(this@ItemListActivity, 1)
                    firstView?.run {
                        fromIconView?.setText(entry.icon.toInt())
                        arrowView?.setText(R.string.ICON_app_action_left)
                        val unitPrice = ItemPrices.unitPrice(item)
                        val totalPrice = item.data.stack.toInt() * unitPrice
                        toLabelView?.setText(ItemPrices.formatPrice(totalPrice, context))
                        toIconView?.visibility = View.GONE
                        fromCountView?.visibility = View.GONE
                        toCountView?.visibility = View.GONE
                    }
                    secondView?.setup(item)
                    thirdView?.setup(listener)
                }
            }
            announce103?.visibility = View.VISIBLE
            announce101?.visibility = View.GONE
            announce102?.visibility = View.GONE
            announce104?.visibility = View.GONE
            announce106?.visibility = View.GONE
            hideItemList()
            updateDetails(true)
            updateDestination(true)
            return
        }

        // All remaining items fall through to announce104.
        announce104?.run {
            val listener = ItemListClickListener(this@ItemListActivity, 0)
            firstView?.setup(item)
            secondView?.setup(listener)
        }
        announce104?.visibility = View.VISIBLE
        announce101?.visibility = View.GONE
        announce102?.visibility = View.GONE
        announce103?.visibility = View.GONE
        announce106?.visibility = View.GONE
        hideItemList()
        updateDetails(true)
        updateDestination(true)
    }

}
