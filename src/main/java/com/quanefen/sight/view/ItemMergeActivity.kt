/*
 * Shows the chosen inventory and lets the user tick items, grouped by character storage, for a
 * merge, then drives a confirmation dialog through the merge. onCreate reads the chosen inventory
 * from the intent and fills inventoryList from the shared ItemListCache. It builds the presenter
 * around a ListCache and the view model, and fetches a location document from Firestore before the
 * inventory load starts. The presenter answers through the ShopView callbacks: setItemState
 * redraws the list, and the show/hide/reload methods switch dialogHost between numbered states.
 * Adapter check events write into viewModel.selectedItems, and updateViews then refreshes the
 * count, the time estimate and the merge button.
 */
package com.quanefen.sight.view

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ExpandableListView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import api.RequestScope
import cache.ListCache
import app.listeners.CallbackAdapter
import callbacks.DismissCallback
import app.listeners.OptionalCallback
import app.listeners.OptionalCallbackRunner
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.FirebaseProvider
import com.quanefen.sight.common.util.ResourceUtil.ResourceHelper
import com.quanefen.sight.common.util.SettingUtil
import com.google.firebase.firestore.b_2
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.sight.repository.ShopView
import app.message.DatabaseHelper
import app.ui2.DialogView
import app.ui2.ItemMergeConfirmDialog
import app.state.ItemListCache
import app.adapter.ItemMergeAdapter
import app.adapter.ItemMergeStorageData
import app.activity.SightDataCache
import app.listeners.ItemMergeDatabaseAction
import app.schedule.ItemMergePresenter
import app.schedule.CallbackTask as NetworkErrorAction
import app.schedule.CallbackTask as TimeoutRetryAction
import com.quanefen.sight.view.ItemMergeViewInitializer as InventoryLoadAction
import app.model.CharacterInfo
import app.model.ItemData
import app.dispatch2.TaskDispatcher as TransactionAction
import unnamed.ClickDispatcher
import util001.framework.init.BA
import v4.FormatArgs
import widget.InventoryMergeViewModel
import widget.EnvLocationCallback
import com.google.firebase.firestore.DocumentSnapshot

class ItemMergeActivity : SightBaseActivity(), ShopView, ItemMergeAdapter.ItemMergeListener {
    var selectedItemView: LinearLayout? = null
    var expandableList: ExpandableListView? = null
    var overlayLayout: RelativeLayout? = null
    var footerLayout: LinearLayout? = null
    var indicatorView: View? = null
    var itemCountText: TextView? = null
    var timeText: TextView? = null
    var mergeButton: Button? = null

    /**
     * Created in onCreate; every use is null-guarded except the requests made after it exists.
     */
    var presenter: ItemMergePresenter? = null
    var myCharacter: CharacterInfo.CharacterDetails? = null
    /**
     * Matched again by both id and storageId when the window regains focus, so a refreshed cache
     * entry replaces the old object.
     */
    var selectedInventory: ItemData.Inventory? = null
    var inventoryList: List<ItemData.Inventory> = ArrayList()
    var adapter: ItemMergeAdapter? = null
    /**
     * Holds the storage groups, the selection map keyed by item id and the per-group expansion
     * flags; obtained through viewModels() so it outlives configuration changes.
     */
    val viewModel: InventoryMergeViewModel by viewModels()
    /**
     * Set by showShop and handed back to the caller in finish.
     */
    var mergeStarted: Boolean = false
    /**
     * Set by showShop and consumed by the next onWindowFocusChanged that has focus, so the list
     * reloads once after the dialog flow.
     */
    var needsRefresh: Boolean = false
    /**
     * Each dialog-state method returns early when this is null; onDestroy dismisses it and clears
     * it.
     */
    var dialogHost: ItemMergeConfirmDialog? = null
    var dataCache: ListCache? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If finishing has already begun during super.onCreate, no layout, presenter or network
        // work is started.
        if (isFinishing) return

        overrideCloseTransition(R.anim.slide_to_bottom)
        overrideOpenTransition(R.anim.slide_from_bottom)

        myCharacter = (applicationContext as SightApplication).getProfile()
        setContentView(R.layout.activity_item_merge)
        selectedInventory = intent.getSerializableExtra("SELECTED_INVENTORY") as? ItemData.Inventory
        // Creates and stores the shared cache singleton when none exists yet; the same pattern
        // recurs in the load callback and on focus change.
        val cacheInstance = ItemListCache.instance ?: ItemListCache().also { ItemListCache.instance = it }
        inventoryList = cacheInstance.inventories().toMutableList()
        updateContentVisibility(true)
        setTitleText(R.string.i031_title)
        val cache = ListCache()
        dataCache = cache
        presenter = ItemMergePresenter(this, cache, viewModel)
        registerResultCallback(b_2(this, 12))
        // Keeps the screen in its loading state until setItemState calls setBusy(false).
        setBusy(true)
        // Ends the location step: a cache that is already loaded goes straight to the load action,
        // otherwise the presenter loads the inventory first and is given the same action.
        val onLocationLoaded: () -> Unit = {
            presenter?.let {
                val loadAction = InventoryLoadAction(this)
                val cacheInstance = ItemListCache.instance ?: ItemListCache().also { ItemListCache.instance = it }
                if (!cacheInstance.isLoaded) {
                    it.loadInventory(loadAction)
                } else {
                    loadAction.invoke()
                }
            }
        }
        // The inventory is loaded whether or not the location lookup succeeds.
        try {
            val firestore = FirebaseProvider.getFirestore()
            // The settings value picks which location document is read under env/v2/location.
            val location = SettingUtil.getString2("app_location")
            val task = firestore.collection("env").document("v2").collection("location").document(location).get()
            // The document names the time one merge request takes, which the estimate is made of.
            val locationListener = EnvLocationCallback(onLocationLoaded)
            // The success path passes the snapshot, possibly null, to EnvLocationCallback, which
            // wraps the same load lambda that the failure listener runs.
            task.addOnSuccessListener(CallbackAdapter(9) { locationListener(it as DocumentSnapshot?) })
                .addOnFailureListener(b_2(onLocationLoaded, 23))
        } catch (e: Exception) {
            // An exception while building the query still starts the load, so the screen does not
            // stay busy.
            onLocationLoaded()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only a dialog that is still held is dismissed, and the reference is then dropped.
        val host = dialogHost ?: return
        host.dialogHelper.dismiss()
        dialogHost = null
    }

    override fun onLoadFinished() {
        // finish runs first, so the result extra is set before the slide-down transition is
        // applied.
        finish()
        overrideTransitionCompat(R.anim.hold, R.anim.slide_to_bottom)
    }

    override fun finish() {
        // Every close path goes through here, so the caller always receives mergeStarted under the
        // BA.Oa key.
        val intent = android.support.v4.media.session.a_2.g(BA.jA, "ItemMergeActivity")
        intent.putExtra(BA.Oa, mergeStarted)
        setResult(RESULT_OK, intent)
        super.finish()
    }

    /**
     * Busy hides the overlay, indicator, footer and any warning behind the loader; not busy only
     * shows content and leaves those views to setItemState.
     */
    override fun setBusy(busy: Boolean) {
        if (busy) {
            overlayLayout?.visibility = View.GONE
            indicatorView?.visibility = View.GONE
            footerLayout?.visibility = View.GONE
            hideWarning()
            showLoading()
        } else {
            showContent()
        }
    }

    /**
     * An empty result shows the blank warning instead of the list; otherwise the count, list and
     * expansion are redrawn, then the overlay reappears.
     */
    override fun setItemState(itemCount: Int, isEmpty: Boolean) {
        if (isEmpty) {
            showWarningWithAction("Item_Merge_Duplicate_Blank", null)
        } else {
            hideWarning()
            findViewById<TextView>(R.id.txt_available_count).text = ResourceHelper.formatString(
                this,
                "format_data_list_number",
                FormatArgs.of(itemCount.toString())
            )
            indicatorView?.visibility = View.VISIBLE
            updateViews()
            val groupCount = adapter?.groupCount ?: 0
            // Reapplies the stored expansion of each group after notifyDataSetChanged, since the
            // list rebuild does not keep it.
            for (groupPosition in 0 until groupCount) {
                // Groups without a stored state start expanded.
                val expanded = viewModel.groupExpandedStates.getOrPut(groupPosition) { true }
                if (expanded) {
                    expandableList?.expandGroup(groupPosition)
                } else {
                    expandableList?.collapseGroup(groupPosition)
                }
            }
            setBusy(false)

            // A one-shot jump to the first row; clearing the flag here, with the adapter's
            // isUpdating, keeps later refreshes at their scroll position.
            if (scrollToTop) {
                expandableList?.setSelection(DEFAULT_INDEX)

                scrollToTop = false

                adapter?.let {
                    it.isUpdating = false
                }
            }
            dismissProgressDialog()

            overlayLayout?.visibility = View.VISIBLE
        }
    }

    override fun showWarningWithAction(message: String, action: View.OnClickListener?) {
        // The overlay is hidden and content shown so that the warning replaces the loader rather
        // than sitting under it.
        showWarning(message, null, action)
        overlayLayout?.visibility = View.GONE
        showContent()
        dismissProgressDialog()
    }

    override fun showEmptyShop() {
        val host = dialogHost ?: return
        // State 2 is given an empty list and no callbacks.
        host.updateState(2, emptyList(), null, null)
    }

    override fun showShop() {
        // Marks that a merge has begun and asks for a reload the next time the window has focus.
        mergeStarted = true
        needsRefresh = true
        val host = dialogHost ?: return
        // The dialog callback sets presenter.mergeFinished and routes to showEmptyShop, which
        // moves the dialog to state 2.
        host.updateState(0, viewModel.storageDataList, {
            presenter?.let {
                it.mergeFinished = true
                it.view.showEmptyShop()
            }
        })
    }

    override fun showPurchase(retryAction: TimeoutRetryAction) {
        val host = dialogHost ?: return
        // The retry action is wrapped as an optional callback, and DismissCallback receives this
        // activity.
        host.updateState(
            5,
            viewModel.storageDataList,
            OptionalCallback(retryAction),
            DismissCallback(this)
        )
    }

    override fun showReceipt(errorAction: NetworkErrorAction) {
        // The progress dialog is dismissed on both paths, so a missing dialog does not leave it
        // showing.
        val host = dialogHost
        if (host == null) {
            dismissProgressDialog()
            return
        }
        host.updateState(
            4,
            viewModel.storageDataList,
            OptionalCallbackRunner(errorAction)
        )
        dismissProgressDialog()
    }

    override fun reloadShop() {
        val host = dialogHost
        if (host == null) {
            dismissProgressDialog()
            return
        }
        // State 1 is shown with the current groups; like clearCart it always ends the progress
        // dialog.
        host.updateState(1, viewModel.storageDataList)
        dismissProgressDialog()
    }

    override fun clearCart() {
        val host = dialogHost
        if (host == null) {
            dismissProgressDialog()
            return
        }
        // Same shape as reloadShop, with state 3.
        host.updateState(3, viewModel.storageDataList)
        dismissProgressDialog()
    }

    override fun hideShop() {
        val host = dialogHost ?: return
        // The state 6 callback runs one database action inside a transaction on app.db, then shows
        // the abort dialog.
        host.updateState(6, viewModel.storageDataList, {
            val context = SightApplication.instance.applicationContext
            val action = TransactionAction(8)
            val helper = DatabaseHelper.getInstance(context, "app.db")
            val result = if (helper == null) {
                null
            } else {
                val database = android.support.v4.media.session.a_2.p(
                    helper,
                    helper.passphrase,
                    "PRAGMA main.locking_mode = NORMAL"
                )
                // The transaction is marked successful only if execute returns; endTransaction in
                // finally ends it either way, so a thrown error rolls it back under standard
                // SQLite rules.
                try {
                    val value = action.execute(database)
                    database.setTransactionSuccessful()
                    value
                } finally {
                    database.endTransaction()
                }
            }
            result!! as Boolean
            showDuplicateAbortDialog(this)
        })
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (!hasFocus) {
            return
        }
        // Runs only once after showShop; every branch below clears needsRefresh.
        if (!needsRefresh) {
            return
        }
        // Old selections are dropped because the item ids they refer to may no longer exist after
        // the merge.
        viewModel.selectedItems.clear()
        val cacheInstance = ItemListCache.instance ?: ItemListCache().also { ItemListCache.instance = it }
        val list = cacheInstance.inventories()
        inventoryList = list.toMutableList()
        var found: ItemData.Inventory? = null
        for (entry in inventoryList) {
            val currentSelected = selectedInventory
            if (entry.id == currentSelected?.id && entry.storageId == currentSelected?.storageId) {
                found = entry
                break
            }
        }
        selectedInventory = found
        // A selected inventory no longer in the cache leaves selectedInventory null and skips
        // rebinding.
        if (found == null) {
            needsRefresh = false
        } else {
            bindSelectedItem(found)
            val presenterInstance = presenter
            if (presenterInstance == null) {
                needsRefresh = false
            } else {
                val safeSelected = selectedInventory!!
                presenterInstance.requestItems(safeSelected)
                needsRefresh = false
            }
        }
    }

    /**
     * When true, the next non-empty setItemState scrolls to the first row and resets it.
     */
    var scrollToTop = false

    /**
     * Fills the header from the inventory, e.g. count 12 and capacity 50 join as "12", BA.SA,
     * "50"; a null count leaves the text empty. Then it goes busy and asks for items, which come
     * back through setItemState.
     */
    fun bindSelectedItem(selectedItem: ItemData.Inventory) {
        selectedInventory = selectedItem

        val icon = selectedItemView?.findViewById<QUANEFENAppIcon>(R.id.icon_inventory)
        icon?.setText(selectedItem.icon.toInt())

        val nameText = selectedItemView?.findViewById<TextView>(R.id.txt_inventory_name)
        nameText?.text = selectedItem.name

        val quantityText = selectedItemView?.findViewById<TextView>(R.id.txt_count)
        quantityText?.text =
            selectedItem.count?.let { "" + it + BA.SA + selectedItem.capacity } ?: ""

        setBusy(true)

        presenter?.requestItems(selectedItem)
    }

    /**
     * Needs selectedInventory to be non-null; both estimate calls assert it.
     */
    fun updateViews() {
        adapter?.let {
            it.isUpdating = true
            it.storageDataList = viewModel.storageDataList
            it.notifyDataSetChanged()
        }
        itemCountText?.text = viewModel.selectedItems.size.toString()
        presenter?.refreshEstimate(selectedInventory!!)
        timeText?.let {
            // The estimate is refreshed first and then read; a missing presenter shows 0 seconds.
            val timeEstimate = presenter?.estimateSeconds(selectedInventory!!) ?: 0
            it.text = ResourceHelper.formatString(
                this,
                "format_time_seconds",
                FormatArgs.of(timeEstimate.toString())
            )
        }
        // The merge button is enabled only while at least one item is selected.
        if (viewModel.selectedItems.size > 0) {
            mergeButton?.isClickable = true
            mergeButton?.isEnabled = true
        } else {
            mergeButton?.isClickable = false
            mergeButton?.isEnabled = false
        }
    }

    /**
     * Ticks or clears every child of one group. Entries are keyed by item id, e.g. checking group
     * 1 with children A and B stores A→(character, 1, 0) and B→(character, 1, 1); a later group
     * holding the same id overwrites it.
     */
    override fun onCheckedChanged(groupPosition: Int, isChecked: Boolean) {
        val currentViewModel = viewModel
        val groupData = currentViewModel.storageDataList[groupPosition]
        groupData.items.forEachIndexed { childPosition, childItem ->
            val selections = currentViewModel.selectedItems
            // Unchecking removes by item id, whichever group the entry was recorded under.
            if (!isChecked) {
                selections.remove(childItem.item.info.itemId)
                return@forEachIndexed
            }
            val storageInfo =
                InventoryMergeViewModel.ItemMergeStorageInfo(groupData.character, groupPosition, childPosition)
            selections.put(childItem.item.info.itemId, storageInfo)
        }
        currentViewModel.refreshSelection()
        updateViews()
    }

    override fun onGroupChecked(groupPosition: Int, isChecked: Boolean) {
        // Despite the name, this flag is stored as the group's expansion state and reapplied by
        // setItemState.
        viewModel.groupExpandedStates[groupPosition] = isChecked
    }

    override fun onChildChecked(
        childPosition: Int,
        groupPosition: Int,
        isChecked: Boolean
    ) {
        val currentViewModel = viewModel
        val groupItem = currentViewModel.storageDataList[groupPosition]
        // The child's position and group are stored with the character so that the merge can find
        // the item's storage later.
        val childItem = groupItem.items[childPosition]
        val selections = currentViewModel.selectedItems
        if (!isChecked) {
            selections.remove(childItem.item.info.itemId)
            currentViewModel.refreshSelection()
            updateViews()
        } else {
            val storageInfo =
                InventoryMergeViewModel.ItemMergeStorageInfo(groupItem.character, groupPosition, childPosition)
            selections.put(childItem.item.info.itemId, storageInfo)
            currentViewModel.refreshSelection()
            updateViews()
        }
    }

    override fun onGroupClick(storageData: ItemMergeStorageData) {
        // The status is notified before the presenter check, so it fires even when no presenter
        // exists.
        notifyStatus(-1, true)
        presenter ?: return
        val characterId = storageData.character.characterId
        // Once the request for this character completes, the current inventory's items are
        // requested again so the list shows the new state.
        val onResult: () -> Unit = {
            val item = selectedInventory
            if (item != null) {
                presenter?.let { it.requestItems(item) }
            }
        }
        val callback = onResult
        val isCurrentQuantity = false
        RequestScope.request(
            60,
            RequestScope.shared.current(),
            characterId,
            null,
            callback,
            isCurrentQuantity
        )
    }

    companion object {
        /**
         * First list position, used when scrolling back to the top.
         */
        const val DEFAULT_INDEX = 0

        @JvmStatic
        fun showDuplicateAbortDialog(activity: ItemMergeActivity) {
            // Looks up the dialog content by name, and its main button routes through
            // ClickDispatcher with code 21.
            val dialogData = SightDataCache.findEntryByName("Item_Merge_Duplicate_Ng_Abort")

            val dialog = DialogView(activity, dialogData, null)
            dialog.mainClickListener = ClickDispatcher(activity, 21)
            dialog.show()
        }

    }
}
