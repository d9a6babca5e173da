package app.model

import app.model3.DyeEntry
import app.model3.MateriaData
import app.model3.ItemKey
import app.model3.SettingsEntry
import java.io.Serializable

/**
 * The character's items as the item API returns them, per storage: bag, armoury chest, equipped
 * gear, chocobo saddlebags, gil, crystals and the buyback list. The nested classes are the stored
 * rows (t_item), the same rows joined with their game data, and the storages they sit in.
 */
class ItemData(
    var bag: List<CharacterEntry> = emptyList(),
    var armoryChest: List<CharacterEntry>? = null,
    var equipment: List<CharacterEntry>? = null,
    var chocoboBagFree: List<CharacterEntry>? = null,
    var chocoboBagPaid: List<CharacterEntry>? = null,
    var currency: CharacterEntry? = null,
    var crystal: List<CharacterEntry>? = null,
    var recycle: List<CharacterEntry>? = null,
) : Serializable {
    /** The chocobo saddlebag's two parts; the buddy is shown only when the API sends both. */
    val storageEntries: List<CharacterEntry>? get() = chocoboBagFree
    val otherEntries: List<CharacterEntry>? get() = chocoboBagPaid

    /** A retainer's reply: its items (kept in bag), the gil its sales made and the total asking price of its listings. */
    val items: List<CharacterEntry> get() = bag
    var soldPrice: Long = 0
    var totalExhibitionPrice: Long = 0

    /** A materia melded into an item: the materia key and the slot (grade) it takes. */
    open class MateriaRef(
        @JvmField val key: Int = 0,
        @JvmField val slot: Int = 0,
    ) : Serializable

    /** A materia as sent by the merge API (grade first). */
    class BaseMateria(grade: String, key: Int) : MateriaRef(key, grade.toIntOrNull() ?: 0) {
        val grade: Int get() = slot
    }

    /** A materia as sent with venture results. */
    class Materia(key: Int = 0, slot: Int = 0) : MateriaRef(key, slot)

    /**
     * One stored item (a row of t_item without its owner): ids, stack size, crafting and quality
     * flags, melded materia, dyes, glamour pattern and the vendor price.
     */
    class CharacterEntry(
        @JvmField val itemId: String,
        @JvmField val stack: Int,
        @JvmField val catalogId: Int?,
        @JvmField val signatureName: String?,
        @JvmField val isCrafted: Boolean?,
        @JvmField val hq: Int,
        @JvmField val masterpiece: Int,
        @JvmField val durability: Int,
        @JvmField val refine: Int,
        materia: List<MateriaRef>?,
        @JvmField val stain: List<Int>?,
        @JvmField val pattern: Int?,
        @JvmField val merchantState: Int?,
        @JvmField val eorzeadbItemId: String?,
        @JvmField val icon: String?,
        @JvmField val itemType: Int,
        @JvmField val dateLastModified: Long,
        @JvmField val sellPrice: String?,
    ) : Serializable {
        @JvmField val materia: List<MateriaRef> = materia ?: emptyList()

        val id: String get() = itemId
        /** The glamour pattern applied to the item (0 for none). */
        val glamourId: Int? get() = pattern
        val signature: String? get() = signatureName
        val crafted: Boolean? get() = isCrafted
        val collectable: Int get() = masterpiece
        /** The item's page id on the game database site. */
        val detailsLink: String? get() = eorzeadbItemId
        /** The item's catalog id (the game data key). */
        val entryId: Int? get() = catalogId
        /** The melded materia. */
        val ingredients: List<MateriaRef> get() = materia
        val quantity: Int get() = stack
        fun getStain(): List<Int>? = stain
    }

    /** A stored item with the character and the storage it belongs to. */
    open class ItemEntry(
        @JvmField val entry: CharacterEntry,
        @JvmField var characterId: String,
        @JvmField var storageType: String,
    ) : Serializable {
        @JvmField val itemId: String = entry.itemId
        @JvmField var stack: Int = entry.stack
        @JvmField var catalogId: Int? = entry.catalogId
        @JvmField var hq: Int = entry.hq
        @JvmField var materia: List<MateriaRef> = entry.materia
        @JvmField val stain: List<Int>? = entry.stain
        @JvmField var pattern: Int? = entry.pattern
        @JvmField var signatureName: String? = entry.signatureName
        @JvmField var isCrafted: Boolean? = entry.isCrafted
        @JvmField var masterpiece: Int = entry.masterpiece
        @JvmField var durability: Int = entry.durability
        @JvmField var refine: Int = entry.refine
        @JvmField var merchantState: Int? = entry.merchantState
        @JvmField var eorzeadbItemId: String? = entry.eorzeadbItemId
        @JvmField var icon: String? = entry.icon
        @JvmField val itemType: Int = entry.itemType
        /** The crafted flag and the melded materia under the merge API's names. */
        var crafted: Boolean?
            get() = isCrafted
            set(value) { isCrafted = value }
        var baseMateriaList: List<MateriaRef>
            get() = materia
            set(value) { materia = value }
        /** The dyes as last set by a merge; starts as the stored [stain]. */
        @JvmField var stainList: List<Int>? = entry.stain
        @JvmField val dateLastModified: Long = entry.dateLastModified
        @JvmField var sellPrice: String? = entry.sellPrice

        val id: String get() = itemId
        /** The item's type (the stored itemType; 1 is the currency the transfers move). */
        val type: Int get() = entry.itemType
        val item: CharacterEntry get() = entry
        val data: CharacterEntry get() = entry
        /** The melded materia. */
        val ingredients: List<MateriaRef> get() = materia
        val collectable: Int get() = masterpiece
        /** The rank the item lists sort by after HQ and materia: its collectable (masterpiece) flag. */
        val rarity: Int get() = masterpiece
        val quantity: Int get() = stack
        /** The storage the item sits in ("bag", "chocoboBagPaid", ...). */
        val storage: String get() = storageType

        /** The item's name in the app language, from its game data; set when the item is joined with it ([ItemEntry2]). */
        @JvmField var name: String = ""
        /** The reading of [name] (Japanese only), from the game data. */
        @JvmField var reading: String = ""
        /** The name the item lists sort by: its [reading]. */
        val sortName: String get() = reading
        /** The item's level, from the game data. */
        @JvmField var level: Int = 0
        /** The equip slot category of an equipment item, from the game data. */
        lateinit var sightKeyInfo: ItemKey
        /** The item's market state (0 when it is not listed). */
        val status: Int get() = merchantState ?: 0
    }

    class ItemEntry1(entry: CharacterEntry, characterId: String, storageType: String) :
        ItemEntry(entry, characterId, storageType)

    /** A row read from t_item. */
    class ItemRecord(entry: CharacterEntry, characterId: String, storageType: String) :
        ItemEntry(entry, characterId, storageType)

    /** An item returned by a merge, to be written to the cache. */
    class CacheItem(entry: CharacterEntry, characterId: String, storageType: String) :
        ItemEntry(entry, characterId, storageType)

    /** An item as moved between storages. */
    class Entry(entry: CharacterEntry, characterId: String, storageType: String) :
        ItemEntry(entry, characterId, storageType)

    /** Listing details of an item put up for sale by a character. */
    class CharacterDetails(
        @JvmField val characterId: String? = null,
    ) : Serializable

    /**
     * A stored item joined with its game data ([settings]), the data of its melded materia, of
     * its glamour [pattern] and of its dyes. [listing] is set for items seen on the market.
     */
    class ItemEntry2(
        @JvmField val item: ItemEntry,
        @JvmField val settings: SettingsEntry?,
        materias: List<MateriaData>?,
        @JvmField val pattern: SettingsEntry?,
        @JvmField val stains: List<DyeEntry>?,
    ) : Serializable {
        @JvmField val materias: List<MateriaData> = materias ?: emptyList()
        @JvmField var listing: CharacterDetails? = null

        init {
            // The stored item takes the game data the list screens filter and sort it by.
            settings?.let {
                item.name = it.name ?: ""
                item.reading = it.reading ?: ""
                item.level = it.weight ?: 0
                it.keyInfo?.let { key -> item.sightKeyInfo = key }
            }
        }

        constructor(
            item: ItemEntry,
            settings: SettingsEntry?,
            materias: List<MateriaData>?,
            pattern: SettingsEntry?,
            listing: CharacterDetails?,
        ) : this(item, settings, materias, pattern, null as List<DyeEntry>?) {
            this.listing = listing
        }

        /** The stored item: where it is kept and what it holds. */
        val info: ItemEntry get() = item
        val entry: CharacterEntry get() = item.entry
        val master: SettingsEntry get() = settings!!
        val data: CharacterEntry get() = item.entry
        /** The item's game data. */
        val detail: SettingsEntry get() = settings!!
        val itemDetails: SettingsEntry get() = settings!!
        val ownedItem: CharacterEntry get() = item.entry
        /** The game data of the glamour pattern. */
        val glamourDetails: SettingsEntry? get() = pattern
        val stainList: List<DyeEntry>? get() = stains
        val materiaDetailsList: List<MateriaData> get() = materias
        /** The stored item and its game data under the grid's names. */
        val userItem: ItemEntry get() = item
        val masterItem: SettingsEntry get() = settings!!

        /** Whether dye slot [slot] of the stored item holds a dye. */
        fun dyed(slot: Int): Boolean = (ownedItem.stain?.getOrNull(slot) ?: 0) > 0

        companion object {
            /** List diffing: the same stored item; unchanged while its stack, price and market state are. */
            @JvmField val diffCallback = object : androidx.recyclerview.widget.DiffUtil.ItemCallback<ItemEntry2>() {
                override fun areItemsTheSame(oldItem: ItemEntry2, newItem: ItemEntry2): Boolean = oldItem.item.itemId == newItem.item.itemId
                override fun areContentsTheSame(oldItem: ItemEntry2, newItem: ItemEntry2): Boolean =
                    oldItem.item.stack == newItem.item.stack && oldItem.item.sellPrice == newItem.item.sellPrice && oldItem.item.status == newItem.item.status
            }
        }
    }

    /**
     * A storage that holds items: a character's bags, a retainer, the chocobo saddlebag...
     * [type] names the storage ("bag", "invalid_retainer", ...), [icon] is the string resource of
     * its icon and [hasWarning] marks one that needs attention (e.g. a retainer to be renamed).
     */
    class Inventory(
        characterId: String?,
        storageType: String,
        ownerDisplayName: String?,
        isExpanded: Boolean,
        iconResource: Int,
        thumbnailHash: Int?,
        maxCount: Int?,
        damage: Int?,
    ) : Serializable {
        @JvmField var type: String = storageType
        @JvmField var name: String? = ownerDisplayName
        @JvmField var hasWarning: Boolean = isExpanded
        @JvmField var icon: Int = iconResource
        @JvmField var count: Int? = thumbnailHash
        @JvmField var capacity: Int? = maxCount
        /** Owner of the storage (the character or retainer id); empty when there is none. */
        @JvmField var characterId: String = characterId ?: ""
        /** Gil held by the owner. */
        @JvmField var currencyStack: Int = damage ?: 0

        val id: String get() = characterId
        /** The owner's gil (currencyStack); null sets 0. */
        var gil: Int?
            get() = currencyStack
            set(value) { currencyStack = value ?: 0 }
        val storageType: String get() = type
        /** The storage owner and storage type under the inventory screen's names. */
        val ownerId: String get() = characterId
        val category: String get() = type
        val currentCount: Int? get() = count
        /** The owner's item count once its items are loaded (setEquipIndex); null until then. */
        val slot: Int? get() = count
        var itemCount: Int
            get() = count ?: 0
            set(value) { count = value }
        val maxCount: Int get() = capacity ?: 0
        /** Owner and storage type, as the merge requests name them. */
        val cid: String get() = characterId
        val storage: String get() = type
        val storageId: String get() = type
        /** One slot per owner and storage type; the slot lists are keyed by it. */
        val slotId: String get() = "$characterId/$type"
        val storageName: String? get() = name
        /** A storage flagged with a warning (a retainer that must be renamed) takes no merges. */
        val isRenamed: Boolean get() = hasWarning
    }
}
