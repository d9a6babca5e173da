package com.quanefen.sight.view

import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.k_2
import androidx.activity.viewModels
import app.error.AnalyticsEvent2
import app.listeners.InventorySelectionListener
import app.message.Observer
import app.model.CharacterInfo
import app.model.ItemData
import app.schedule.ItemLoadCallback
import app.schedule.ItemTransferController
import app.ui.ArmoryChestFragment
import app.ui.CurrencyFragment
import app.ui.ItemListFragment
import app.adapter.InventoryListAdapter2
import app.adapter.ItemGridAdapter
import app.adapter.ItemGridAdapter2
import app.listeners.InventorySelectionDialog as DialogHolder
import app.sight.repository.SearchView2
import app.ui2.DialogView
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.Announce101
import com.quanefen.sight.common.ui.app.Announce102
import com.quanefen.sight.common.ui.app.Announce103
import com.quanefen.sight.common.ui.app.Announce104
import com.quanefen.sight.common.ui.app.Announce106
import com.quanefen.sight.common.ui.app.CommandButton
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import widget.ItemListViewModel

class ItemListActivity : SearchView2(), InventorySelectionListener, ItemListFragment.Listener2, ItemGridAdapter2.ItemGridListener, ItemGridAdapter.ItemListener, InventoryListAdapter2.InventoryListener, CurrencyFragment.TransferListener {

    private val viewModel: ItemListViewModel by viewModels()

    var selectedItem: ItemData.Inventory? = null
    var chocoboEntry: ItemData.Inventory? = null
    private var hasStorageData: Boolean = false
    private var selectedTabIndex = 0
    private var isLoading = false
    private var isMoveMode = false
    private var isFilterApplied = false
    private var isRefreshing = false
    private var isFirstLoad = false
    private var isTransferPending = false
    private var focusedItem: ItemData.ItemEntry2? = null
    private var activityCallback: k_2? = null

    var inventory: ItemTransferController? = null
    var adapter: ItemListFragment? = null
    var equipmentAdapter: ArmoryChestFragment? = null
    private var currencyFragment: CurrencyFragment? = null

    lateinit var contentLayout: LinearLayout
    var bindingHolder: DialogHolder? = null
    private lateinit var appIcon: QUANEFENAppIcon
    private lateinit var primaryButton: CommandButton
    private lateinit var secondaryButton: CommandButton
    private lateinit var moveButton: CommandButton
    private lateinit var titleText: TextView
    lateinit var destinationLayout: RelativeLayout
    lateinit var contentFrame: FrameLayout

    private var announce101: Announce101? = null
    private var announce102: Announce102? = null
    private var announce103: Announce103? = null
    private var announce104: Announce104? = null
    private var announce106: Announce106? = null

    lateinit var myCharacter: CharacterInfo.CharacterDetails
    private var currentCharacterId: String = ""

    private var displayedItems = ArrayList<ItemData.ItemEntry2>()
    var itemsByStorage = LinkedHashMap<String, List<ItemData.ItemEntry2>>()
    private var filteredItemsByStorage = LinkedHashMap<String, List<ItemData.ItemEntry2>>()

    val cachedResults = LinkedHashMap<String, Map<String, List<ItemData.ItemEntry2>>>()

    val selectedItems = ArrayList<ItemData.ItemEntry2>()
    private val pendingItems = ArrayList<ItemData.ItemEntry2>()

    var currentPage = 1
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * False when nothing is selected.
     */
    fun hasEquipmentItems(): Boolean =
        selectedItems.any { it.info.category == "equipment" }

    override fun onInventorySelected(selected: ItemData.Inventory) {
        // The player's own entry cannot be opened here; a message is shown instead and nothing
        // else runs.
        if (selected.isSelf) {
            val event = AnalyticsEvent2.getMessage("Retainer_Ng_Rename")
            DialogView(this, event, null).show()
            return
        }

        // This does not return, so the selection still falls through to the storage handling
        // below.
        if (selected == chocoboEntry) {
            selectedItem?.let { onInventoryInfo(it) }
        }

        // Entries without a storage type are ignored.
        val storageKey = selected.storageType ?: return
        when (storageKey) {
            "bag" -> {
                val characterId = selected.characterId
                val myId = myCharacter.characterId
                // pagesData is null when the bag was filled from local data, so the load below is
                // skipped. Otherwise it holds the transfer controller; with no controller the
                // selection is dropped.
                val pagesData = when {
                    characterId == myId -> {
                        showStorage(selected)
                        updateDetails(true)
                        // For the player's own character, equipment and armory chest items share
                        // one list, equipment first.
                        val equipmentList = mergeLists(itemsByStorage["equipment"], itemsByStorage["armoryChest"])
                        equipmentAdapter?.setItems(equipmentList)
                        adapter?.loadBagItems(itemsByStorage["bag"] ?: arrayListOf(), itemsByStorage["crystal"])
                        currencyFragment?.setBaseCharacter(selected)
                        null  // Mark as handled
                    }
                    // Cached results are keyed by character id. Only their "equipment" list is
                    // shown; an "armoryChest" entry is not merged here, unlike the own-character
                    // branch.
                    cachedResults[selected.characterId] != null -> {
                        showStorage(selected)
                        updateDetails(true)
                        val pages = cachedResults[selected.characterId]
                        val equipmentList = mergeLists(pages?.get("equipment"), null)
                        equipmentAdapter?.setItems(equipmentList)
                        adapter?.loadBagItems(pages?.get("bag") ?: arrayListOf(), pages?.get("crystal"))
                        currencyFragment?.setBaseCharacter(selected)
                        null  // Mark as handled
                    }
                    else -> inventory ?: return

                }

                // Only load from repository if not handled from cache
                pagesData?.loadSalesSummary(selected.characterId) {
                    // Views are cleared before the fetched character's storage is shown, so the
                    // previous character's items are not left on screen.
                    adapter?.let { ItemListFragment.resetViews(it) }
                    showStorage(selected)
                    loadItemsForCategory(selected.characterId, it)
                }
                return
            }

            "chocoboBagPaid", "chocoboBagFree" -> {
                // Chocobo bags are looked up by the storage key itself; a missing key means they
                // were never loaded.
                val items = itemsByStorage[storageKey]
                if (items != null) {
                    showStorage(selected)
                    updateDetails(true)
                    adapter?.setBagItemsOnly(items)
                } else {
                    adapter?.let { ItemListFragment.resetViews(it) }
                    inventory?.let { repo ->
                        repo.taskExecutor.submit(Observer(ItemLoadCallback(SightApplication.getSessionId(), storageKey, { showStorage(selected) }, repo)))
                    }
                    // The dialog is hidden as soon as the load is submitted. The panel is shown
                    // later by the callback passed to ItemLoadCallback.
                    bindingHolder?.dialog?.hide()
                }
            }

            else -> return
        }
    }

    companion object {
        /**
         * Always returns a new, non-null list: entries of first, then second, with null or empty
         * inputs skipped. For example, 3 equipment entries and 2 armory entries give 5, in that
         * order.
         */
        fun mergeLists(first: List<ItemData.ItemEntry2>?,
                               second: List<ItemData.ItemEntry2>?): ArrayList<ItemData.ItemEntry2> {
            val merged = arrayListOf<ItemData.ItemEntry2>()
            if (!first.isNullOrEmpty()) merged.addAll(first)
            if (!second.isNullOrEmpty()) merged.addAll(second)
            return merged
        }
    }
}
