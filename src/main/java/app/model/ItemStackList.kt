package app.model

import java.io.Serializable

/**
 * The storages shown on the item possession screen: the character's bag, armoury chest,
 * chocobo saddlebag and buyback list, then its retainers, each with its item counts.
 */
class ItemStackList : Serializable {
    lateinit var bag: StorageEntry
    lateinit var armoryChest: StorageEntry
    lateinit var chocoboBag: StorageEntry
    lateinit var recycle: StorageEntry
    var retainers: ArrayList<StorageEntry> = ArrayList()

    /** Every storage in display order; storages not set yet are null. */
    fun allStacks(): List<StorageEntry?> {
        val list = ArrayList<StorageEntry?>()
        list.add(if (this::bag.isInitialized) bag else null)
        list.add(if (this::armoryChest.isInitialized) armoryChest else null)
        list.add(if (this::chocoboBag.isInitialized) chocoboBag else null)
        list.add(if (this::recycle.isInitialized) recycle else null)
        list.addAll(retainers)
        return list
    }

    /**
     * One storage: whose it is, its icon (string resource) and name, its [status] (one of the
     * STORAGE_STATUS values) and when its data was stored. The counts are filled in afterwards:
     * normal quality, high quality and collectable stacks.
     */
    class StorageEntry(
        val ownerId: Int,
        val characterId: String,
        val storageIcon: Int,
        val name: String,
        val status: Int,
        val rowId: Long,
    ) : Serializable {
        /** Normal quality stacks. */
        var count: Int = 0
        /** High quality stacks. */
        var usedSlots: Int = 0
        /** Collectable (masterpiece) stacks. */
        var quantity: Int = 0

        val stackNq: Int get() = count
        val stackHq: Int get() = usedSlots
        val stackMasterpiece: Int get() = quantity
    }

    companion object {
        /** No stored data: the storage must be searched. */
        const val STORAGE_STATUS_UNKNOWN = 0
        /** Data up to date. */
        const val STORAGE_STATUS_EMPTY = 1
        /** Data stored but may be stale. */
        const val STORAGE_STATUS_REFRESH = 2
        /** The chocobo saddlebag is not available. */
        const val STORAGE_STATUS_CHOCOBO = 3
        /** The character has no retainers. */
        const val STORAGE_STATUS_RETAINER = 4
        /** The retainer cannot be read (it must be renamed). */
        const val STORAGE_STATUS_INVALID = 5

        const val STATUS_NO_DATA = STORAGE_STATUS_UNKNOWN
        const val STATUS_ACTIVE = STORAGE_STATUS_EMPTY
        const val STATUS_DEFAULT = STORAGE_STATUS_REFRESH
        const val STATUS_RETAINER = STORAGE_STATUS_CHOCOBO
        const val STATUS_EMPTY = STORAGE_STATUS_RETAINER
        const val STATUS_LISTED = STORAGE_STATUS_INVALID

        const val EMPTY_STATUS = STATUS_NO_DATA
        const val ENABLED_STATUS = STATUS_ACTIVE
        const val DEFAULT_STATUS = STATUS_DEFAULT
        const val CHOCOBO_COUNT = STATUS_RETAINER
        const val RETAINER_BAG_COUNT = STATUS_EMPTY
        const val LISTING_STATUS = STATUS_LISTED
    }
}
