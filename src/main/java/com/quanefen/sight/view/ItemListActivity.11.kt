package com.quanefen.sight.view

import app.activity.SightDataCache
import app.adapter.InventoryListAdapter2
import app.adapter.ItemGridAdapter
import app.adapter.ItemGridAdapter2
import android.content.Intent
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.quanefen.sight.common.util.CountFormatter
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.listeners.ActionClickListener
import app.listeners.InventorySelectionDialog as InventoryPanel
import app.listeners.ItemListClickListener
import app.listeners.ItemListTabView
import app.model.CharacterInfo
import app.model.ItemData
import app.sight.repository.SearchView2
import app.schedule.ItemTransferController
import app.ui.CurrencyFragment
import app.ui.ItemListFragment
import app.ui2.DialogView
import util001.framework.init.BA
import v4.StringUtils

class ItemListActivity : ItemListTabView(), SearchView2,
    ItemListFragment.Listener2, ItemGridAdapter2.ItemGridListener, ItemGridAdapter.ItemListener,
    InventoryListAdapter2.InventoryListener, CurrencyFragment.TransferListener
{
    var chocoboEnabled = false
    var selectedItem: ItemData.Inventory? = null
    var chocoboEntry: ItemData.Inventory? = null

    var inventory: ItemTransferController? = null
    var adapter: ItemListFragment? = null

    var currencyFragment: CurrencyFragment?= null

    var bindingHolder: InventoryPanel? = null
    lateinit var myCharacter: CharacterInfo.Character
    var currentCharacterId: String = ""
    var entries = ArrayList<ItemData.Inventory>()
    var itemsByStorage = LinkedHashMap<String, List<ItemData.ItemEntry2>>()
    // Item lists of other characters, keyed by character id
    val cachedResults = LinkedHashMap<String, MutableMap<String, List<ItemData.ItemEntry2>>>()

    private val title_tmsghdr = "MessageSub"

    companion object {
        private val UNUSED_INDEX = 0
    }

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
            // The view is inflated against bottomContainer only for its layout params.
            // attachToRoot is false because addToBottom attaches it afterwards.
            val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog201, dialog.bottomContainer, false) as RelativeLayout

            var attr_color_id = ResourceUtil.ResourceHelper.getAttrId(this, BA.Va)

            // tint color
            val ic = dialogView.background
            ic?.let {
                var drawable: Drawable = it.mutate()
                // mutate() gives this background its own drawable state, so the tint does not
                // spread to other views that share the same resource. When the background is a
                // layer list, only the item_tint layer is tinted; otherwise the whole background
                // is.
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
            btnText.setTextColor(ResourceUtil.ResourceHelper.getColor(this, BA.Va))

            dialogView.setOnClickListener(ItemListClickListener(this, 1))

            dialog.addToBottom(dialogView)
            dialog.show()
        }
    }

    override fun onTransfer(
        from: ItemData.Inventory?,
        target: ItemData.Inventory?,
        count: Int,
        includeMarker: Boolean,
        price: Long
    ) {

        // A missing source or target ends the call quietly, with no dialog.
        if (from == null) return
        if (target == null) return

        if (chocoboEnabled) {
            // With includeMarker set, nothing moves here. The formatted price is shown in a
            // confirm dialog, and the transfer arguments go to its main click listener.
            if (includeMarker) {
                // 顯示包含金額的確認提示框
                val entry = SightDataCache.findEntryByName("Item_GilMove_Confirm_GilOver")
                val properties = LinkedHashMap<String, String>()
                properties.put(title_tmsghdr, StringUtils.join(CountFormatter.format(price)))
                val dialog = DialogView(this, entry, properties)
                dialog.mainClickListener = ActionClickListener(this, from, target, count, UNUSED_INDEX)
                dialog.show()
            }
            else {
                // Without a controller the transfer is dropped quietly.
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

    override fun showHistory(characterId: String, logs: List<ItemData.ItemEntry2>) {

        // The current character writes into itemsByStorage. Other characters write into their
        // cached map, or into a fresh map that is not put back into cachedResults.
        val historyEntries = if (characterId == currentCharacterId) {
            itemsByStorage
        }
        else {
            cachedResults[characterId] ?: LinkedHashMap()
        }
        // This replaces any earlier "currency" list for that character.
        historyEntries["currency"] = logs.toMutableList()

        // This needs a non-empty logs list, because logs[0] supplies the new owner id.
        for (i in entries.indices) {
            if ((entries[i] as ItemData.Inventory).characterId == characterId) {
                entries[i].owner = logs[0].character.characterId
            }
        }
        currencyFragment?.updateGilLabels()
    }

    override fun onInventoryInfo(entry: ItemData.Inventory) {

        // Retainer entries stop here, before any storage handling.
        if (entry.isRetainer) {
            val dialogEntry = SightDataCache.findEntryByName("Retainer_Ng_Rename")
            DialogView(this, dialogEntry, null).show()
            return
        }

        // Any storage value other than these three does nothing.
        when (entry.storage) {

            "bag" -> {
                // For another character with nothing cached, the selection is applied only once
                // the summary loads. Those items then go to loadItemsForCategory instead of
                // updateDestination.
                if (entry.characterId != myCharacter.characterId && cachedResults[entry.characterId] == null) {
                    inventory?.let { controller ->
                        controller.loadSalesSummary(entry.characterId) { itemList: Map<String, List<ItemData.ItemEntry2>> ->
                            chocoboEntry = entry
                            bindingHolder?.adapter?.let { a ->
                                a.activeInventory = entry
                                a.setItems(a.inventories)
                            }
                            loadItemsForCategory(entry.characterId, itemList)
                        }
                    }
                }
                else {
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

}
