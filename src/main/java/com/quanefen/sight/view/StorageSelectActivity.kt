/*
 * Lets the user pick an inventory from a list and hands the choice back to the calling screen as
 * an activity result. onCreate builds the list, seeds the adapter with the inventory the caller
 * passed in, and asks InventoryPresenter to load; the loaded rows arrive through showTasks.
 * onItemSelected either returns the tapped item at once or first sends a retainer inventory
 * request and returns it from that request's callback. finishWithSelection is the one place that
 * sets RESULT_OK.
 */
package com.quanefen.sight.view

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import app.adapter.InventoryListAdapter
import app.api.requests.RetainerRequestSender
import app.model.ItemData
import app.schedule.CountHandler
import app.schedule.InventoryPresenter
import app.sight.repository.TaskView
import app.ui2.AppUtils
import com.quanefen.sight.SightApplication
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import util001.framework.init.StringTable

class StorageSelectActivity :
    SightBaseActivity(),
    TaskView,
    InventoryListAdapter.OnInventoryActionListener {

    var presenter: InventoryPresenter? = null
    var inventoryList: RecyclerView? = null
    var adapter: InventoryListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the base class is already finishing the activity, stop here so no views or presenter
        // are created.
        if (isFinishing) return

        overrideCloseTransition(R.anim.slide_to_bottom)
        overrideOpenTransition(R.anim.slide_from_bottom)
        setContentView(R.layout.activity_storage_select)

        inventoryList = findViewById(R.id.recycler_inventory_list)
        inventoryList?.let { AppUtils.setLinearLayoutManager(1, it) }
        adapter = InventoryListAdapter(this, this)
        inventoryList?.adapter = adapter

        notifyStatus(-1, true)
        updateContentVisibility(true)
        setTitleText(R.string.i032_title)

        // The caller must put an Inventory under this key; if the extra is missing, this cast to a
        // non-null type throws.
        val selected = intent.getSerializableExtra("SELECTED_INVENTORY") as ItemData.Inventory
        adapter?.let {
            it.selectedItem = selected
            // Reloads the adapter's current items with nulls dropped; the presenter's load later
            // replaces them through showTasks.
            it.setItems(it.items.filterNotNull())
        }

        presenter = InventoryPresenter(this)
        presenter?.load()
    }

    /**
     * Closes without calling setResult, so unless a result was set earlier the caller receives the
     * standard RESULT_CANCELED.
     */
    override fun onLoadFinished() {
        finish()
        overrideTransitionCompat(R.anim.hold, R.anim.slide_to_bottom)
    }

    override fun onItemSelected(item: ItemData.Inventory) {
        notifyStatus(-1, true)

        // Three early exits in order: any non-bag storage, a bag of the current character, or a
        // bag that already has a slot. For example, a bag of another character with a null slot is
        // the only case that reaches the request below.
        if (item.storageType != "bag") {
            finishWithSelection(item)
            return
        }

        if (item.characterId == SightApplication.currentCharacterId()) {
            finishWithSelection(item)
            return
        }

        if (item.slot != null) {
            finishWithSelection(item)
            return
        }

        // Without a presenter the selection is dropped and the screen stays open.
        presenter ?: return
        val characterId = item.characterId

        // The selection is returned once the request for this character has completed
        val onDone = {
            finishWithSelection(item)
        }
        val handler = CountHandler(
            characterId,
            onDone
        )
        RetainerRequestSender.fetchRetainerInventory(28, RetainerRequestSender.getInstance(), characterId, null, handler, true)
    }

    /**
     * Tags the result with this screen's name under the caller key so the receiver can tell where
     * it came from.
     */
    fun finishWithSelection(item: ItemData.Inventory) {
        val intent = Intent()
        intent.putExtra(StringTable.extraCallerKey, "StorageSelectActivity")
        intent.putExtra("SELECTED_INVENTORY", item)

        setResult(RESULT_OK, intent)

        // The progress dialog is dismissed before finishing so it is not left attached to the
        // closing activity.
        dismissProgressDialog()
        finish()
        overrideTransitionCompat(R.anim.hold, R.anim.slide_to_bottom)
    }

    override fun onRetry() {
        notifyStatus(-1, true)
        presenter?.load()
    }

    override fun showTasks(taskList: ArrayList<*>?) {
        // Even when there is no adapter, the progress dialog is still dismissed.
        val tempAdapter = adapter ?: run {
            dismissProgressDialog()
            return
        }
        // A null taskList makes this cast throw.
        tempAdapter.setItems(taskList as List<Any>)
        dismissProgressDialog()
    }
}
