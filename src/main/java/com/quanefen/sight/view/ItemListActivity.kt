/*
 * Shows the user's inventories on three pager tabs: the bag with its crystals on tab 0, worn gear
 * plus the armory chest on tab 1, and currency on tab 2. The user picks a storage to view and a
 * destination storage, and the footer drives the selection, sell or discard, merge and move
 * commands. Lists for the user's own character live in itemsByStorage, and other characters' lists
 * live in cachedResults keyed by character id. entries holds one ItemData.Inventory row per
 * storage, selectedItem is the row being viewed and chocoboEntry is the move destination.
 * Overridden callbacks such as showFacets, showSuggestions, showFilteredResults, showSortedResults
 * and showPage take in loaded or changed lists, then update the caches, the counts on entries and
 * the announcement panels. onCreate leaves the tabs, search icon and app icon disabled, and
 * showFacets fills entries and turns them on.
 */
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
import android.view.View
import app.listeners.ItemListTabView
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.api.requests.RetainerRequestSender
import app.schedule.InvokeIfPresent
import views.cancelAnimation
import app.activity.SightDataCache
import app.model.CharacterInfo.CharacterDetails
import address.book.ViewAnimations
import app.activity.SightDataCache as TextCatalog
import util001.framework.init.BA
import com.quanefen.sight.view.SightBaseActivity as BaseActivity
import app.listeners.InventorySelectionDialog
import app.ui2.ItemPopupMenu
import ui.listener.ActionDispatcher
import com.quanefen.sight.dto.common.ApiException
import app.schedule.DelayedDispatch
import v4.StringUtils
import android.view.animation.Animation
import app.adapter.InventoryListAdapter2 as InventoryAdapter
import app.adapter.ItemGridAdapter as ItemListAdapter
import app.model.ItemData.Inventory as InventoryItem
import app.model.ItemData.ItemEntry2 as ItemArg
import gb.CollectionUtils
import android.content.Intent
import util.framework.init.Strings
import java.io.Serializable
import com.quanefen.sight.common.util.ResourceUtil
import address.book.ChatGroupLoader
import address.book.ScheduleListener
import app.error.ApiError
import app.listeners.ItemListClickListener
import app.listeners.ItemListClickListener2
import com.quanefen.sight.common.util.ItemPrices
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.quanefen.sight.common.util.CountFormatter
import app.listeners.ActionClickListener
import app.listeners.InventorySelectionDialog as InventoryPanel
import app.state.ItemListCache
import app.error.Announcement as Numbered
import java.util.ArrayList
import java.util.LinkedHashMap
import android.os.Bundle
import androidx.fragment.app.f_2
import com.google.android.material.tabs.TabLayoutMediator
import app.db.tasks.StorageQueries
import listeners.ItemListActionListener
import app.listeners.InventorySelectionDialog as ItemListBindingHolder
import app.listeners.PagerPageListener
import app.listeners.SearchQueryListener
import app.ui2.FragmentTabAdapter
import app.ui.util.ChatSession
import android.view.MotionEvent
import app.schedule.DeferredCallback
import app.collections.MapUtils
import app.adapter.ItemGridAdapter2 as ItemListAdapter2
import app.model.ItemData.Inventory
import app.model.ItemData.ItemEntry2

/**
 * Receives item clicks and selections from the bag and armory fragments, storage picks from the
 * inventory dialog, gil transfers from the currency tab, and results and errors from
 * ItemTransferController. Almost every handler ends by redrawing the header, the footer buttons or
 * one announcement panel from the shared fields below.
 */
class ItemListActivity : ItemListTabView(), SearchView2, InventorySelectionListener, ItemListFragment.Listener2, ItemGridAdapter2.ItemGridListener, ItemGridAdapter.ItemListener, InventoryListAdapter2.InventoryListener, InventoryListAdapter2.RefreshCallback, CurrencyFragment.TransferListener {
    private val viewModel: ItemListViewModel by viewModels()
    /**
     * The storage shown in the lists. showStorage and showFacets set it. While it is null,
     * updateCommandIcons disables all three footer buttons and most commands return early.
     */
    var selectedItem: ItemData.Inventory? = null
    /**
     * The destination storage for moves. It can be any bag or chocobo bag row, and onInventoryInfo
     * and showFacets set it. When it is null, updateDestination shows the empty receiver text and
     * the move button stays dimmed.
     */
    var chocoboEntry: ItemData.Inventory? = null
    /**
     * When true, the next equipment or armory load in showCategories also sends the selected items
     * to the armory chest through sendItemIds, then clears the flag.
     */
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
    /**
     * Created in onCreate. It does the loading, moving, selling and transfers. Every command goes
     * through it with ?., so nothing is sent when it is null.
     */
    var inventory: ItemTransferController? = null
    /**
     * Holds the tab 0 fragment (bags and crystals), not a list adapter. Its own grid adapter is
     * reached through adapter1.
     */
    var adapter: ItemListFragment? = null
    /**
     * The tab 1 fragment, which shows worn equipment followed by armory chest items.
     */
    var equipmentAdapter: ArmoryChestFragment? = null
    /**
     * The tab 2 fragment, which shows gil for a base character and a target character.
     */
    private var currencyFragment: CurrencyFragment? = null
    /**
     * The header found by R.id.header. updateDetails writes the viewed storage's icon, name and
     * count into it.
     */
    lateinit var contentLayout: LinearLayout
    /**
     * Wraps the inventory picker dialog. It is built in onCreate over entries, and its copy of the
     * destination views is kept in step by updateDestination.
     */
    var bindingHolder: DialogHolder? = null
    private var appIcon: QUANEFENAppIcon? = null
    /**
     * The footer's sell or dispose button. updateCommandIcons switches its icon, text and tint.
     */
    private var primaryButton: CommandButton? = null
    /**
     * The footer's second button: merge, move to armory or move to bag, depending on the tab and
     * the selection.
     */
    private var secondaryButton: CommandButton? = null
    /**
     * The footer's move-to-destination button. Its icon follows the kind of chocoboEntry.
     */
    private var moveButton: CommandButton? = null
    private lateinit var titleText: TextView
    var destinationLayout: RelativeLayout? = null
    /**
     * The announcement container that hideItemList, showDetails and the error handlers slide in
     * and fade out.
     */
    lateinit var contentFrame: FrameLayout
    /**
     * Result panels. After each operation, the handlers show one of 101, 102, 103, 104 or 106 and
     * hide the rest.
     */
    private var announce101: Announce101? = null
    private var announce102: Announce102? = null
    private var announce103: Announce103? = null
    private var announce104: Announce104? = null
    private var announce106: Announce106? = null
    /**
     * Set in onCreate with !!, so any use before onCreate, or without a character in
     * SightApplication, throws.
     */
    lateinit var myCharacter: CharacterInfo.CharacterDetails
    /**
     * The user's own character id. Several methods compare against it to choose between
     * itemsByStorage and cachedResults. Others compare against myCharacter.characterId instead.
     */
    private var currentCharacterId: String = ""
    private var displayedItems = ArrayList<ItemData.ItemEntry2>()
    /**
     * Keyed by storage type: "bag", "crystal", "equipment", "armoryChest", "currency",
     * "chocoboBagFree" and "chocoboBagPaid". showFacets replaces the whole map, and the other
     * methods edit it per key.
     */
    var itemsByStorage = LinkedHashMap<String, List<ItemData.ItemEntry2>>()
    private var filteredItemsByStorage = LinkedHashMap<String, List<ItemData.ItemEntry2>>()
    /**
     * Per-character storage maps for characters other than the user. The key is nullable because
     * loadItemsForCategory stores under a nullable key.
     */
    val cachedResults = LinkedHashMap<String?, MutableMap<String, List<ItemData.ItemEntry2>>>()
    /**
     * The current picks. The same list object is given to both the bag fragment and the armory
     * fragment in onCreate. onItemSelected caps it at 10, and onItemClicked keeps at most one.
     */
    val selectedItems = ArrayList<ItemData.ItemEntry2>()
    private val pendingItems = ArrayList<ItemData.ItemEntry2>()
    /**
     * Only loadItemsForCategory reads this. A value of 1 makes freshly loaded lists go into the
     * tabs. Any other value only refreshes the destination.
     */
    var currentPage = 1
    /**
     * Posts the k_2 runnable from onResume on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * True when any pick comes from the "equipment" storage. Such a selection makes the sell and
     * storage commands show the equipped announcement instead, and it dims the footer buttons.
     */
    fun hasEquipmentItems(): Boolean =
        selectedItems.any { it.info.storageType == "equipment" }
    /**
     * Handles a storage picked for viewing. A row flagged hasWarning only gets the rename dialog.
     * Picking the current destination first makes the previously viewed storage the destination,
     * so viewed and destination swap. Bags are then shown from itemsByStorage, from cachedResults,
     * or after an asynchronous load.
     */
    override fun onInventorySelected(selected: ItemData.Inventory) {
        if (selected.hasWarning) {
            val event = AnalyticsEvent2.getMessage("Retainer_Ng_Rename")
            DialogView(this, event, null).show()
            return
        }

        if (selected == chocoboEntry) {
            selectedItem?.let { onInventoryInfo(it) }
        }

        // A row with no storage type does nothing.
        val storageKey = selected.storageType ?: return
        when (storageKey) {
            "bag" -> {
                val characterId = selected.characterId
                val myId = myCharacter.characterId
                // Yields null when the bag could be shown at once from memory. Otherwise it yields
                // the controller, which then loads the summary. With no controller, the method
                // returns without changing the view.
                val pagesData = when {
                    characterId == myId -> {
                        showStorage(selected)
                        updateDetails(true)
                        // For the user's own bag, tab 1 shows worn gear followed by the armory
                        // chest. For example, 3 worn items and 5 armory items give an 8-item list.
                        val equipmentList = mergeLists(itemsByStorage["equipment"], itemsByStorage["armoryChest"])
                        equipmentAdapter?.setItems(equipmentList)
                        adapter?.loadBagItems(itemsByStorage["bag"] ?: arrayListOf(), itemsByStorage["crystal"] ?: arrayListOf())
                        currencyFragment?.setBaseCharacter(selected)
                        null  // Mark as handled
                    }
                    cachedResults[selected.characterId] != null -> {
                        showStorage(selected)
                        updateDetails(true)
                        val pages = cachedResults[selected.characterId]
                        // For another character only the "equipment" pages are shown on tab 1,
                        // with no armory chest.
                        val equipmentList = mergeLists(pages?.get("equipment"), null)
                        equipmentAdapter?.setItems(equipmentList)
                        adapter?.loadBagItems(pages?.get("bag") ?: arrayListOf(), pages?.get("crystal") ?: arrayListOf())
                        currencyFragment?.setBaseCharacter(selected)
                        null  // Mark as handled
                    }
                    else -> inventory ?: return

                }

                // Only load from repository if not handled from cache
                pagesData?.loadSalesSummary(selected.characterId) {
                    // Runs when the summary arrives. The bag views are reset, the storage becomes
                    // the viewed one, and loadItemsForCategory caches the map under the character
                    // id and fills the tabs.
                    adapter?.let { ItemListFragment.resetViews(it) }
                    showStorage(selected)
                    loadItemsForCategory(selected.characterId, it)
                }
                return
            }

            "chocoboBagPaid", "chocoboBagFree" -> {
                // A chocobo bag already in itemsByStorage is shown directly. Otherwise the views
                // are reset, an ItemLoadCallback is queued on the controller's executor, and the
                // dialog is hidden without waiting. The callback shows the storage later, and the
                // session id falls back to an empty string when none is set.
                val items = itemsByStorage[storageKey]
                if (items != null) {
                    showStorage(selected)
                    updateDetails(true)
                    adapter?.setBagItemsOnly(items)
                } else {
                    adapter?.let { ItemListFragment.resetViews(it) }
                    inventory?.let { repo ->
                        repo.taskExecutor.execute(Observer(ItemLoadCallback(SightApplication.getSessionId() ?: "", storageKey, { showStorage(selected) }, repo)))
                    }
                    bindingHolder?.dialog?.hide()
                }
            }

            else -> return
        }
    }
    /**
     * Stateless helpers and constants shared by the activity.
     */
    companion object {
        /**
         * Passed as the last argument of ActionClickListener in onTransfer.
         */
        private val UNUSED_INDEX = 0

        /**
         * Always returns a new list: first's items, then second's. A null or empty side is
         * skipped, so null plus [a, b] gives [a, b] and null plus null gives an empty list.
         * Callers can change the result without changing either input list.
         */
        fun mergeLists(first: List<ItemData.ItemEntry2>?,
                               second: List<ItemData.ItemEntry2>?): ArrayList<ItemData.ItemEntry2> {
            val merged = arrayListOf<ItemData.ItemEntry2>()
            if (!first.isNullOrEmpty()) merged.addAll(first)
            if (!second.isNullOrEmpty()) merged.addAll(second)
            return merged
        }
    }

    /**
     * Set from SightApplication.isPremium() in onCreate. It gates selling from storages other than
     * the own bag, moves, gil transfers and opening the merge screen.
     */
    var chocoboEnabled: Boolean = false

    /**
     * One row per storage shown in the picker. showFacets appends to it, and hideKeyboard replaces
     * it with the rows from ItemListCache.
     */
    var entries = ArrayList<ItemData.Inventory>()

    // Counts the armory chest items whose category matches the given item's category
    fun countMatchingArmoryItems(item: ItemData.ItemEntry2) =
            itemsByStorage["armoryChest"]?.count {
                // An armory entry with no equipment settings never counts. A match needs both
                // secondary and tertiary equal to those of the given item. updateCommandIcons
                // compares the count with ChatGroupLoader.getGroupCount to decide whether the
                // move-to-armory button is enabled.
                val category = it.settings?.equipment ?: return@count false
                category.secondary == item.settings?.equipment?.secondary && category.tertiary == item.settings?.equipment?.tertiary
            } ?: 0

    /**
     * Builds the storage label inserted into error announcements. "bag" reads as the character bag
     * only for the user's own character id, and as the retainer bag otherwise. Both chocobo bag
     * kinds share one label. A null argument or any other storage type gives an empty string.
     */
    fun getStorageName(characterId: String?, storageName: String?): String {
        if (storageName != null && characterId != null) {
            when (storageName) {
                "armoryChest" -> return getString(R.string.storage_name_armory)
                "bag" -> return if (characterId == currentCharacterId) {
                    getString(R.string.storage_name_bag)
                } else {
                    getString(R.string.storage_name_retainer_bag)
                }
                "chocoboBagFree" -> return getString(R.string.storage_name_chocobo_bag_all)
                "chocoboBagPaid" -> return getString(R.string.storage_name_chocobo_bag_all)
            }
        }
        return ""
    }

    /**
     * Reports the status first, then stops when there is no controller. Otherwise it requests
     * retainer ventures. The callback given as errorCallback runs hideKeyboard, which reloads
     * entries from ItemListCache into the picker.
     */
    override fun refresh() {
        notifyStatus(-1, true)
        if (inventory == null) return
        RetainerRequestSender.getInstance().fetchRetainerVentures(errorCallback = InvokeIfPresent {
            hideKeyboard()
        })
    }

    /**
     * Linear scan that returns the first row whose characterId and storageType both match, or
     * null.
     */
    fun findEntry(characterId: String, storageName: String): ItemData.Inventory? {
        entries.forEach {
            if (characterId == it.characterId) {
                if (storageName == it.storageType) {
                    return it
                }
            }
        }
        return null
    }

    /**
     * Stops the running animations and hides the base announcement and every numbered panel, so
     * that callers can then show exactly one. announce106 is only hidden, with no animation
     * cancel.
     */
    fun hideAnnouncements() {
        announce.cancelAnimation()
        announce.visibility = View.GONE
        announce101.cancelAnimation()
        announce101?.visibility = View.GONE
        announce102.cancelAnimation()
        announce102?.visibility = View.GONE
        announce103.cancelAnimation()
        announce103?.visibility = View.GONE
        announce104.cancelAnimation()
        announce104?.visibility = View.GONE
        announce106?.visibility = View.GONE
    }

    /**
     * Decides whether the merge button looks enabled. A bag needs to be the user's own or
     * chocoboEnabled must be set. Chocobo bags always need chocoboEnabled, and every other
     * storage, or no viewed storage, gives false. For example, a retainer bag with chocoboEnabled
     * false gives false.
     */
    fun isStorageAvailable(): Boolean {
        val selectedItem = this.selectedItem ?: return false
        return when (selectedItem.storageType ?: return false) {
            "bag" -> selectedItem.characterId == myCharacter.cid || chocoboEnabled
            "chocoboBagFree", "chocoboBagPaid" -> chocoboEnabled
            else -> false
        }
    }

    /**
     * Moves every selected item id from the viewed storage into the user's own armory chest. The
     * source kind is "character" when the viewed storage belongs to the user's cid, and "retainer"
     * otherwise. Nothing is sent when no storage is viewed.
     */
    fun sendItemIds() {
        val items = selectedItems.map { it.item.itemId }
        val selectedItem = this.selectedItem ?: return
        val fromType = if (selectedItem.characterId == myCharacter.cid) "character" else "retainer"
        inventory?.moveItems(fromType, selectedItem.characterId, selectedItem.storageType,
                "character", myCharacter.cid, "armoryChest", items)
    }

    /**
     * The sell button: the one selected item is sold, or discarded when it has no vendor price or
     * is on the market. Worn gear is refused, and so is a free plan's sale from any storage but the
     * character's own bag, as the button's look tells.
     */
    fun processSelectedItem() {
        // Does nothing unless exactly one item is selected.
        val item = selectedItems.singleOrNull() ?: return
        val storage = selectedItem ?: return
        if (hasEquipmentItems()) {
            showDetails()
            return
        }
        val own = storage.characterId == myCharacter.characterId
        if (!chocoboEnabled && !(own && storage.type == "bag")) {
            DialogView(this, SightDataCache.findEntryByName("Item_Move_Role_Invalid"), null).show()
            return
        }
        // Sells only when the item has a nonzero sell price and a merchantState other than 1. For
        // example, price 0 with disposable true sends a discard (0), while price 0 with disposable
        // false returns without a request.
        val sell = item.detail.sellPrice != 0 && item.entry.merchantState != 1
        if (!sell && !item.detail.disposable) return
        // The source kind is "character" for the user's own storage and "retainer" otherwise. The
        // storage type comes from the item, and the viewed storage row is passed last.
        inventory?.sellOrDeleteItem(if (own) "character" else "retainer", storage.characterId, item.info.storageType,
            item, if (sell) 1 else 0, storage)
    }

    /**
     * The storage button: on the bag tab it merges the two paired stacks, else moves the selection
     * to the armory chest; on the armory tab it moves the selection to the bag.
     */
    fun storeSelectedItems() {
        // Worn gear in the selection blocks every storage command and shows the equipped
        // announcement.
        if (hasEquipmentItems()) {
            showDetails()
            return
        }
        val storage = selectedItem ?: return
        when {
            // selectedItems2 only ever holds a pair that toggleItemSelection found mergeable, so
            // this branch sends the two entries. The storage type is taken from the first entry.
            selectedTab == 0 && selectedItems2.size == 2 -> inventory?.moveItem(
                if (storage.characterId == myCharacter.characterId) "character" else "retainer",
                selectedItems2[0].info.storageType, storage.characterId, selectedItems2[0], selectedItems2[1])
            selectedTab == 0 -> sendItemIds()
            // On tab 1 the selection always goes from the user's own armory chest to the user's
            // own bag, whichever storage is viewed. Tab 2 does nothing.
            selectedTab == 1 -> inventory?.moveItems("character", myCharacter.cid, "armoryChest", "character",
                myCharacter.cid, "bag", selectedItems.map { it.item.itemId })
        }
    }

    /**
     * Reloads the user's own bag and crystal lists through loadItems, which also updates the row
     * counts, then pushes the currency list through showHistory so that gil labels follow.
     */
    fun reloadInventory() {
        loadItems(myCharacter.cid, "bag")
        loadItems(myCharacter.cid, "crystal")
        val cid = myCharacter.cid
        val cache = dataCache
        // Without a data cache the currency history is shown empty
        val currencyItems: List<ItemData.ItemEntry2> =
            if (cache != null) cache.getStorageItems(myCharacter.cid, "currency") else ArrayList()
        showHistory(cid, currencyItems)
    }

    /**
     * Without a currency fragment nothing is shown. Otherwise both success panels are hidden and
     * the retainer refusal message is announced on the currency tab. currencyAnnounce is
     * dereferenced with !!, so it must exist here.
     */
    override fun clearResults() {
        val fragment = currencyFragment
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

    /**
     * Stores a new item count on the matching row. Armory chest counts are never stored, and a
     * missing row is ignored.
     */
    fun setItemCount(count: Int, cid: String, storage: String) {
        val entry = findEntry(cid, storage) ?: return
        if (storage == "armoryChest") return
        entry.count = count
    }

    /**
     * Applies a merge result to the storage list. The entries matching the first and second of
     * selectedItems2 are replaced by ok and ng, and a null result drops that entry. For example,
     * [A, B, C] with the pair (A, C), ok A' and ng null becomes [A', B]. selectedItems2 must still
     * hold the pair when this runs.
     */
    override fun showFilteredResults(
        type: String,
        storage: String,
        cid: String,
        ok: ItemData.ItemEntry2?,
        ng: ItemData.ItemEntry2?,
    ) {
        val storageItems: MutableMap<String, List<ItemData.ItemEntry2>> =
            if (type == "character") this.itemsByStorage else (cachedResults[cid] ?: LinkedHashMap())
        val current = storageItems[storage] ?: ArrayList()
        val result = ArrayList<ItemData.ItemEntry2>()
        // The two selected entries are replaced by the merge results, everything else is kept
        for (entry in current) {
            if (entry.item.itemId == selectedItems2[0].item.itemId) {
                if (ok != null) {
                    result.add(ok)
                    // When the fragment or its grid adapter is missing, continue skips only the
                    // pending-removal record. The replacement has already been added to result.
                    val fragment = adapter ?: continue
                    val itemId = selectedItems2[0].item.itemId
                    val gridAdapter = fragment.adapter1 ?: continue
                    gridAdapter.pendingRemovals.add(ItemGridAdapter2.PendingRemoval(itemId, ok))
                }
            } else if (entry.item.itemId == selectedItems2[1].item.itemId) {
                if (ng != null) {
                    result.add(ng)
                    val fragment = adapter ?: continue
                    val itemId = selectedItems2[1].item.itemId
                    val gridAdapter = fragment.adapter1 ?: continue
                    gridAdapter.pendingRemovals.add(ItemGridAdapter2.PendingRemoval(itemId, ng))
                }
            } else {
                result.add(entry)
            }
        }
        // A merge ends the selection: both lists are emptied and selection mode is switched off in
        // the fragment and here.
        selectedItems.clear()
        adapter?.clearSelection()
        selectedItems2.clear()
        adapter?.setSelectionEnabled(false)

        isSelectionMode = false
        var match: ItemData.Inventory? = null
        for (entry in this.entries) {
            if (entry.cid == cid && entry.storage == storage) {
                match = entry
                break
            }
        }
        // The row count becomes the merged list size. For example, 3 entries merged into 2 set the
        // count to 2. Armory chest rows keep their count.
        if (match != null && storage != "armoryChest") {
            match.count = result.size
        }
        storageItems[storage] = result

        val fragment = this.adapter
        if (fragment != null) {
            // The bag grid's list is rebuilt only from entries that have detail, then refiltered
            // and its icons refreshed.
            fragment.bagItems1.clear()

            for (entry in result) {
                if (entry.detail != null) {
                    fragment.bagItems1.add(entry)
                }
            }

            fragment.applyFilter()
            fragment.updateIconStates()
        }

        val inventory = this.selectedItem

        // The header count reads as count, then BA.SA, then capacity. It is an empty string when
        // the viewed storage has no count.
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

        // Panel 106 shows ok in its first view, or hides that view when ok is null. A non-null ng
        // fills the second view and switches the message from the single-result text to the
        // multi-result text.
        val pane = this.announce106
        if (pane != null) {
            if (ok != null) {
                pane.firstView?.setup(ok)
            } else {
                pane.firstView?.setVisibility(View.GONE)
            }
            val catalog = TextCatalog.instance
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
        announce106?.setVisibility(View.VISIBLE)
        // hideItemList clears the selection again and slides the announcement in.
        hideItemList()
    }

    @JvmField
    var isSelectionMode: Boolean = false

    @JvmField
    var dataCache: StorageQueries? = StorageQueries

    @JvmField
    val selectedItems2: ArrayList<ItemData.ItemEntry2> = ArrayList()

    // Re-selects every updated entry that matches one of the given items; crystals match by catalog id.
    fun refreshItems(items: ArrayList<ItemData.ItemEntry2>, category: String, updated: List<ItemData.ItemEntry2>) {
        for (updatedItem in updated) {
            for (item in items) {
                // The category picks the match key and the selection path. Bag kinds match by id
                // and are also selected in the fragment. Equipment and the armory chest match by
                // id without the fragment call. Crystals match by catalog id and go through the
                // single-select onItemClicked. Other categories select nothing.
                when (category) {
                    "bag", "chocoboBagFree", "chocoboBagPaid" -> if (updatedItem.info.id == item.info.id) {
                        onItemSelected(updatedItem)
                        adapter?.selectItem(updatedItem)
                    }
                    "equipment", "armoryChest" -> if (updatedItem.info.id == item.info.id) {
                        onItemSelected(updatedItem)
                    }
                    "crystal" -> if (updatedItem.info.catalogId == item.info.catalogId) {
                        onItemClicked(updatedItem)
                        adapter?.selectItem(updatedItem)
                    }
                }
            }
        }
    }

    /**
     * Makes the purchase entry visible before showing the menu. Clicks go to ActionDispatcher with
     * this item.
     */
    override fun showItemMenu(menu: ItemPopupMenu, item: ItemData.ItemEntry2) {
        menu.purchaseItem.setVisible(true)
        menu.setOnMenuItemClickListener(ActionDispatcher(4, this, item))
        menu.show()
    }

    /**
     * Draws the destination in the footer and in the picker dialog. The move button's icon depends
     * on the kind of destination: the user's own bag gives to-bag, another bag gives to-retainer,
     * and a chocobo bag gives to-chocobo. No destination gives the empty text and a dimmed button.
     * updateCommandIcons then recomputes the enabled looks.
     */
    fun updateDestination(fromCommand: Boolean) {
        val emptyIcon: QUANEFENAppIcon? = destinationLayout?.findViewById(R.id.icon_empty)
        val destinationIcon: QUANEFENAppIcon? = destinationLayout?.findViewById(R.id.icon_destination)
        val destinationText: TextView? = destinationLayout?.findViewById(R.id.txt_destination)

        if (chocoboEntry != null) {
            emptyIcon?.visibility = View.GONE
            destinationIcon?.setText(chocoboEntry!!.icon.toInt())
            destinationIcon?.visibility = View.VISIBLE
            var message = ""
            if (chocoboEntry!!.itemCount != null) {
                // Reads as itemCount, then BA.SA, then capacity. It stays empty when itemCount is
                // null.
                message = "${chocoboEntry!!.itemCount}${BA.SA}${chocoboEntry!!.capacity}"
            }
            destinationText?.text = message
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
        updateCommandIcons()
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
        // Only a change made from the dialog closes it.
        if (fromCommand) {
            bindingHolder?.dialog?.hide()
        }
    }

    /**
     * The footer label that shows the selection count.
     */
    var titleText2: TextView? = null

    /**
     * Crystals are single-select. Clicking a new crystal replaces the whole selection, and
     * clicking the selected one clears it. For example, [A, B] followed by a click on C gives [C].
     * The footer always slides out, so crystals never get footer commands.
     */
    override fun onItemClicked(crystal: ItemData.ItemEntry2) {
        if (!selectedItems.contains(crystal)) {
            selectedItems.clear()
            selectedItems.add(crystal)
        } else {
            selectedItems.remove(crystal)
        }

        ViewAnimations.animateOut(this, footerView, R.anim.footer_to_bottom, null)

        adapter?.updateAllItemsIcon()

        if (selectedItems.isEmpty()) {
            /* hide details */
            showListMode()
        } else { /* show details */
            updateContentVisibility(true)
            appIcon?.visibility = View.GONE
            val details = itemDetails
            // Both branches animate the header and set the title. The details view is filled only
            // when it exists.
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

    /**
     * Copies the viewed storage's icon, name and count into the header. The count reads as count,
     * then BA.SA, then maxCount, or is empty when count is null. Without a viewed storage nothing
     * changes.
     */
    fun updateDetails(hideDialog: Boolean) {
        val inventory = selectedItem ?:return
        contentLayout?.findViewById<QUANEFENAppIcon>(R.id.icon_inventory)?.setText(inventory.icon.toInt())
        contentLayout?.findViewById<TextView?>(R.id.txt_inventory)?.text = inventory.name
        contentLayout?.findViewById<TextView?>(R.id.txt_count)?.text = when (val f = inventory.count) {
            null -> ""
            else -> "$f${BA.SA}${inventory.maxCount}"
        }
        if(hideDialog) {
            bindingHolder?.dialog?.hide()
        }
    }

    /**
     * Makes the given storage the viewed one. It must not be null: the !! throws after
     * selectedItem has already been assigned.
     */
    fun showStorage(inventory: ItemData.Inventory?) {
        selectedItem = inventory
        inventory!!
        // Two passes over the picker adapter: the first marks the viewed storage, the second makes
        // the rows unclickable. Each pass redraws the rows.
        bindingHolder?.adapter?.let {
            it.displayMode = inventory
            it.setItems(it.inventories)
        }
        bindingHolder?.adapter?.let {
            it.clickable = false
            it.setItems(it.inventories)
        }
        // Every storage switch returns to the bag tab. A bag enables tabs 1 and 2. A chocobo bag
        // disables them and records them in disabledTabs, and any other type leaves the tab state
        // unchanged.
        this.viewPager?.setCurrentItem(0, false)
        when (inventory.storageType) {
            "bag" -> {
                updateTabAppearance(1, true)
                updateTabAppearance(2, true)
                disabledTabs.clear()
            }
            "chocoboBagFree",
            "chocoboBagPaid" -> {
                updateTabAppearance(1, false)
                updateTabAppearance(2, false)
                disabledTabs = StringUtils.asIdList(1, 2)
            }
            else -> {
            }
        }
        // The bag fragment learns whose storage it shows and of what kind.
        adapter?.let {
            it.ownerId = inventory.characterId
            it.bagType = inventory.storageType
        }
    }

    /**
     * Leaves selection display: hides the details header and the footer, resets the picker's
     * selection count to 0 and the move text, and restores the list title.
     */
    fun showListMode() {
        updateContentVisibility(false)

        appIcon?.visibility = View.VISIBLE

        titleText2?.text = BA.YA

        bindingHolder?.setSelectCount(0)

        moveButton?.setCommandText(R.string.i001_button_move)

        ViewAnimations.animateOut(this, itemDetails, R.anim.header_to_top, null)

        setTitleText(R.string.i001_title)
        ViewAnimations.animateOut(this, footerView, R.anim.footer_to_bottom, null)
    }

    /**
     * Same as showItemMenu: shows the purchase entry, routes clicks to ActionDispatcher, and shows
     * the menu.
     */
    override fun onItemLongClicked(o: ItemPopupMenu, crystal: ItemData.ItemEntry2) {
        o.purchaseItem.isVisible = true
        o.setOnMenuItemClickListener(ActionDispatcher(4, this, crystal))
        o.show()
    }

    /**
     * Shows the equipped-item announcement. The storage and sell commands call it when the
     * selection includes worn gear.
     */
    fun showDetails() {
        hideAnnouncements()
        this.announce.visibility = View.VISIBLE
        showAnnounceText("Item_Common_Equipped", null)
        ViewAnimations.animateSlideInThenFade(
            this@ItemListActivity,
            contentFrame,
            0
        )
    }

    override fun showSearchError(error: Throwable, delayed: DelayedDispatch?) { 
        // Only ApiException errors whose body carries one of the two gil codes get the currency
        // tab announcement. Everything else goes to showThrowable with the delayed dispatch.
        if (error !is ApiException) {
            showThrowable(error, delayed)
            return;
        }

        val errorBody = error.apiError
        if (errorBody == null) {
            showThrowable(error, delayed)
            return;
        }

        val code = errorBody.code
        if ((code != "SERVER_ERROR_ITEM_GIL_MAX") && (code != "SERVER_ERROR_ITEM_GIL_SHORT")) {
            showThrowable(error, delayed)
            return;
        }

        val currency = this.currencyFragment ?:return
        // The announcement text is looked up by the error body's errorCode, not by code.
        val announcementText = SightDataCache.findAnnouncement(errorBody.errorCode)
        currency.currencyAnnounce?.showMessage(announcementText, null)
        currency.announce111?.visibility = View.GONE
        currency.announce112?.visibility = View.GONE
        ViewAnimations.animateSlideInThenFade(
            currency.context,
            currency.currencyAnnounceView,
            0
        )
    }

    var selectedItem2: ItemArg? = null

    /**
     * Clears the selection and any merge pair along with its pending grid removals, refreshes the
     * current tab and returns to list mode. The announcement animates in only after the progress
     * dialog is dismissed. If the footer is showing, this waits until its slide-out ends.
     */
    fun hideItemList() {

        announce.visibility = View.GONE

        selectedItems.clear()

        if (selectedItems2.isNotEmpty()) {
            selectedItems2.clear()
            adapter?.refreshAdapter(false)
            adapter?.adapter1?.pendingRemovals?.clear()
        }

        // Tab 0 refreshes the bag grid and tab 1 refreshes the armory grids. Tab 2 needs no
        // refresh.
        when (selectedTab) {
            0 -> {
                adapter?.updateIconStates()
                adapter?.refreshAdapter(true)
            }
            1 -> equipmentAdapter?.refreshExpandableGrids()
        }

        showListMode()

        if (footerView?.visibility != View.VISIBLE) {
            dismissProgressDialog()
            ViewAnimations.animateSlideInThenFade(this, contentFrame, 0)
        } else {
            ViewAnimations.animateOut(this, footerView, R.anim.slide_to_bottom, object : ViewAnimations.AnimationCallback {
                override fun onAnimationEnd(animation: Animation) {
                    dismissProgressDialog()
                    ViewAnimations.animateSlideInThenFade(this@ItemListActivity, contentFrame, 0)
                }

                override fun onAnimationStart(animation: Animation) {
                }
            })
        }
    }

    /**
     * Stores lists from a load into itemsByStorage. A chocobo bag list is stored and shown, and
     * the header is refreshed. Either equipment key rewrites both "equipment" and "armoryChest",
     * with a missing one becoming empty. A map that holds both keys therefore runs that branch
     * twice with the same data.
     */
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

                    val equipmentItems = mapCopy["equipment"] ?: mutableListOf()
                    val armoryItems = mapCopy["armoryChest"] ?: mutableListOf()

                    itemsByStorage["equipment"] = equipmentItems
                    itemsByStorage["armoryChest"] = armoryItems

                    val mergedItems = mergeLists(equipmentItems, armoryItems)

                    // An empty merge leaves the armory tab's current items in place.
                    if (mergedItems.isNotEmpty()) {
                        equipmentAdapter?.setItems(mergedItems)
                    }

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

    /**
     * Caches a copy of a loaded storage map under the given key, which onInventorySelected passes
     * as a character id. The row whose id equals that key gets its item count from the bag size
     * and its currencyStack from the first currency item. The lists reach the tabs only on page 1.
     */
    fun loadItemsForCategory(category: String?, itemsMap: Map<String, List<ItemArg>>) {
        val mapCopy = mutableMapOf<String, List<ItemArg>>()
        itemsMap.forEach { (k, v) -> mapCopy[k] = CollectionUtils.toMutableList(v) }
        cachedResults[category] = mapCopy

        val item = entries.firstOrNull { it.id == category }

        val bag = itemsMap["bag"] ?: mutableListOf()
        item?.itemCount = bag.size

        val currency = itemsMap["currency"] ?: mutableListOf()
        if (currency.isNotEmpty()) {
            item?.currencyStack = currency[0].info.quantity
        }

        // On any page but 1 only the destination is redrawn, which also hides the dialog.
        if (currentPage != 1) {
            updateDestination(true)
        } else {

            // Only "equipment" goes to tab 1. No armory chest list is merged in for another
            // character.
            val mergedItems = mergeLists(mapCopy["equipment"], null)
            equipmentAdapter?.setItems(mergedItems)

            val bagItems = itemsMap["bag"] ?: mutableListOf()
            val crystalItems = itemsMap["crystal"] ?: mutableListOf()

            adapter?.loadBagItems(bagItems, crystalItems)

            currencyFragment?.setBaseCharacter(item)
            updateDetails(true)
        }

        bindingHolder?.dialog?.hide()
    }

    override fun onItemSelected(item: ItemData.ItemEntry2 ) {

        // A selected item is always deselected. An unselected one is added only while fewer than
        // 10 are selected. For example, with 10 selected, tapping an 11th changes nothing, but the
        // labels and views below are still refreshed.
        val isAddable = selectedItems.contains(item)

        // 選択できるのは最大 10 件まで
        when {
            isAddable -> toggleItemSelection(item, false)
            selectedItems.size < 10 -> toggleItemSelection(item, true)
        }
        // The footer count reads as the selection size followed by Strings.COUNT_SUFFIX.
        titleText2?.text = "${selectedItems.size}${Strings.COUNT_SUFFIX}"
        bindingHolder?.setSelectCount(selectedItems.size)
        adapter?.updateCrystalIcon()
        
        // An empty selection returns to list mode. Otherwise the header shows the tapped item, the
        // footer slides up and the buttons are recomputed.
        when(selectedItems.isEmpty()) {
            true -> showListMode()
            false -> {
                updateContentVisibility(true)
                appIcon?.visibility = View.GONE
                updateCommandIcons()
                itemDetails?.setItemDetails(item, 0, false, null)
                ViewAnimations.animateIn(this, itemDetails,
                    com.square_enix.android_googleplay.ffxivcomapp_e.R.anim.header_from_top, null)
                setTitleText(com.square_enix.android_googleplay.ffxivcomapp_e.R.string.i001_title_item_selected)
                ViewAnimations.animateIn(this, footerView,
                    com.square_enix.android_googleplay.ffxivcomapp_e.R.anim.footer_from_bottom, null)
            }
        }
    }

    /**
     * Opens the recycle box with the first row owned by the user's character, or with a null extra
     * when there is none. The transition is applied even when no launcher is set.
     */
    fun openRecycleBox() {
        val intent = Intent(this, RecycleBoxActivity::class.java)
        intent.putExtra("INVENTORY", entries.find { myCharacter.characterId == it.ownerId } as Serializable?)
        activityResultLauncher?.launch(intent)
        overrideBackTransition(com.square_enix.android_googleplay.ffxivcomapp_e.R.anim.slide_from_right)
    }

    /**
     * Empties the selection and refreshes the visible tab before leaving selection display.
     */
    fun clearSelection() {
        selectedItems.clear()
        // タブ 0: アイテム一覧, 1: 装備一覧
        when (selectedTab) {
            0 -> {
                adapter?.clearSelection()
                adapter?.refreshAdapter(true)
                adapter?.updateIconStates()
            }
            1 -> equipmentAdapter?.refreshExpandableGrids()
        }
        showListMode()
    }

    /**
     * Reads a storage list synchronously from the controller, or an empty list without one. The
     * user's own lists go into itemsByStorage, and other owners' lists go into a map in
     * cachedResults created on demand. The row count is then updated, except for the armory chest.
     */
    fun loadItems(owner: String, storage: String) {

        val dataList = inventory?.getStorageItems(owner, storage) ?: ArrayList()

        when (myCharacter.characterId == owner) {
            true -> {
                itemsByStorage.put(storage, dataList)
                setItemCount(itemsByStorage[storage]?.size ?: 0, owner, storage)
            }
            else -> {
                val ownerStorages = cachedResults.getOrPut(owner, { LinkedHashMap() })
                ownerStorages[storage] = dataList
                setItemCount(cachedResults[owner]?.get(storage)?.size ?: 0, owner, storage)
            }
        }
    }

    /**
     * Finds the inventory of the given owner and storage.
     *
     * アイテムが渡された場合は、ストレージの種類に応じて一覧フラグメントへ反映する。
     */
    fun findEntry(
        owner: String,
        storage: String,
        items: List<ItemData.ItemEntry2>?,
        subCategories: Map<String, List<ItemData.ItemEntry2>>?
    ): ItemData.Inventory? {

        // Matches on ownerId, while the two-argument findEntry matches on characterId. With no
        // items given, this is a pure lookup.
        val inv = entries.find { owner == it.ownerId && storage == it.storageType }

        if (items == null) return inv

        when (storage) {
            "armoryChest", "equipment" -> {
                // "equipment" のグループとマージ
                val contractedEquipments = subCategories?.get("equipment") ?: ArrayList()
                // Tab 1 is redrawn with the given "equipment" group followed by the items, even
                // when no row matched.
                equipmentAdapter?.setItems(mergeLists(contractedEquipments, items))
                return inv
            }

            "bag", "chocoboBagFree", "chocoboBagPaid" -> {
                // Bag-type lists reach the fragment only when their row is the one being viewed.
                if (inv == null) return inv
                // 表示中のインベントリの場合のみ一覧に反映
                when (inv == selectedItem) {
                    true -> {
                        when (storage) {
                            "bag" -> {
                                val bagItems = subCategories?.get("crystal") ?: ArrayList()
                                adapter?.loadBagItems(items, bagItems)
                            }
                            else -> adapter?.setBagItemsOnly(items)
                        }
                        if (storage == "chocoboBagFree" || storage == "chocoboBagPaid") return inv
                        val crystalItems = subCategories?.get("crystal") ?: ArrayList()
                        adapter?.loadBagItems(items, crystalItems)
                    }
                    else -> return inv
                }
            }
            else -> return inv
        }
        return inv
    }

    /**
     * Set from the intent extra "WKT". updateCommandIcons uses it to block commands across owners.
     */
    var isChocoboBagPaid = false

    /**
     * Recomputes the three footer buttons from the viewed storage, the selection, the merge pair
     * and the destination. Enabled state and enabled look are set separately, so a button can be
     * shown but dimmed.
     */
    fun updateCommandIcons() {
        if (selectedItem == null) {
            // 選択アイテムの状態を反映
            primaryButton?.setEnabledState(false)
            secondaryButton?.setEnabledState(false)
            moveButton?.applyEnabledAppearance(false)
        } else {
            // アイテムが自キャラのものか判定
            val isChocoboReadyOk = chocoboEnabled || (selectedItem?.ownerId == myCharacter.characterId && selectedItem?.type == "bag")
            // True when the WKT flag is set and the viewed storage belongs to another character.
            // It dims the sell or dispose button and the move-to-armory button.
            val isSwitchCaseOk = isChocoboBagPaid && selectedItem?.ownerId != myCharacter.characterId
            val hasEquippedItems = hasEquipmentItems()
            // For example, the user's own bag with chocoboEnabled false, no worn gear and no WKT
            // flag gives true. A retainer bag with chocoboEnabled false gives false.
            val enableColor = isChocoboReadyOk && !hasEquippedItems && !isSwitchCaseOk

            // Sell or dispose needs exactly one item. With several items the button is disabled
            // and the move text switches to its multi-item form.
            if (selectedItems.size == 1) {

                // 設定する行動アイコン
                if ((selectedItems[0].detail.sellPrice == 0)
                    || (selectedItems[0].entry.merchantState == 1)) {
                    // 破棄のみ可能な場合

                    // アイテムが破棄できない場合
                    if (!selectedItems[0].detail.disposable) {
                        // 破棄ボタンを非表示
                        primaryButton?.setEnabledState(false)
                    }
                    // 破棄ボタンを有効化
                    else {
                        primaryButton?.setCommandIcon(R.string.ICON_item_command_to_dispose)
                        // ボタンテキストを変更
                        primaryButton?.setCommandText(R.string.i001_button_dispose)
                        // 背景色を変更
                        primaryButton?.setBackgroundTint(
                            ResourceUtil.getAttrId(this@ItemListActivity, "ItemCommandDisposeBgBaseColor"))
                        primaryButton?.setEnabledState(true)
                        primaryButton?.applyEnabledAppearance(enableColor)
                    }
                } else {
                    // 販売可能な場合
                    primaryButton?.setCommandIcon(R.string.ICON_item_command_to_sell)
                    // ボタンテキストを変更
                    primaryButton?.setCommandText(R.string.i001_button_sell)
                    // 背景色を変更
                    primaryButton?.setBackgroundTint(
                        ResourceUtil.getAttrId(this@ItemListActivity, "ItemCommandSellBgBaseColor"))
                    primaryButton?.setEnabledState(true)
                    primaryButton?.applyEnabledAppearance(enableColor)
                }
                // アイテムのテキスト
                moveButton?.setCommandText(R.string.i001_button_move)
            } else {
                // 選択数が1つ以外の場合は売却不可
                primaryButton?.setEnabledState(false)
                // ボタンテキストを変更
                moveButton?.setCommandText(R.string.i001_button_move_multi)
            }


            // 行動アイコンをfontに戻す。
            secondaryButton?.setActionIconDisplay(true)

            // Only modes 0 and 1 touch secondaryButton. Any other value leaves its previous text and
            // visibility. In mode 1, bag items plus the selection must not exceed actionMode: 20
            // + 3 = 23 fits a capacity of 25.
            if (selectedTab == 0) {

                // With a mergeable pair, tab 0 turns the secondary button into merge, dimmed per
                // isStorageAvailable. Otherwise the button becomes move-to-armory and is shown
                // only for a single equippable item.
                if (selectedItems2.size == 2) {
                    // 設定する行動アイコン
                    secondaryButton?.setCommandIcon(R.string.ICON_item_command_merge)
                    // テキストを変更
                    secondaryButton?.setCommandText(R.string.i001_button_merge)
                    // ボタンの表示
                    secondaryButton?.setEnabledState(true)
                    // The merge button's look depends only on the viewed storage and
                    // chocoboEnabled.
                    secondaryButton?.applyEnabledAppearance(isStorageAvailable())
                    // アイコンは非表示。
                    secondaryButton?.setActionIconDisplay(false)
                } else {
                    // 設定する行動アイコン
                    secondaryButton?.setCommandIcon(R.string.ICON_item_command_to_ac)
                    // テキストを変更
                    secondaryButton?.setCommandText(R.string.i001_button_move_to_armory)
                    // 選択アイテムが1つでアーマリーへ移動できる場合
                    if ((selectedItems.size == 1) && (selectedItems[0].detail.equipment != null)) {
                        // アーマリー内の数が上限未満の場合のみ有効
                        secondaryButton?.applyEnabledAppearance((countMatchingArmoryItems(selectedItems[0]) < ChatGroupLoader.getGroupCount(selectedItems[0])) && !isSwitchCaseOk && (chocoboEnabled || isChocoboReadyOk))
                        // ボタンの表示
                        secondaryButton?.setEnabledState(true)
                    } else {
                        // ボタンの非表示
                        secondaryButton?.setEnabledState(false)
                    }
                }

            } else if (selectedTab == 1) {
                // 設定する行動アイコン
                secondaryButton?.setCommandIcon(R.string.ICON_item_command_to_bag)
                // テキストを変更
                secondaryButton?.setCommandText(R.string.i001_button_move_to_bag)

                // 選択中のアイテムとバッグにあるアイテムの数の合計
                val remainItem = selectedItems.size + (itemsByStorage["bag"]?.size ?: 0)
                // バッグの容量を上回る場合は無効
                secondaryButton?.applyEnabledAppearance(remainItem <= actionMode && !hasEquippedItems)
                // ボタンの表示
                secondaryButton?.setEnabledState(true)

            }

            // With the WKT flag, a move is blocked when exactly one of the viewed storage and the
            // destination belongs to the user. Otherwise the move needs chocoboEnabled, no worn
            // gear, and a selection that fits. For example, 3 selected plus 23 held against a
            // maxCount of 25 gives 26, so the button is dimmed.
            if (chocoboEntry != null) {

                // 他キャラのアイテムをフェネバに送る場合
                if (isChocoboBagPaid && (selectedItem?.ownerId == myCharacter.characterId) != (chocoboEntry!!.ownerId == myCharacter.characterId)) {
                    moveButton?.applyEnabledAppearance(false)
                } else {
                    // 移動先の所持数が上限を超えない場合のみ有効
                    moveButton?.applyEnabledAppearance(chocoboEnabled && ((selectedItems.size) + chocoboEntry!!.itemCount <= chocoboEntry!!.maxCount.toInt()) && !hasEquippedItems)
                }
            } else {
                moveButton?.applyEnabledAppearance(false)
            }
        }
    }

    // Known item errors are shown as an announcement; anything else goes to the generic error handler.
    override fun showRetryError(error: Throwable, retryListener: ScheduleListener, characterId: String, storageType: String) {
        // Handles the five known codes. The inner showAnnounce calls with two arguments resolve to
        // the inherited announcement method, not to this local one.
        fun showAnnounce(e: ApiError) {
            hideAnnouncements()

            announce.visibility = View.VISIBLE

            // The base announcement is already visible when an error without a code returns here.
            val code = e.code ?: return

            when (code) {
                "SERVER_ERROR_ITEM_GIL_MAX" -> {
                    showAnnounce(e.message, StringUtils.singletonList(getStorageName(characterId, storageType)))
                    ViewAnimations.animateSlideInThenFade(this, contentFrame, 0)
                }
                "SERVER_ERROR_ITEM_SELL_INVALID" -> {
                    showAnnounce(e.message, StringUtils.singletonList(getStorageName(characterId, storageType)))
                    ViewAnimations.animateSlideInThenFade(this, contentFrame, 0)
                }
                "SERVER_ERROR_ITEM_RARE_DUPLICATE", "SERVER_ERROR_ITEM_STORAGE_MAX" -> {
                    // A rare duplicate or a full storage also pulses the destination box between
                    // the enabled and disabled status colours.
                    ViewAnimations.animatePulse(destinationLayout, this, "ItemStatusBgEnableColor", "ItemStatusBgDisableColor", false)
                    if (characterId == currentCharacterId) {
                        showAnnounce(e.message, StringUtils.singletonList(getStorageName(characterId, storageType)))
                        ViewAnimations.animateSlideInThenFade(this, contentFrame, 0)
                    } else if (e.code != "SERVER_ERROR_ITEM_RARE_DUPLICATE") {
                        showAnnounce(e.message, StringUtils.singletonList(getStorageName(characterId, storageType)))
                        ViewAnimations.animateSlideInThenFade(this, contentFrame, 0)
                    } else {
                        // Rare duplicate on another character: fixed retainer message
                        showAnnounceText("Item_Common_Rare_Duplicate_Retainer", null)
                        ViewAnimations.animateSlideInThenFade(this, contentFrame, 0)
                    }
                }
                "SERVER_ERROR_ITEM_DISPOSE_INVALID" -> {
                    showAnnounce(e.message, StringUtils.singletonList(getStorageName(characterId, storageType)))
                    ViewAnimations.animateSlideInThenFade(this, contentFrame, 0)
                }
            }

        }

        // Only these five codes are announced. Every other ApiException, and every other error,
        // goes to showThrowable with retryListener.
        val retryCodes = StringUtils.arrayToList(arrayOf(
            "SERVER_ERROR_ITEM_STORAGE_MAX",
            "SERVER_ERROR_ITEM_RARE_DUPLICATE",
            "SERVER_ERROR_ITEM_GIL_MAX",
            "SERVER_ERROR_ITEM_SELL_INVALID",
            "SERVER_ERROR_ITEM_DISPOSE_INVALID"
        ))

        if (error !is ApiException) {
            showThrowable(error, retryListener)
            return
        }

        val apiError = error.error

        if (apiError == null) {
            showThrowable(error, retryListener)
            return
        }

        if (retryCodes.contains(apiError.code)) {
            showAnnounce(apiError)
            return
        }

        showThrowable(error, retryListener)
    }

    lateinit var backArrow: QUANEFENAppIcon

    /**
     * Per-storage counts for the user's own character when a move lands in a storage with no list
     * held in memory.
     */
    var countById = LinkedHashMap<String, Int>()

    // Moves the given items out of one storage (and into another, when given), updates the
    // storage counts and shows the matching announcement view.
    override fun showSuggestions(
        fromCid: String,
        fromStorage: String,
        toCid: String?,
        toStorage: String?,
        itemIds: List<String>
    ) {
        // The source list is edited in place, so the cached or own map sees the removal at once.
        val fromMap = if (fromCid == currentCharacterId) itemsByStorage else cachedResults[fromCid]
        val fromItems = (fromMap?.get(fromStorage) ?: ArrayList()) as MutableList<ItemData.ItemEntry2>
        // The moved entries are picked before removal. For example, source [A, B, C] with ids [B]
        // moves [B] and leaves [A, C], so the count becomes 2.
        val selectedItems = fromItems.filter { it.data.itemId in itemIds }

        fromItems.removeAll { it.data.itemId in itemIds }

        // Passing the remaining items makes findEntry redraw the source's tab when that source is
        // being viewed.
        val fromEntry = findEntry(fromCid, fromStorage, fromItems, fromMap)
        if (fromEntry != null && fromStorage != "armoryChest")
            fromEntry.count = fromItems.size

        if (toCid != null && toStorage != null) {
            val toMap = if (toCid == myCharacter.characterId) itemsByStorage else cachedResults[toCid]
            var toItems = toMap?.get(toStorage) as MutableList<ItemData.ItemEntry2>?

            // No recount when another character's items go into the armory chest
            val updateCount = fromCid == myCharacter.characterId || toStorage != "armoryChest"

            var toEntry: ItemData.Inventory? = null
            // With no destination list held, another character with a cached map gets a new empty
            // list to fill. For the user's own character, countById is raised instead: for
            // example, 4 plus 2 moved gives 6. An uncached other character stores nothing.
            if (toItems == null) {
                if (toCid != currentCharacterId) {
                    if (toMap != null) {
                        toMap[toStorage] = ArrayList()
                        toItems = toMap[toStorage] as MutableList<ItemData.ItemEntry2>?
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
                    // The destination is redrawn with a sorted copy. Its count is the full list
                    // size.
                    toEntry = findEntry(toCid, toStorage, ItemPrices.sortItems(toItems).toMutableList(), toMap)
                    toEntry?.count = toItems.size
                }
            }

            // One moved item gets panel 101 with the route and the item. Several get panel 102
            // with the list. An empty move changes no panel.
            if (selectedItems.size == 1) {
                announce101?.run {
                    firstView.bindStorage(fromStorage, fromEntry, toStorage, toEntry)
                    secondView.setup(selectedItems[0])
                }
                announce101?.visibility = View.VISIBLE
                announce102?.visibility = View.GONE
                announce103?.visibility = View.GONE
                announce104?.visibility = View.GONE
                announce106?.visibility = View.GONE
            } else if (selectedItems.isNotEmpty()) {
                announce102?.run {
                    firstView.bindStorage(fromStorage, fromEntry, toStorage, toEntry)
                    listView.setup(selectedItems)
                }
                announce102?.visibility = View.VISIBLE
                announce101?.visibility = View.GONE
                announce103?.visibility = View.GONE
                announce104?.visibility = View.GONE
                announce106?.visibility = View.GONE
            }
            hideItemList()
            updateDetails(true)
            updateDestination(true)
            return
        }

        // Without a destination, the items left a storage without being moved; with no item at
        // all, only the views are refreshed.
        val item = selectedItems.firstOrNull()
        if (item == null) {
            hideItemList()
            updateDetails(true)
            updateDestination(true)
            return
        }

        // An item with a nonzero stackSize and an itemCategory other than 1 gets panel 103, which
        // shows the total vendor price. Every other item gets panel 104.
        if (item.detail.stackSize != 0 && item.detail.itemCategory != 1) {
            val entry = entries.firstOrNull { fromCid == it.characterId }
            if (entry != null) {
                announce103?.run {
                    val listener = ItemListClickListener2(this@ItemListActivity, 1)
                    firstView?.run {
                        originIcon?.setText(entry.icon.toInt())
                        directionIcon?.setText(R.string.ICON_app_action_left)
                        val unitPrice = ItemPrices.getVendorPrice(item)
                        // The total is the stack times the unit vendor price. For example, a stack
                        // of 5 at 12 gil gives 60.
                        val totalPrice = item.data.stack.toInt() * unitPrice
                        destinationText?.setText(ItemPrices.formatGilPrice(totalPrice, context))
                        destinationIcon?.visibility = View.GONE
                        gilText?.visibility = View.GONE
                        transactionView?.visibility = View.GONE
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

    /**
     * The property key under which onTransfer passes the formatted gil amount to the confirmation
     * dialog.
     */
    private val title_tmsghdr = "MessageSub"

    /**
     * With chocoboEnabled, opens the merge screen for the viewed storage. Otherwise it shows the
     * duplicate-merge guide dialog with one tinted button.
     */
    override fun onDataChanged() {
        if (chocoboEnabled) {
            val i = Intent(this, ItemMergeActivity::class.java)
            i.putExtra("SELECTED_INVENTORY", selectedItem)

            activityResultLauncher?.let {
                it.launch(i)
                overrideBackTransition(R.anim.slide_from_bottom)
                return
            }

            overrideBackTransition(R.anim.slide_from_bottom)
            return
        } else {
            val entry = SightDataCache.findEntryByName("Item_Merge_Duplicate_Guide")
            val dialog = DialogView(this, entry, null)
            val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog201, dialog.bottomContainer, false) as RelativeLayout

            var attr_color_id = ResourceUtil.ResourceHelper.getAttrId(this, BA.THEME_WHITE_COLOR)

            // tint color
            val ic = dialogView.background
            ic?.let {
                // mutate keeps the tint from reaching other views that share the same background
                // drawable.
                var drawable: Drawable = it.mutate()
                // For a layer drawable, only the item_tint layer is tinted when it exists.
                // Otherwise the whole background is tinted.
                if (it is LayerDrawable && drawable is LayerDrawable) {
                    val itemTint = (drawable as LayerDrawable).findDrawableByLayerId(R.id.item_tint)
                    itemTint?.let {
                        drawable = it
                    }
                }

                DrawableCompat.setTint(drawable, ContextCompat.getColor(this, attr_color_id))
                dialogView?.invalidate()
            }

            // text
            val btnText = dialogView.findViewById<TextView>(R.id.txt_btn)
            btnText.setText(R.string.dialog_item_merge_duplicate_guide_button)
            btnText.setTextColor(ResourceUtil.ResourceHelper.getColor(this, BA.THEME_WHITE_COLOR))

            dialogView.setOnClickListener(ItemListClickListener(this, 1))

            dialog.addBottomViews(dialogView)
            dialog.show()
        }
    }

    /**
     * A gil transfer between two rows. Both must be non-null, and chocoboEnabled is required or
     * the role dialog appears. With includeMarker set, a confirmation dialog shows the formatted
     * price and its main button carries the transfer. Otherwise the transfer is sent at once.
     */
    override fun onTransfer(
        from: ItemData.Inventory?,
        target: ItemData.Inventory?,
        count: Int,
        includeMarker: Boolean,
        price: Long
    ) {

        if (from == null) return
        if (target == null) return

        if (chocoboEnabled) {
            if (includeMarker) {
                // 顯示包含金額的確認提示框
                val entry = SightDataCache.findEntryByName("Item_GilMove_Confirm_GilOver")
                val properties = LinkedHashMap<String, List<String>>()
                properties.put(title_tmsghdr, listOf(StringUtils.join(CountFormatter.format(price))))
                val dialog = DialogView(this, entry, properties)
                dialog.mainClickListener = ActionClickListener(this, from, target, count, UNUSED_INDEX)
                dialog.show()
            }
            else {
                val ic = inventory ?: return
                ic.transferItem(count, from, target)
            }
            return
        } else {
            val entry = SightDataCache.findEntryByName("Item_Move_Role_Invalid")
            DialogView(this, entry, null).show()
            return
        }
    }

    /**
     * Stores the list as the character's "currency". For a character other than the current one
     * with no cached map, the new map is not kept.
     */
    override fun showHistory(characterId: String, logs: List<ItemData.ItemEntry2>) {

        val historyEntries = if (characterId == currentCharacterId) {
            itemsByStorage
        }
        else {
            cachedResults[characterId] ?: LinkedHashMap()
        }
        historyEntries["currency"] = logs.toMutableList()

        // With a non-empty logs list, the character's storages take the gil of its currency row
        // (logs[0]), which the currency tab shows and the next sale adds to.
        for (i in entries.indices) {
            // Every row of that character gets the first log's quantity as gil. For example, a bag
            // and two chocobo rows of the user all get the same value.
            if (logs.isNotEmpty() && (entries[i] as ItemData.Inventory).characterId == characterId) {
                entries[i].gil = logs[0].info.quantity
            }
        }
        currencyFragment?.updateGilLabels()
    }

    /**
     * Chooses the destination storage. Warning rows only get the rename dialog. Only "bag" and the
     * chocobo bags are handled, and any other storage does nothing.
     */
    override fun onInventoryInfo(entry: ItemData.Inventory) {

        if (entry.hasWarning) {
            val dialogEntry = SightDataCache.findEntryByName("Retainer_Ng_Rename")
            DialogView(this, dialogEntry, null).show()
            return
        }

        when (entry.storage) {

            "bag" -> {
                // For another character with nothing cached, the selection is applied only once
                // the summary loads. Those items are then cached and the destination updated.
                if (entry.characterId != myCharacter.characterId && cachedResults[entry.characterId] == null) {
                    // Without a controller, a retainer with nothing cached cannot become the
                    // destination.
                    inventory?.let { controller ->
                        controller.loadSalesSummary(entry.characterId) { itemList: Map<String, List<ItemData.ItemEntry2>> ->
                            chocoboEntry = entry
                            bindingHolder?.adapter?.let { a ->
                                a.activeInventory = entry
                                a.setItems(a.inventories)
                            }
                            val copy = LinkedHashMap<String, List<ItemData.ItemEntry2>>()
                            itemList.forEach { (k, v) -> copy[k] = CollectionUtils.toMutableList(v) }
                            cachedResults[entry.characterId] = copy
                            entry.itemCount = itemList["bag"]?.size ?: 0
                            itemList["currency"]?.firstOrNull()?.let { entry.currencyStack = it.info.quantity }
                            updateDestination(true)
                        }
                    }
                }
                else {
                    // The user's own bag, or a bag already cached, becomes the destination at
                    // once.
                    chocoboEntry = entry
                    bindingHolder?.adapter?.let { a ->
                        a.activeInventory = entry
                        a.setItems(a.inventories)
                    }
                    updateDestination(true)
                }
            }
            "chocoboBagFree",
            "chocoboBagPaid" -> {
                chocoboEntry = entry
                bindingHolder?.adapter?.let { a ->
                    a.activeInventory = entry
                    a.setItems(a.inventories)
                }
                updateDestination(true)
            }
        }
    }

    var isChocoboBagFree: Boolean = false

    /**
     * Despite its name, this reloads entries from the ItemListCache singleton, creating it when
     * absent. It pushes the new list into the picker and its adapter, because they held the old
     * list object, then hides the loading overlay.
     */
    override fun hideKeyboard() {
        var cache = ItemListCache.instance
        if (cache == null) {
            cache = ItemListCache()
            ItemListCache.instance = cache
        }
        val allSlots = cache.getAllSlots()
        entries = CollectionUtils.toArrayList(allSlots)
        var holder = bindingHolder
        if (holder != null) {
            holder.inventories = entries
            var inventoryListAdapter = holder.adapter
            if (inventoryListAdapter != null) {
                inventoryListAdapter.inventories = entries
                inventoryListAdapter.setItems(entries)
            }
        }
        var loadingOverlay = bindingHolder?.loadingOverlay
        loadingOverlay?.visibility = View.GONE
    }

    /**
     * Shows a finished gil transfer. Each side's currency list is stored, and the first entry's
     * stack of each list is the new gil, so both lists need at least one entry. The success panel
     * and arrow follow which side is the base.
     */
    override fun showSortedResults(
        count: Int,
        characterId: String,
        items: List<ItemData.ItemEntry2>,
        otherCharacterId: String,
        otherItems: List<ItemData.ItemEntry2>
    ) {
        val isCurrentCharacter: Boolean = characterId == currentCharacterId
        val isCurrentCharacterTwo: Boolean = otherCharacterId == currentCharacterId
        // A character without cached results gets a new map that is not stored in cachedResults
        var saveInstance: MutableMap<String, List<ItemData.ItemEntry2>> = if (!isCurrentCharacter) {
            cachedResults[characterId] ?: LinkedHashMap()
        } else {
            itemsByStorage
        }
        saveInstance["currency"] = CollectionUtils.toArrayList(items)
        saveInstance = if (!isCurrentCharacterTwo) {
            cachedResults[otherCharacterId] ?: LinkedHashMap()
        } else {
            itemsByStorage
        }
        saveInstance["currency"] = CollectionUtils.toArrayList(otherItems)
        val fragment = currencyFragment ?: return
        val originGil = items[0].item.stack.toInt()
        val destinationGil = otherItems[0].item.stack.toInt()
        fragment.applyGil(originGil, destinationGil)
        val destinationCharacter = fragment.targetCharacter ?: return
        val originCharacter = fragment.baseCharacter ?: return
        // When baseWork is the base character, panel 111 shows the "From" message with a left
        // arrow. Otherwise panel 112 shows the "To" message with a right arrow. Both show the
        // count formatted by CountFormatter.
        val isLeftPanel = fragment.baseWork == originCharacter
        val unifiedActionOk: Numbered?
        if (!isLeftPanel) {
            unifiedActionOk = SightDataCache.instance.findNumberedByName("Item_GilMove_To_Ok")
            val transferPanel = fragment.announce112?.storagePanel
            if (transferPanel != null) {
                transferPanel.originIcon?.setText(destinationCharacter.icon.toInt())
                transferPanel.directionIcon?.setText(R.string.ICON_app_action_right)
                transferPanel.destinationIcon?.setText(originCharacter.icon.toInt())
                transferPanel.destinationText?.setText(originCharacter.name)
                transferPanel.transactionText?.setText(CountFormatter.format(count))
                transferPanel.gilText?.setVisibility(View.GONE)
            }
            fragment.announce111?.setVisibility(View.GONE)
            fragment.announce112?.setVisibility(View.VISIBLE)
        } else {
            unifiedActionOk = SightDataCache.instance.findNumberedByName("Item_GilMove_From_Ok")
            val transferPanel = fragment.announce111?.panel
            if (transferPanel != null) {
                transferPanel.originIcon?.setText(destinationCharacter.icon.toInt())
                transferPanel.directionIcon?.setText(R.string.ICON_app_action_left)
                transferPanel.destinationIcon?.setText(originCharacter.icon.toInt())
                transferPanel.destinationText?.setText(originCharacter.name)
                transferPanel.transactionText?.setText(CountFormatter.format(count))
                transferPanel.gilText?.setVisibility(View.GONE)
            }
            fragment.announce111?.setVisibility(View.VISIBLE)
            fragment.announce112?.setVisibility(View.GONE)
        }
        val currencyAnnouncer = fragment.currencyAnnounce
        // Without an announcer, the panel still animates but no message is set.
        if (currencyAnnouncer == null) {
            ViewAnimations.animateSlideInThenFade(
                fragment.context,
                fragment.currencyAnnounceView,
                0
            )
            return
        }
        currencyAnnouncer.showMessage(unifiedActionOk, null)
        ViewAnimations.animateSlideInThenFade(
            fragment.context,
            fragment.currencyAnnounceView,
            0
        )
    }

    /**
     * Only showLoadError changes this, setting it to false.
     */
    override fun canSelectMore(): Boolean {
        return isChocoboBagFree
    }

    /**
     * The k_2 runnable last posted by onResume. It is kept so that the next resume can remove a
     * post that has not run yet.
     */
    private var backPressDispatcher: k_2? = null

    /** Set once a finished move has been announced; k_2 kind 13 then reloads the lists on resume. */
    var isAnnouncing: Boolean = false

    /** Set when the move was made on the user's own character; k_2 kind 13 consumes it. */
    var isMyCharacter: Boolean = false

    /**
     * Whether the user's character has its chocobo storages. showFacets reads it to add either the
     * two chocobo rows or one placeholder row.
     */
    private var chocoboEnabled2: Boolean = false

    /**
     * The game's STORAGE_MAX_CHARACTER value. It is the bag row's maxCount in showFacets and the
     * limit for moving into the bag on tab 1.
     */
    private var actionMode: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Nothing is built when the activity is already finishing.
        if (isFinishing) {
            return
        }

        val characterId: String = SightApplication.instance.myCharacterId
        chocoboEnabled2 = StorageQueries.getCharacter(characterId)?.enabled ?: false
        isChocoboBagPaid = intent.getBooleanExtra("WKT", false)

        // !! requires SightApplication to hold a character. chocoboEnabled comes from isPremium().
        myCharacter = (applicationContext as SightApplication).getMyCharacter()!!
        currentCharacterId = (applicationContext as SightApplication).myCharacterId
        chocoboEnabled = (applicationContext as SightApplication).isPremium()
        actionMode = SightDataCache.getGameIndex("STORAGE_MAX_CHARACTER")

        setContentView(R.layout.activity_item_list)

        // The dialog gets the same entries list object. hideKeyboard later hands it the
        // replacement list.
        bindingHolder = ItemListBindingHolder(this, this, entries)
        // A retainer row left by a failed download asks this screen to load the retainers again.
        bindingHolder?.adapter?.callback = this

        contentLayout = findViewById(R.id.header)
        contentLayout?.setOnClickListener(ItemListActionListener(this, type = 0))

        itemDetails = findViewById(R.id.simple_item_details)

        footerView = findViewById(R.id.footer_item_list)
        titleText2 = footerView?.findViewById(R.id.txt_select_count)
        destinationLayout = footerView?.findViewById(R.id.view_destination)
        destinationLayout?.setOnClickListener(ItemListClickListener2(this, 2))
        primaryButton = footerView?.findViewById(R.id.btn_process)
        primaryButton?.setListener(ItemListActionListener(this, type = 1))
        secondaryButton = footerView?.findViewById(R.id.btn_secondary)
        secondaryButton?.setListener(ItemListActionListener(this, type = 2))
        moveButton = footerView?.findViewById(R.id.btn_move_all)
        moveButton?.setListener(ItemListClickListener(this, 2))

        contentFrame = findViewById(R.id.view_announce)
        announce101 = findViewById(R.id.announce101)
        announce102 = findViewById(R.id.announce102)
        announce103 = findViewById(R.id.announce103)
        announce104 = findViewById(R.id.announce104)
        announce106 = findViewById(R.id.announce106)

        viewPager = findViewById(R.id.view_pager)
        val adapter = FragmentTabAdapter(this)
        // All three tabs stay alive, so their fragments keep their state. Swiping is off, so tabs
        // change only through the tab layout or setCurrentItem.
        viewPager?.offscreenPageLimit = 2
        viewPager?.isUserInputEnabled = false

        // Fragment order fixes the tab indices that selectedTab is compared with: 0 is bags, 1 is
        // armory, 2 is currency.
        val child1 = ItemListFragment.Factory.create(0, this, this, this, selectedItems)
        adapter.addFragment(child1, 0.toString())

        this.adapter = child1

        equipmentAdapter = ArmoryChestFragment().apply {
            categoryFilter = 0
            itemGridListener = this@ItemListActivity
            initialItems = selectedItems
        }
        adapter.addFragment(equipmentAdapter!!, 1.toString())

        currencyFragment = CurrencyFragment.create(myCharacter, this)
        adapter.addFragment(currencyFragment!!, 2.toString())

        viewPager?.adapter = adapter
        tabLayout = findViewById(R.id.tab_layout)
        tabLayout?.apply {
            setBackgroundColor(
                ResourceUtil.ResourceHelper.getColor(
                    this@ItemListActivity,
                    "ItemListTabBgBaseColor"
                )
            )
            setSelectedTabIndicator(0)
        }
        viewPager?.let { pager ->
            tabLayout?.let { layout ->
                val chocoboTabs = listOf(
                    ItemListTabView.TabPosition(R.string.ICON_item_storage_bag),
                    ItemListTabView.TabPosition(R.string.ICON_item_storage_ac),
                    ItemListTabView.TabPosition(R.string.ICON_item_storage_currency)
                )
                // Each tab takes the icon at its position in chocoboTabs.
                TabLayoutMediator(layout, pager, f_2(8, this@ItemListActivity, chocoboTabs)).attach()
                setSelectedTab(selectedTab)
                pager.registerOnPageChangeCallback(PagerPageListener(this))
            }
        }
        // Tabs stay disabled until showFacets has loaded the first lists.
        setAllTabsEnabled(false)

        val queryListener = SearchQueryListener(this)
        val hint = getString(R.string.item_search_form_guide)
        this.searchQueryListener = queryListener
        this.searchHint = hint
        this.searchEnabled = true
        setTitleText(R.string.i001_title)
        this.searchIconEnabled = false
        appIcon = layoutInflater.inflate(R.layout.actionbar_menu_icon, actionBarLayout, false) as? QUANEFENAppIcon
        appIcon?.setText(R.string.ICON_app_buyback)
        appIcon?.setOnClickListener(ItemListClickListener2(this, 0))
        appIcon?.setEnabled(false)
        setCustomActionView(appIcon)

        registerResultCallback { k_2(this, 13).run() }

        // The controller needs the task holder, so taskHolder is set first. loadInventory then
        // starts the first load.
        taskHolder = ChatSession()
        inventory = ItemTransferController(this@ItemListActivity, taskHolder!!)
        inventory?.loadInventory()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here keeps the dialog's window from outliving the activity.
        bindingHolder?.dialog?.dismiss()
    }

    override fun onResume() {
        super.onResume()
        // At most one k_2 post is pending: the previous one is removed before a new one is posted
        // 10 ms later.
        backPressDispatcher?.let { mainHandler.removeCallbacks(it) }
        backPressDispatcher = k_2(this, 13)
        mainHandler.postDelayed(backPressDispatcher!!, 10L)
    }

    /**
     * Per-storage counts from the last showFacets call.
     */
    var countsByKey: LinkedHashMap<String, Int> = LinkedHashMap()

    /**
     * Takes in the first full load for the user's character. It replaces itemsByStorage with
     * mutable copies, appends the bag row and then either two chocobo rows or a placeholder to
     * entries, views the bag, picks the free chocobo bag as the default destination, fills the
     * tabs and enables them.
     */
    override fun showFacets(
        itemsMap: Map<String, List<ItemData.ItemEntry2>>,
        counts: Map<String, Int>?
    ) {
        // Whether the character has a chocobo comes with the items just stored.
        chocoboEnabled2 = StorageQueries.getCharacter(currentCharacterId)?.enabled ?: false
        val itemsBy = LinkedHashMap<String, List<ItemData.ItemEntry2>>()
        for ((key, value) in itemsMap) {
            itemsBy[key] = CollectionUtils.toMutableList(value)
        }
        itemsByStorage = itemsBy
        val countsResult = MapUtils.toMutableMap(counts)
        countsByKey = countsResult

        // The shared currency value is the count of the first "currency" item, or 0 when that key
        // or list is missing or empty.
        val itemCurrency = itemsBy["currency"]?.firstOrNull()?.entry?.stack ?: 0
        // The bag count goes into thumbnailHash and the currency into damage, just as the chocobo
        // rows below take theirs.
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
        // Rows are appended, not replaced, and each one is also handed to the controller.
        entries.add(entry)
        inventory?.updateInventory(entry)
        selectedItem = entry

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
            // The two chocobo rows take their limits from STORAGE_MAX_BUDDY1 and
            // STORAGE_MAX_BUDDY2, and their counts from counts, defaulting to 0.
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
            // The free chocobo bag becomes the initial destination. Without chocobo storages,
            // chocoboEntry stays as it was.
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
        bindingHolder?.adapter?.let {
            it.displayMode = entry
            it.setItems(it.items)
        }
        bindingHolder?.adapter?.let {
            it.activeInventory = chocoboEntry
            it.setItems(it.items)
        }
        // A missing "bag" or "crystal" list becomes an empty list.
        val bagItems = itemsMap["bag"] ?: ArrayList()
        val crystals = itemsMap["crystal"] ?: ArrayList()
        adapter?.loadBagItems(bagItems, crystals)

        // The currency tab starts with the user's own bag row as both base and target.
        currencyFragment?.setBaseCharacter(selectedItem)
        currencyFragment?.targetWork = selectedItem
        currencyFragment?.targetCharacter = currencyFragment?.targetWork

        setAllTabsEnabled(true)
        searchIconEnabled = true
        appIcon?.isEnabled = true
    }

    /**
     * Shows the given text as an announcement through showAnnounceText after clearing the other
     * panels.
     */
    override fun setQuery(query: String?) {
        hideAnnouncements()
        announce.visibility = View.VISIBLE
        showAnnounceText(query, null)
        ViewAnimations.animateSlideInThenFade(this@ItemListActivity, contentFrame, 0)
    }

    /** The last search text. */
    @set:JvmName("setQueryProperty")
    var query: String = ""

    /**
     * The bag fragment filters by name at once. The armory fragment stores the text and applies it
     * only once its view is created, resumed and its data is loaded.
     */
    override fun setQuery2(query: String) {
        this.query = query
        adapter?.setNameFilter(query)
        val equipment = equipmentAdapter ?: return
        equipment.searchText = query
        if (!equipment.viewCreated || !equipment.resumed || !equipment.dataLoaded) return
        equipment.applyFilter()
    }

    /**
     * onLoadFinished runs before the base class refreshes the tab state.
     */
    override fun refreshTabState() {
        onLoadFinished()
        super.refreshTabState()
    }

    /**
     * Any load error turns canSelectMore off. The two merge errors are announced in place, and
     * everything else goes to showThrowable with the retry callback.
     */
    override fun showLoadError(error: Throwable, onRetry: DeferredCallback?) {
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

        if (errorCode == "SERVER_ERROR_ITEM_MERGE_INVALID" || errorCode == "SERVER_ERROR_ITEM_MERGE_STACKMAX") {
            hideAnnouncements()
            announce.visibility = View.VISIBLE
            showAnnounce(errorWrapper.message, null)
            ViewAnimations.animateSlideInThenFade(this@ItemListActivity, contentFrame, 0)
        } else {
            showThrowable(error, onRetry)
        }
    }

    /**
     * Lets the gil input drop its focus when the touch lands outside it.
     */
    override fun onTap(event: MotionEvent) {
        currencyFragment?.gilInput?.clearFocusOnOutsideTouch(event)
    }

    /**
     * Appends a page to the character's bag list in place. A missing map or bag list is not stored
     * back. The row count comes from the sorted copy. For example, 40 held plus a page of 10 gives
     * 50.
     */
    override fun showPage(entriesOfPage: List<ItemEntry2>, characterId: String, crystals: List<ItemEntry2>) {
        val isCurrentCharacter = characterId == currentCharacterId
        val itemsByStorage = if (isCurrentCharacter) this.itemsByStorage else cachedResults[characterId] ?: LinkedHashMap()
        val bagItems = itemsByStorage["bag"] as MutableList<ItemData.ItemEntry2>? ?: ArrayList()
        bagItems.addAll(entriesOfPage)
        val sortedItems = CollectionUtils.toArrayList(ItemPrices.sortItems(bagItems))
        // The crystals argument is stored as "currency". showHistory below stores it again and
        // updates the gil.
        itemsByStorage["currency"] = CollectionUtils.toArrayList(crystals)
        entries.find { characterId == it.characterId && it.storage == "bag" }?.let { bag ->
            bag.itemCount = (sortedItems.size)
            this.updateDetails(true)
            this.updateDestination(true)
        }
        // The fragment is reloaded only when this character's bag is the viewed storage.
        if (selectedItem != null && selectedItem?.characterId == characterId && selectedItem?.storage == "bag") {
            val items = itemsByStorage["bag"] as MutableList<ItemData.ItemEntry2>? ?: ArrayList()
            adapter?.loadBagItems(items, itemsByStorage["crystal"] ?: ArrayList())
        }
        this.showHistory(characterId, crystals)
    }

    /**
     * Any change discards the current merge pair. A new pair forms when exactly two items are
     * selected with the same catalogId and the same hq, both stackSize above 1 and both status
     * exactly 0. For example, two normal-quality stacks of one item with stackSize 99 and status 0
     * pair, while an hq one with a normal one does not.
     */
    fun toggleItemSelection(entry: ItemEntry2, selected: Boolean) {
        if (!selected)
            selectedItems.remove(entry)
        else
            selectedItems.add(entry)
        if (selectedItems2.size > 0) {
            selectedItems2.clear()
            adapter?.refreshAdapter(true)
        }
        // Two selected entries of the same item that can both stack are marked together in the grid
        if (selectedItems.size != 2) return
        if (selectedItems[0].item.catalogId != selectedItems[1].item.catalogId) return
        if (selectedItems[0].item.hq != selectedItems[1].item.hq) return
        if (selectedItems[0].detail.stackSize.toInt() > 1 && selectedItems[1].detail.stackSize.toInt() > 1) {
            if (selectedItems[0].item.status == null || selectedItems[0].item.status != 0 || selectedItems[1].item.status == null || selectedItems[1].item.status != 0) return
            selectedItems2.add(selectedItems[0])
            selectedItems2.add(selectedItems[1])
            // The pair is marked in the grid adapter's selection, and both cells are redrawn by
            // their index.
            adapter?.adapter1?.let {
                it.selected.add(selectedItems[0])
                it.selected.add(selectedItems[1])
                ItemListFragment.updateGridItem(adapter?.gridItems1, it, it.indexOfItem(selectedItems[0]))
                ItemListFragment.updateGridItem(adapter?.gridItems1, it, it.indexOfItem(selectedItems[1]))
            }
        }
    }
}
