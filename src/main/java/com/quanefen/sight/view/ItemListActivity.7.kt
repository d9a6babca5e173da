package com.quanefen.sight.view

import android.content.Intent
import android.view.View
import android.widget.TextView
import app.adapter.InventoryListAdapter2
import app.adapter.ItemGridAdapter
import app.adapter.ItemGridAdapter2
import address.book.ViewAnimations
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import app.schedule.ItemTransferController
import app.ui.ArmoryChestFragment
import app.ui.CurrencyFragment
import app.ui.ItemListFragment
import app.model.CharacterInfo
import app.model.ItemData
import app.listeners.InventorySelectionDialog
import app.listeners.ItemListTabView
import app.sight.repository.SearchView2
import util.framework.init.Strings
import java.io.Serializable

class ItemListActivity : ItemListTabView(), SearchView2, ItemListFragment.Listener2, ItemGridAdapter2.ItemGridListener, ItemGridAdapter.ItemListener, InventoryListAdapter2.InventoryListener, CurrencyFragment.TransferListener {

    var currentInventory : ItemData.Inventory? = null          // 現在選択中のインベントリ

    var itemController : ItemTransferController? = null   // データ管理コントローラ

    /** アイテム一覧フラグメント */
    var itemListFragment : ItemListFragment? = null

    /** 装備一覧フラグメント */
    var armoryChestFragment : ArmoryChestFragment? = null

    var inventoryDialog = null as InventorySelectionDialog?        // インベントリ選択ダイアログ

    var appIcon : QUANEFENAppIcon? = null

    var selectCountText : TextView? = null

    lateinit var myCharacter : CharacterInfo.Character

    var inventories = ArrayList<ItemData.Inventory>()

    // 自キャラクターのストレージ名 → アイテム一覧
    var myStorageItems = LinkedHashMap<String, List<ItemData.ItemEntry2>>()

    // 他キャラクター名 → (ストレージ名 → アイテム一覧)
    val otherStorageItems = LinkedHashMap<String, MutableMap<String, List<ItemData.ItemEntry2>>>()

    val selectedItems = ArrayList<ItemData.ItemEntry2>()

    override fun onItemSelected(item: ItemData.ItemEntry2 ) {

        // True when the item is already selected, so tapping it again deselects it.
        val isAddable = selectedItems.contains(item)

        // 選択できるのは最大 10 件まで
        when {
            isAddable -> toggleItemSelection(item, false)
            // With ten items selected, tapping an unselected item changes nothing, but the counts
            // and views below still refresh.
            selectedItems.size < 10 -> toggleItemSelection(item, true)
        }
        selectCountText?.text = "${selectedItems.size}${Strings.COUNT_SUFFIX}"
        inventoryDialog?.setSelectCount(selectedItems.size)
        itemListFragment?.updateCrystalIcon()
        
        // When the last item is deselected, the screen returns to list mode. Otherwise the details
        // show the item just tapped, even if that tap deselected it.
        when(selectedItems.isEmpty()) {
            true -> showListMode()
            false -> {
                updateContentVisibility(true)
                appIcon?.visibility = View.GONE
                updateCommandButtons()
                itemDetails?.setItemDetails(item, 0, false, null)
                ViewAnimations.animateIn(this, itemDetails,
                    com.square_enix.android_googleplay.ffxivcomapp_e.R.anim.header_from_top, null)
                setTitleText(com.square_enix.android_googleplay.ffxivcomapp_e.R.string.i001_title_item_selected)
                ViewAnimations.animateIn(this, footerView,
                    com.square_enix.android_googleplay.ffxivcomapp_e.R.anim.footer_from_bottom, null)
            }
        }
    }

    fun openRecycleBox() {
        val intent = Intent(this, RecycleBoxActivity::class.java)
        // Passes the signed-in character's inventory, or a null extra when no inventory has that
        // owner.
        intent.putExtra("INVENTORY", inventories.find { myCharacter.characterId == it.ownerId } as Serializable?)
        IntentHelper.launch(intent)
        overrideBackTransition(com.square_enix.android_googleplay.ffxivcomapp_e.R.anim.slide_from_right)
    }

    override fun clearSelection() {
        selectedItems.clear()
        // タブ 0: アイテム一覧, 1: 装備一覧
        when (currentTab) {
            // Only the item list tab is refreshed and re-enabled here. The armory tab just clears
            // its marks.
            0 -> {
                itemListFragment?.clearSelection()
                itemListFragment?.refreshList()
                itemListFragment?.setListEnabled(true)
            }
            1 -> armoryChestFragment?.clearSelection()
        }
        showListMode()
    }

    fun loadItems(owner: String, storage: String) {

        // Falls back to an empty list when no controller is set, so the storage entry is still
        // written.
        val dataList = itemController?.getStorageItems(owner, storage) ?: ArrayList()

        when (myCharacter.characterId == owner) {
            true -> {
                myStorageItems.put(storage, dataList)
                setItemCount(myStorageItems[storage]?.size ?: 0, owner, storage)
            }
            else -> {
                // Creates the owner's storage map on first load. Insertion order is kept.
                val ownerStorages = otherStorageItems.getOrPut(owner, { LinkedHashMap() })
                ownerStorages[storage] = dataList
                setItemCount(otherStorageItems[owner]?.size ?: 0, owner, storage)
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

        // Both owner and storage type must match. The result is null when none does.
        val inv = inventories.find { owner == it.ownerId && storage == it.storageType }

        // Without items this is a plain lookup with no effect on the lists.
        if (items == null) return inv

        when (storage) {
            "armoryChest", "equipment" -> {
                // "equipment" のグループとマージ
                val contractedEquipments = subCategories?.get("equipment") ?: ArrayList()
                // Returns the inventory even when it is null, because the armory list does not
                // depend on it.
                armoryChestFragment?.setItems(mergeLists(contractedEquipments, items))
                return inv
            }

            "bag", "chocoboBagFree", "chocoboBagPaid" -> {
                // Bag storages are only shown for a known inventory that is currently displayed.
                if (inv == null) return inv
                // 表示中のインベントリの場合のみ一覧に反映
                when (inv == currentInventory) {
                    true -> {
                        when (storage) {
                            "bag" -> {
                                val bagItems = subCategories?.get("crystal") ?: ArrayList()
                                itemListFragment?.loadBagItems(items, bagItems)
                            }
                            else -> itemListFragment?.setBagItemsOnly(items)
                        }
                        // Chocobo bags stop here, so crystal items are added only for the bag.
                        if (storage == "chocoboBagFree" || storage == "chocoboBagPaid") return inv
                        val crystalItems = subCategories?.get("crystal") ?: ArrayList()
                        itemListFragment?.loadBagItems(items, crystalItems)
                    }
                    else -> return inv
                }
            }
            else -> return inv
        }
        return inv
    }
}
