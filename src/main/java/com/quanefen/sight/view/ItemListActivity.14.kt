package com.quanefen.sight.view

import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import app.activity.SightDataCache
import app.adapter.InventoryListAdapter2
import app.adapter.ItemGridAdapter
import app.adapter.ItemGridAdapter2
import app.listeners.InventorySelectionDialog
import app.listeners.ItemListTabView
import app.model.CharacterInfo
import app.model.ItemData
import app.schedule.DeferredCallback
import app.schedule.ItemTransferController
import app.sight.repository.SearchView2
import app.ui.ArmoryChestFragment
import app.ui.CurrencyFragment
import app.ui.ItemListFragment
import address.book.ViewAnimations
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.dto.common.ApiException
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.collections.CollectionUtils
import app.collections.MapUtils

class ItemListActivity : ItemListTabView(), SearchView2, ItemListFragment.Listener2,
    ItemGridAdapter2.ItemGridListener, ItemGridAdapter.ItemListener, InventoryListAdapter2.InventoryListener,
    CurrencyFragment.TransferListener {
    lateinit var myCharacter: CharacterInfo.CharacterDetails

    var entries: ArrayList<ItemData.Inventory> = ArrayList()
    var itemsByStorage: LinkedHashMap<String, List<ItemData.ItemEntry2>> = LinkedHashMap()
    var countsByKey: LinkedHashMap<String, Int> = LinkedHashMap()

    var selectedItem: ItemData.Inventory? = null
    var actionMode = 0
    var chocoboEntry: ItemData.Inventory? = null
    var chocoboEnabled2 = false
    var isChocoboBagFree = false

    var inventory: ItemTransferController? = null
    var adapter: ItemListFragment? = null
    var equipmentAdapter: ArmoryChestFragment? = null
    var currencyFragment: CurrencyFragment? = null
    var contentFrame: FrameLayout? = null
    var bindingHolder: InventorySelectionDialog? = null
    var appIcon: QUANEFENAppIcon? = null
    override fun showFacets(
        itemsMap: Map<String, List<ItemData.ItemEntry2>>,
        counts: Map<String, Int>?
    ) {
        val itemsBy = LinkedHashMap<String, List<ItemData.ItemEntry2>>()
        for ((key, value) in itemsMap) {
            // Each storage list is copied into its own mutable list, so later edits don't touch
            // the caller's map.
            itemsBy[key] = CollectionUtils.toMutableList(value)
        }
        itemsByStorage = itemsBy
        val countsResult = MapUtils.toMutableMap(counts)
        countsByKey = countsResult

        // The shared currency value is the count of the first "currency" item, or 0 when that key
        // or its entry is missing.
        val itemCurrency = itemsBy["currency"]?.get(0)?.entry?.count ?: 0
        val storageCount = countsResult["bag"] ?: 0

        val entry = ItemData.Inventory(
            characterId = myCharacter.characterId,
            storageType = "bag",
            ownerDisplayName = myCharacter.name,
            isExpanded = false,
            iconResource = R.string.ICON_storage_character,
            thumbnailHash = storageCount,
            maxCount = actionMode,
            damage = itemCurrency
        )
        entries.add(entry)
        inventory?.updateInventory(entry)
        selectedItem = entry

        // The owner and bag type go to the list fragment before updateDetails runs, so that
        // refresh uses the bag entry.
        adapter?.ownerId = entry.characterId
        adapter?.bagType = entry.storageType
        updateDetails(false)

        if (!chocoboEnabled2) {
            // Without a chocobo, a placeholder entry stands in for the saddlebags
            val storage = getString(R.string.blank_message_chocobo_bag)
            val invalidEntry = ItemData.Inventory(
                characterId = "",
                storageType = "invalid_buddy",
                ownerDisplayName = storage,
                isExpanded = false,
                iconResource = R.string.ICON_item_storage_chocobo,
                thumbnailHash = 0,
                maxCount = 0,
                damage = 0
            )
            entries.add(invalidEntry)
            inventory?.updateInventory(invalidEntry)
        } else {
            // Saddlebag capacities come from the game index; the character bag entry instead takes
            // actionMode as its maxCount.
            val storageMaxCount = SightDataCache.getGameIndex("STORAGE_MAX_BUDDY1")
            val countsFree = countsResult["chocoboBagFree"] ?: 0
            val entry1 = ItemData.Inventory(
                characterId = myCharacter.characterId,
                storageType = "chocoboBagFree",
                ownerDisplayName = ResourceUtil.ResourceHelper.formatString(this, "storage_name_chocobo_bag_1", null),
                isExpanded = false,
                iconResource = R.string.ICON_storage_chocobo1,
                thumbnailHash = countsFree,
                maxCount = storageMaxCount,
                damage = itemCurrency
            )
            entries.add(entry1)
            inventory?.updateInventory(entry1)
            // chocoboEntry holds only the free saddlebag entry; without a chocobo it keeps its
            // earlier value.
            chocoboEntry = entry1
            val storageMaxCount2 = SightDataCache.getGameIndex("STORAGE_MAX_BUDDY2")
            val countsPaid = countsResult["chocoboBagPaid"] ?: 0
            val entry2 = ItemData.Inventory(
                characterId = myCharacter.characterId,
                storageType = "chocoboBagPaid",
                ownerDisplayName = ResourceUtil.ResourceHelper.formatString(this, "storage_name_chocobo_bag_2", null),
                isExpanded = false,
                iconResource = R.string.ICON_storage_chocobo2,
                thumbnailHash = countsPaid,
                maxCount = storageMaxCount2,
                damage = itemCurrency
            )
            entries.add(entry2)
            inventory?.updateInventory(entry2)
        }

        updateDestination(false)
        // Each adapter change is followed by setItems with the adapter's own items, so the current
        // rows redraw with the new setting.
        bindingHolder?.adapter?.let {
            it.displayMode = entry
            it.setItems(it.items)
        }
        bindingHolder?.adapter?.let {
            it.activeInventory = chocoboEntry
            it.setItems(it.items)
        }
        // A missing "bag" list becomes an empty list, while a missing "crystal" list is passed on
        // as null.
        val bagItems = itemsMap["bag"] ?: ArrayList()
        val crystals = itemsMap["crystal"]
        adapter?.loadBagItems(bagItems, crystals)

        currencyFragment?.setBaseCharacter(selectedItem)
        // The currency fragment's base, work and target all point at the character bag entry.
        currencyFragment?.targetWork = selectedItem
        currencyFragment?.targetCharacter = currencyFragment?.targetWork

        // Tabs, search and the app icon are enabled only once the data has been applied.
        setAllTabsEnabled(true)
        searchIconEnabled = true
        appIcon?.isEnabled = true
    }

    override fun setQuery(query: String?) {
        hideAnnouncements()
        // The announcement view is made visible before its text is set and the slide-in animation
        // starts.
        announce.visibility = View.VISIBLE
        showAnnounceText(query, null)
        ViewAnimations.animateSlideInThenFade(this@ItemListActivity, contentFrame, 0)
    }

    override fun setQuery2(query: String) {
        this.query = query
        adapter?.setNameFilter(query)
        val equipment = equipmentAdapter ?: return
        // The query is kept on the fragment even when it can't filter yet, so it can be applied
        // later.
        equipment.searchText = query
        // The filter runs only once the view exists, the fragment is resumed and its data is
        // loaded.
        if (!equipment.viewCreated || !equipment.resumed || !equipment.dataLoaded) return
        equipment.applyFilter()
    }

    override fun refreshTabState() {
        // Load-finished handling runs before the base class refreshes the tabs.
        onLoadFinished()
        super.refreshTabState()
    }

    override fun showLoadError(error: Throwable, onRetry: DeferredCallback?) {
        // The free saddlebag flag is cleared for every load error, whatever its type.
        isChocoboBagFree = false
        val apiEx = error as? ApiException
        if (apiEx == null) {
            showThrowable(error, onRetry)
            return
        }
        val errorWrapper = apiEx.error
        if (errorWrapper == null) {
            showThrowable(error, onRetry)
            return
        }
        val errorCode = errorWrapper.code

        // Merge errors show the server's message in the announcement banner; all other errors go
        // to showThrowable with the retry callback.
        if (errorCode == "SERVER_ERROR_ITEM_MERGE_INVALID" || errorCode == "SERVER_ERROR_ITEM_MERGE_STACKMAX") {
            hideAnnouncements()
            announce.visibility = View.VISIBLE
            showAnnounceMessage(errorWrapper.message, null)
            ViewAnimations.animateSlideInThenFade(this@ItemListActivity, contentFrame, 0)
        } else {
            showThrowable(error, onRetry)
        }
    }

    override fun onTap(event: MotionEvent?) {
        // A touch outside the gil input clears its focus.
        currencyFragment?.gilInput?.clearFocusOnOutsideTouch(event)
    }
}
