package app.state

import app.data.ToggleState
import app.model.ItemData.Inventory
import app.model.ItemData.ItemEntry2
import app.db.tasks.SearchCategoryQuery
import app.message.DatabaseHelper
import app.model3.ItemActionFlagDto
import app.model3.ProfileInfo
import app.model3.SimpleKey
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.sortItems
import com.quanefen.sight.db.dao.app.ItemAcquisitionDate

class ItemListCache {
    companion object {
        @JvmField
        var instance: ItemListCache? = null

        /** The shared cache, created on first use. */
        @JvmStatic
        fun getInstance(): ItemListCache = instance ?: ItemListCache().also { instance = it }
    }

    data class ItemListData(
        var storageItemMap: MutableMap<String, List<ItemEntry2>> = mutableMapOf("bag" to listOf())
    ) {
        /** The item lists by storage type, under the name the database tasks use. */
        val itemsByStorage: MutableMap<String, List<ItemEntry2>> get() = storageItemMap
    }

    var dirty = false
    var callback: ToggleState? = null
    var appDao: ItemAcquisitionDate? = null
    val storageSlots = ArrayList<Inventory>()
    var otherSlots = ArrayList<Inventory>()
    val itemsByCharacter = LinkedHashMap<String, ItemListData>()
    val helper = AddressBookInsertionAdapter()
    /** Action flags already read from the game database, so a lookup runs its query once. */
    val itemFlagList = ArrayList<ItemActionFlagDto>()

    fun add(flag: ItemActionFlagDto) {
        itemFlagList.add(flag)
    }

    /** The item search kinds and categories of game.sqlite, read once on first use. */
    private var searchKinds: List<SimpleKey>? = null
    private var searchCategories: List<ProfileInfo>? = null

    fun getKeys(): List<SimpleKey> {
        loadSearchCategories()
        return searchKinds ?: emptyList()
    }

    fun getProfiles(): List<ProfileInfo> {
        loadSearchCategories()
        return searchCategories ?: emptyList()
    }

    // Leaves both lists unset when game.sqlite is not available, so a later call tries again.
    private fun loadSearchCategories() {
        if (searchKinds != null) return
        val context = SightApplication.instance.applicationContext
        val result = DatabaseHelper.run<Pair<List<SimpleKey>, List<ProfileInfo>>>(
            context, "game.sqlite", SearchCategoryQuery()
        ) ?: return
        searchKinds = result.first
        searchCategories = result.second
    }
    /** The game.sqlite lists, under the name the lookups read them by. */
    val lists: AddressBookInsertionAdapter get() = helper
    /** The game.sqlite lists, under the name the item list reads its kinds and categories by. */
    val store: AddressBookInsertionAdapter get() = helper

    fun removeByIds(ids: List<String>) {
        ids.forEach {
            // An id that matches no item is skipped, and the ids after it are still removed. The
            // item list is rebuilt for every id.
            val item = allItems().find { item -> item.info.itemId == it } ?: return@forEach
            val itemList = itemsByCharacter[item.info.characterId]!!
            val lastList =
                itemList.storageItemMap[item.info.storageType]!!.toMutableList()
            val index = indexOfItem(item)
            if (index >= 0) {
                lastList.removeAt(index)
                itemList.storageItemMap[item.info.storageType] = lastList
            }
        }
    }

    /** The cached items by character, under the name the database tasks use. */
    val byCharacter: LinkedHashMap<String, ItemListData> get() = itemsByCharacter

    fun allEntries(): ArrayList<ItemEntry2> = allItems()

    fun indexOf(item: ItemEntry2): Int = indexOfItem(item)

    /** Re-sorts the lists after items were moved between them. */
    fun flush() = copyLists()

    /** Marks the cache as changed after a database task rewrote its lists. */
    fun notifyChanged() {
        dirty = true
    }

    fun allItems(): ArrayList<ItemEntry2> {
        val array = ArrayList<ItemEntry2>()
        itemsByCharacter.values.forEach { list ->
            list.storageItemMap.values.forEach {
                array.addAll(it)
            }
        }
        return array
    }

    fun indexOfItem(item: ItemEntry2): Int {
        val itemList = itemsByCharacter[item.info.characterId] ?: return -1
        val list = itemList.storageItemMap[item.info.storageType] ?: return -1
        return list.indexOfFirst { it.info.itemId == item.info.itemId }

    }


    fun getItems(characterId: String, storageType: String): List<ItemEntry2> {
        val itemList = itemsByCharacter[characterId]
        return itemList?.storageItemMap?.get(storageType) ?: listOf()
    }

    fun findItems(ids: List<String>): ArrayList<ItemEntry2> {
        val items = ArrayList<ItemEntry2>()
        ids.forEach { id ->
            val item = allItems().firstOrNull { it.info.itemId == id } ?: return@forEach
            items.add(item)
        }
        return items
    }

    /** Whether the storages were loaded since the last reset. */
    var isLoaded = false

    fun inventories(): ArrayList<Inventory> = getAllSlots()

    fun getAllSlots(): ArrayList<Inventory> {
        val list = ArrayList<Inventory>()
        list.addAll(storageSlots)
        list.addAll(this.otherSlots)
        return list
    }

    fun getStorageMap(characterId: String): Map<String, List<ItemEntry2>> {
        // Returns the stored map itself, not a copy.
        return itemsByCharacter[characterId]?.storageItemMap ?: mapOf()
    }

    fun setSlotIndex(slotIndex: Int, characterId: String, storageType: String) {
        storageSlots.firstOrNull {
            it.characterId == characterId &&
            it.storageType == storageType
        }?.let {
            it.count = slotIndex
        }
    }

    fun setEquipIndex(slotIndex: Int, characterId: String) {
        otherSlots.firstOrNull {
            it.characterId == characterId
        }?.let {
            it.count = slotIndex
        }
    }
    /**
     * Keeps at most one equip slot per character. A new slot replaces the old one at the same
     * position.
     */
    fun upsertEquipSlot(slot: Inventory) {
        val existing = otherSlots.firstOrNull {
            it.characterId == slot.characterId
        }
        if (existing == null) {
            otherSlots.add(slot)
        } else {
            otherSlots[otherSlots.indexOf(existing)] = slot
        }
    }

    fun putItems(characterId: String, storageType: String, items: List<ItemEntry2>) {
        val itemList = itemsByCharacter[characterId]
        if (itemList != null) {
            itemList.storageItemMap[storageType] = items
        } else {
            itemsByCharacter[characterId] = ItemListData(
                mutableMapOf(storageType to items)
            )
        }
    }

    // Merges into existing character data; without it, the whole map is stored as is.
    fun putStorageMap(characterId: String, storageItemMap: Map<String, List<ItemEntry2>>) {
        storageItemMap.forEach { (storageType, items) ->
            val itemList = itemsByCharacter[characterId]
            if (itemList == null) {
                itemsByCharacter[characterId] = ItemListData(
                    storageItemMap.toMutableMap()
                )
                // Leaves the loop here because the copy stored for a new character already holds
                // every remaining entry.
                return
            }
            itemList.storageItemMap[storageType] = items
        }
    }

    fun mergeItems(items: List<ItemEntry2>) {
        items.forEach {
            val characterId = it.info.characterId
            val storageType = it.info.storageType

            val itemList = itemsByCharacter[characterId]
            if (itemList == null) {
                itemsByCharacter[characterId] = ItemListData(
                    mutableMapOf(
                        storageType to listOf(it)
                    )
                )
            } else {
                // The list is copied because stored lists may be read-only, such as those made by
                // listOf.
                val typeList = itemList.storageItemMap[storageType]?.toMutableList() ?: arrayListOf()
                // Items match by itemId, so an existing entry is replaced where it stands instead
                // of being added twice.
                val index = typeList.indexOfFirst { item -> item.info.itemId == it.info.itemId }
                if (index < 0) {
                    typeList.add(it)
                } else {
                    typeList[index] = it
                }
                itemList.storageItemMap[storageType] = typeList
            }
        }
        // Re-sorts every list, so the order comes from sortItems and not from when items were
        // added.
        copyLists()
    }

    // Replaces every storage list with its sorted copy.
    fun copyLists() {
        // Only values of keys that already exist are reassigned, so walking the key set while
        // writing changes no map structure.
        itemsByCharacter.values.forEach { data ->
            data.storageItemMap.keys.forEach { type ->
                data.storageItemMap[type] = data.storageItemMap[type]!!.sortItems()
            }
        }
    }
}
