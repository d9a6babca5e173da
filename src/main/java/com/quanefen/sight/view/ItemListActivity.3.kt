package com.quanefen.sight.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.activity.SightDataCache
import app.adapter.InventoryListAdapter2
import app.adapter.ItemGridAdapter
import app.adapter.ItemGridAdapter2
import app.listeners.ItemListTabView
import app.model.CharacterInfo.CharacterDetails
import app.model.ItemData
import app.sight.repository.SearchView2
import app.ui.CurrencyFragment
import app.ui.ItemListFragment
import address.book.ViewAnimations
import text.TextCatalog
import com.quanefen.sight.common.ui.app.Announce101
import com.quanefen.sight.common.ui.app.Announce102
import com.quanefen.sight.common.ui.app.Announce103
import com.quanefen.sight.common.ui.app.Announce104
import com.quanefen.sight.common.ui.app.Announce106
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import util001.framework.init.BA

class ItemListActivity : ItemListTabView(), SearchView2, ItemListFragment.Listener2, ItemGridAdapter2.ItemGridListener, ItemGridAdapter.ItemListener, InventoryListAdapter2.InventoryListener, CurrencyFragment.TransferListener {

	fun reloadInventory() {
		loadItems(myCharacter.cid, "bag")
		loadItems(myCharacter.cid, "crystal")
		val cid = myCharacter.cid
		// The currency list is read straight from the cache, unlike bag and crystal, which go
		// through loadItems.
		val cache = dataCache
		// Without a data cache the currency history is shown empty
		val currencyItems: List<ItemData.ItemEntry2> =
			if (cache != null) cache.getStorageItems(myCharacter.cid, "currency") else ArrayList()
		showHistory(cid, currencyItems)
	}

	override fun clearResults() {
		val fragment = currencyFragment
		// Nothing is shown when no currency fragment is attached; currencyAnnounce must be set
		// once it is.
		if (fragment == null) return
		fragment.announce111?.setVisibility(View.GONE)
		fragment.announce112?.setVisibility(View.GONE)
		val message = TextCatalog.instance.findNumberedByName("Item_GilMove_Ng_Wkt_Retainer")
		fragment.currencyAnnounce!!.showMessage(
			message,
			null,
		)
		ViewAnimations.animateSlideInThenFade(
			fragment.context,
			fragment.currencyAnnounceView,
			0,
		)
	}

	fun setItemCount(count: Int, cid: String, storage: String) {
		// No-op when no inventory matches cid and storage.
		val entry = findEntry(cid, storage) ?: return
		// armoryChest counts are never overwritten here.
		if (storage == "armoryChest") return
		entry.count = count
	}

	override fun showFilteredResults(
		type: String,
		storage: String,
		cid: String,
		ok: ItemData.ItemEntry2?,
		ng: ItemData.ItemEntry2?,
	) {
		val storageItems: MutableMap<String, List<ItemData.ItemEntry2>> =
			if (type == "character") this.characterItems else (this.itemsByCid[cid] ?: LinkedHashMap())
		val current = storageItems[storage] ?: ArrayList()
		val result = ArrayList<ItemData.ItemEntry2>()
		// The two selected entries are replaced by the merge results, everything else is kept
		for (entry in current) {
			// selectedItems2 must hold at least two entries here, or indexing throws; entries
			// matching a selected id are dropped when their result is null.
			if (entry.item.itemId == selectedItems2[0].item.itemId) {
				if (ok != null) {
					result.add(ok)
					val fragment = itemListFragment ?: continue
					val itemId = selectedItems2[0].item.itemId
					val gridAdapter = fragment.gridAdapter ?: continue
					gridAdapter.mergedItems.add(ItemGridAdapter2.MergedItem(itemId, ok))
				}
			} else if (entry.item.itemId == selectedItems2[1].item.itemId) {
				if (ng != null) {
					result.add(ng)
					val fragment = itemListFragment ?: continue
					val itemId = selectedItems2[1].item.itemId
					val gridAdapter = fragment.gridAdapter ?: continue
					gridAdapter.mergedItems.add(ItemGridAdapter2.MergedItem(itemId, ng))
				}
			} else {
				result.add(entry)
			}
		}
		// Selections are cleared only after the loop above, because it reads selectedItems2.
		selectedItems.clear()
		itemListFragment?.clearSelection()
		selectedItems2.clear()
		itemListFragment?.setSelectionEnabled(false)

		isSelectionMode = false
		var match: ItemData.Inventory? = null
		for (entry in this.entries) {
			if (entry.cid == cid && entry.storage == storage) {
				match = entry
				break
			}
		}
		// armoryChest keeps its existing count, as in setItemCount; other storages take the new
		// list size, including entries without detail.
		if (match != null && storage != "armoryChest") {
			match.count = result.size
		}
		storageItems[storage] = result

		val fragment = this.itemListFragment
		if (fragment != null) {
			fragment.displayEntries.clear()

			// Only entries with a detail are displayed, so the shown list can be shorter than the
			// stored count.
			for (entry in result) {
				if (entry.detail != null) {
					fragment.displayEntries.add(entry)
				}
			}

			fragment.applyFilter()
			fragment.updateIconStates()
		}

		val inventory = this.selectedItem

		// Stays empty when no inventory is selected or its count is null, which blanks the count
		// view.
		var countStr = ""
		if (inventory != null) {
			val cnt = inventory.count
			if (cnt != null) {
				countStr = cnt.toString() + BA.SA + inventory.capacity
			}
		}

		val layout = this.contentLayout
		if (layout != null) {
			val countView = layout.findViewById<TextView>(R.id.txt_count)
			if (countView != null) {
				countView.text = countStr
			}
		}

		announce101?.setVisibility(View.GONE)
		announce102?.setVisibility(View.GONE)
		announce103?.setVisibility(View.GONE)
		announce104?.setVisibility(View.GONE)

		val pane = this.announce106
		if (pane != null) {
			if (ok != null) {
				pane.firstView?.setup(ok)
			} else {
				pane.firstView?.setVisibility(View.GONE)
			}
			val catalog = TextCatalog.instance
			// The single-result text is used unless a second result exists.
			var annText = catalog.findNumberedByName("Item_Merge_Ok_Single")

			if (ng != null) {
				pane.secondView?.setup(ng)
				pane.secondView?.setVisibility(View.VISIBLE)
				annText = catalog.findNumberedByName("Item_Merge_Ok_Multi")
			} else {
				pane.secondView?.setVisibility(View.GONE)
			}
			pane.announce?.showMessage(
				annText,
				null,
			)
		}
		// The pane is shown only after both views and the message are set up, then the item list
		// is hidden.
		announce106?.setVisibility(View.VISIBLE)
		hideItemList()
	}

	@JvmField
	var selectedItem: ItemData.Inventory? = null

	@JvmField
	var isSelectionMode: Boolean = false

	@JvmField
	var dataCache: SightDataCache? = null

	@JvmField
	var itemListFragment: ItemListFragment? = null

	@JvmField
	var currencyFragment: CurrencyFragment? = null

	@JvmField
	var contentLayout: LinearLayout? = null

	@JvmField
	var announce101: Announce101? = null

	@JvmField
	var announce102: Announce102? = null

	@JvmField
	var announce103: Announce103? = null

	@JvmField
	var announce104: Announce104? = null

	@JvmField
	var announce106: Announce106? = null

	lateinit var myCharacter: CharacterDetails

	@JvmField
	var entries: ArrayList<ItemData.Inventory> = ArrayList()

	@JvmField
	var characterItems: LinkedHashMap<String, List<ItemData.ItemEntry2>> = LinkedHashMap()

	@JvmField
	val itemsByCid: LinkedHashMap<String, MutableMap<String, List<ItemData.ItemEntry2>>> = LinkedHashMap()

	@JvmField
	val selectedItems: ArrayList<ItemData.ItemEntry2> = ArrayList()

	@JvmField
	val selectedItems2: ArrayList<ItemData.ItemEntry2> = ArrayList()
}
