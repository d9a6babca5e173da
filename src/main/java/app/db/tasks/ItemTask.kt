/*
 * Runs one of two database jobs inside a transaction callback, picked by the mode that each
 * constructor fixes. Mode 0 works out, for each distinct materia param, a gain from three
 * BaseParam tables minus the stat the item already has, and returns a map of param to gain. Any
 * other mode moves an item row into the bag and may rewrite the character's currency stack. When
 * every update hits exactly one row, it reloads that character's items into the shared
 * ItemListCache. The payload and extra fields hold different types per mode, and execute casts
 * them to match.
 */
package app.db.tasks

import android.content.ContentValues
import app.item.search.ItemQuery
import app.message.TransactionCallback
import app.model.ItemData.ItemEntry2
import app.model3.MateriaData
import app.model3.NamedKey
import app.model3.SettingsEntry
import app.state.ItemListCache
import com.quanefen.sight.db.dao.app.ItemListDao
import net.sqlcipher.database.SQLiteDatabase
import v4.StringUtils
import java.io.Serializable
import kotlin.math.roundToInt

class ItemTask : TransactionCallback {
    val amount: Int
    /**
     * Mode 0 stores a SettingsEntry here and a MateriaData list in extra; other modes store the
     * character id here and the ItemEntry2 in extra.
     */
    val payload: Serializable
    val extra: Any
    val mode: Int

    /** (mode 1) Moves the item to the bag; for pay type 1 sets the currency stack to amount minus the price **/
    constructor(amount: Int, item: ItemEntry2, characterId: String) {
        this.mode = 1
        this.payload = characterId
        this.extra = item
        this.amount = amount
    }

    /** (mode 0) Per materia param: stat cap of the item minus the item's own stat **/
    constructor(amount: Int, itemDetails: SettingsEntry,
                materiaDetailsList: List<MateriaData>) {
        this.mode = 0
        this.amount = amount
        this.payload = itemDetails
        this.extra = materiaDetailsList
    }

    override fun execute(database: SQLiteDatabase): Any? {
        return when(mode) {
            0 -> {
                val itemDetails: SettingsEntry = payload as SettingsEntry
                val materiaDetailsList = extra as List<MateriaData>
                val query = ItemQuery(database)
                val hashMap: HashMap<NamedKey, Int> = HashMap()
                val params: HashSet<NamedKey> = HashSet()
                // The set collapses duplicate params, so each param is queried once and gets one
                // map entry.
                params.addAll(materiaDetailsList.map { it.param })
                for (materiaKey in params) {
                    val key: Int? = materiaKey.index
                    // Each table is matched on its own category key and on the param key: weight
                    // gives ItemLevel_key, start gives EquipSlotCategory_key and end gives
                    // ItemRole_key.
                    val cursor = query.db.rawQuery("SELECT t1.Value as itemlevel_value, t2.Value as equipslotcategory_value, t3.Value as " +
                        "itemrole_value FROM BaseParam_ItemLevel t1, BaseParam_EquipSlotCategory t2, BaseParam_ItemRole t3 WHERE t1.ItemLevel_key" +
                        " = ? AND t1.`" + "Key` = ? AND t2.EquipSlotCategory_key = ? AND t2.`Key` = ? AND t3.ItemRole_key = ? AND t3.`Key` = ?",
                        arrayOf<String>(itemDetails.weight.toString(), key.toString(), itemDetails.start.toString(), key.toString(), itemDetails
                            .end.toString(), key.toString()))
                    try {
                        // If no row matches, the param is left out of the returned map rather than
                        // set to zero.
                        if (cursor.moveToFirst()) {
                            val maxBaseGain = cursor.getInt(cursor.getColumnIndex("itemlevel_value"))
                            val equipSlot = cursor.getInt(cursor.getColumnIndex("equipslotcategory_value"))
                            val itemRole = cursor.getInt(cursor.getColumnIndex("itemrole_value"))
                            // An amount of exactly 1 reads extraPairs; any other amount reads
                            // pairs.
                            val to = if(amount == 1) itemDetails.groups.extraPairs else itemDetails.groups.pairs
                            // The first pair whose first value equals the param index supplies the
                            // existing stat; with no such pair it counts as 0.
                            val primStat = to.firstOrNull { it.first == key }
                                .let { if (it == null) 0 else it.second!! }
                            // Converting the first factor to Double makes the whole product
                            // floating point, so it neither overflows Int nor truncates. For
                            // example, 100 * 200 * 50 / 100000 = 10.0, and an existing stat of 4
                            // leaves 6.
                            val totalGain = (equipSlot.toDouble() * itemRole * maxBaseGain
                                    / 100000)
                            val subtotalGain = totalGain - primStat
                            // Rounds half up, so 5.5 is stored as 6; a result can be negative when
                            // the existing stat is above the computed total.
                            hashMap.put(materiaKey, subtotalGain.roundToInt())
                        }
                    } finally {
                        cursor.close()
                    }
                }
                hashMap
            }
            else -> {
                val characterId = payload as String
                val item = extra as ItemEntry2
                val dao = ItemListDao(database)
                val cv = ContentValues()
                cv.put("characterId", characterId)
                cv.put("storageType", "bag")
                cv.put("itemType", 0)
                cv.put("dateLastModified", 0L)
                cv.put("sellPrice", "")
                // Matches on itemId and also resets itemType, dateLastModified and sellPrice on
                // that row; `updated` counts the rows changed.
                val updated = database.update("t_item", cv, "itemId = ?", arrayOf(item.entry.itemId))
                var flag = true
                // Only for itemType 1 is the currency row rewritten. Its stack becomes amount
                // minus the item's sellPrice as held in memory: amount 1000 and sellPrice 250 give
                // 750.
                if (item.entry.itemType != null && item.entry.itemType == 1) {
                    cv.clear()
                    cv.put("stack", amount - item.entry.sellPrice!!.toInt())
                    val n = database.update("t_item", cv, "characterId = ? AND storageType = ?", arrayOf(characterId, "currency"))
                    // Exactly one currency row must change; zero or several make the task report
                    // failure.
                    if (n != 1) {
                        flag = false
                    }
                }
                // Returns false without touching the cache. Whether the earlier updates are kept
                // is left to whatever runs this callback.
                if (updated != 1 || !flag) {
                    false
                } else {
                    // Creates the cache singleton on first use so it can be updated.
                    var inst = ItemListCache.instance
                    if (inst == null) {
                        inst = ItemListCache()
                        ItemListCache.instance = inst
                    }
                    // Drops the moved item first, then replaces the character's storage map with a
                    // fresh load from the database.
                    inst.removeByIds(StringUtils.toList(item.entry.itemId))
                    val itemListMap = dao.loadItemsByCharacter(characterId)
                    var instance = ItemListCache.instance
                    if (instance == null) {
                        instance = ItemListCache()
                        ItemListCache.instance = instance
                    }
                    instance.putStorageMap(characterId, itemListMap)
                    true
                }
            }

        }
    }
}
