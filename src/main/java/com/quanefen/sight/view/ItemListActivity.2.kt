package com.quanefen.sight.view

import app.adapter.InventoryListAdapter2
import app.adapter.ItemGridAdapter
import app.adapter.ItemGridAdapter2
import android.view.View
import app.listeners.ItemListTabView
import com.quanefen.sight.common.ui.app.Announce101
import com.quanefen.sight.common.ui.app.Announce102
import com.quanefen.sight.common.ui.app.Announce103
import com.quanefen.sight.common.ui.app.Announce104
import com.quanefen.sight.common.ui.app.Announce106
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.model.CharacterInfo
import app.model.ItemData
import app.sight.repository.SearchView2
import app.api.requests.RetainerRequestSender
import app.schedule.InvokeIfPresent
import app.schedule.ItemTransferController
import app.ui.CurrencyFragment
import app.ui.ItemListFragment
import views.cancelAnimation

class ItemListActivity : ItemListTabView(), SearchView2,
        ItemListFragment.Listener2,
        ItemGridAdapter2.ItemGridListener,
        ItemGridAdapter.ItemListener,
        InventoryListAdapter2.InventoryListener, CurrencyFragment.TransferListener {

    var chocoboEnabled: Boolean = false

    var selectedItem: ItemData.Inventory? = null

    var inventory: ItemTransferController? = null

    var announce102: Announce102? = null

    var announce103: Announce103? = null

    var announce104: Announce104? = null

    var announce106: Announce106? = null

    lateinit var myCharacter: CharacterInfo.CharacterDetails

    var currentCharacterId = ""
    var entries = ArrayList<ItemData.Inventory>()
    var itemsByStorage = LinkedHashMap<String, List<ItemData.ItemEntry2>>()

    val selectedItems = ArrayList<ItemData.ItemEntry2>()

    // Counts the armory chest items whose category matches the given item's category
    fun countMatchingArmoryItems(item: ItemData.ItemEntry2) =
            itemsByStorage["armoryChest"]?.count {
                // Items without info never match, and a missing armoryChest list yields 0.
                val category = it.info?.category ?: return@count false
                category.secondary == item.info.category.secondary && category.tertiary == item.info.category.tertiary
            } ?: 0


    /**
     * Returns "" when either argument is null or the storage name is not one of the four listed.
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

    override fun refresh() {
        notifyStatus(-1, true)
        // notifyStatus runs first, so the status changes even when no refresh request is sent.
        if (inventory == null) return
        RetainerRequestSender.getInstance().sendForceRefreshInventoryRequest(callback = InvokeIfPresent {
            hideKeyboard()
        })
    }

    var announce101: Announce101? = null

    /**
     * Returns the first entry matching both owner and storage type, or null if none does.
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

    fun hideAnnouncements() {
        // cancelAnimation is called on nullable properties, so it must accept a null receiver.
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

    fun isStorageAvailable(): Boolean {
        val selectedItem = this.selectedItem ?: return false
        // A null selection or storage type means no storage is available.
        return when (selectedItem.storageType ?: return false) {
            "bag" -> selectedItem.characterId == myCharacter.cid || chocoboEnabled
            "chocoboBagFree", "chocoboBagPaid" -> chocoboEnabled
            else -> false
        }
    }

    fun sendItemIds() {
        // The destination is always the current character's armory chest; the source kind depends
        // on whether the selected entry belongs to myCharacter.
        val items = selectedItems.map { it.item.itemId }
        val selectedItem = this.selectedItem ?: return
        val to1 = if (selectedItem.characterId == myCharacter.cid) "character" else "retainer"
        inventory?.moveItems(to1, selectedItem.characterId, selectedItem.storageType,
                "character", myCharacter.cid, "armoryChest", items)
    }
}
