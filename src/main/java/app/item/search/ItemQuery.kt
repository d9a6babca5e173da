/*
 * Loads item rows from an encrypted SQLite database and turns them into SettingsEntry objects.
 * Each item is joined with its UI category, its UI kind and an optional equip slot category.
 * findItemsByKeys runs the shared baseQuery in chunks of bound key parameters and maps every row
 * through readItem. It then fetches dye data in a single call for items in the dye category and
 * pairs each requested key with its item. Column suffixes follow the app language read when the
 * instance is created, and the "ja" setting adds a reading column to entries and sort keys.
 */
package app.item.search

import androidx.activity.getColumnInt
import app.activity.SightDataCache
import app.db.tasks.CacheQueries
import app.model.CatalogListing
import app.model.ResultDeserializer
import app.model3.FilterCategory
import app.model3.ItemKey
import app.model3.ItemSortKey
import app.model3.LabelKey
import app.model3.SettingsEntry
import ca.ConverterBuilder
import ca.ConverterFactoryConfig
import com.quanefen.sight.common.util.SettingUtil
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import java.io.StringReader
import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase
import dao.BaseDao
import app.model3.NamedIntList

class ItemQuery(
    database: SQLiteDatabase
) : BaseDao(database) {

    /**
     * Converter with ResultDeserializer registered for SettingsEntry.ItemGroups; it is set once in
     * init and used by readItem to parse the Data column.
     */
    private val gson: ConverterFactoryConfig
    val language = SettingUtil.getAppLanguage()
    /**
     * Callers append a WHERE clause to this string. The INNER joins leave out items with no
     * matching UI category or UI kind, while the LEFT join keeps items without a slot category.
     * The Slot != 0 condition makes the t4 columns null for slot 0, which readItem turns into a
     * null equip key.
     */
    val baseQuery = "SELECT t1.*, t2.Key as ItemCategoryKey, t2.Name_$language as ItemCategoryName, t2.Priority as ItemCategoryPriority, t2.SightFontIcon as ItemCategoryIcon," +
            "t3.Key as ItemKindKey, t3.Name_$language as ItemKindName, t3.SightFontIcon as ItemKindIcon," +
            "t4.Key as EquipSlotCategoryKey, t4.SightEquipBlock as EquipBlock, t4.SightEquipSlot as EquipSlot, t4.SightFontIcon as EquipSlotCategoryIcon " +
            "FROM Item t1 " +
            "INNER JOIN ItemUICategory t2 " +
            "ON t1.UICategory = t2.Key " +
            "INNER JOIN ItemUIKind t3 " +
            "ON t3.Key = t2.Kind " +
            "LEFT JOIN EquipSlotCategory t4 " +
            "ON t1.Slot = t4.Key AND t1.Slot != 0"

    init {
        gson = ConverterBuilder(
        ).registerAdapter(
            ResultDeserializer(),
            SettingsEntry.ItemGroups::class.java
        ).build()
    }

    fun findItemsByKeys(
        keys: List<CatalogListing.CatalogEntry>
    ): ArrayList<CatalogListing.ListingRefArg> {
        // Items whose groupId equals this index are treated as dyes further down.
        val dyeCategory = SightDataCache.getGameIndex("ITEM_CATEGORY_STAIN")
        val results: ArrayList<CatalogListing.ListingRefArg> = arrayListOf()
        // Returning here also keeps the loop from building a bare " WHERE " with no terms after
        // it.
        if (keys.isEmpty()) {
            return results
        }
        val items: ArrayList<SettingsEntry> = arrayListOf()
        // The keys are queried in chunks of 500
        val count = keys.count() / 500 + if (keys.count() % 500 > 0) 0 else -1
        // count is the index of the last chunk. For 1200 keys it is 2 + 0 = 2, giving chunks of
        // 500, 500 and 1200 − 1000 = 200. For 1000 keys it is 2 − 1 = 1, giving two full chunks of
        // 500.
        for (outer in 0..count) {
            val whereQuery = StringBuilder(" WHERE ")
            val length = if (outer == count) {
                keys.count() - count * 500
            } else {
                500
            }
            val whereArgs = arrayOfNulls<String>(length)

            // Builds "t1.Key = ? OR t1.Key = ? ..." with one bound string argument per key, so key
            // values never enter the SQL text.
            for (i in 0 until length) {
                whereQuery.append("t1.Key = ?")
                if (i != length - 1) {
                    whereQuery.append(" OR ")
                }
                whereArgs[i] = keys[outer * 500 + i].key.toString()
            }

            val query = baseQuery + whereQuery
            val cursor = database.rawQuery(query, whereArgs)

            // use closes each chunk's cursor before the next query runs, also when reading a row
            // throws.
            cursor.use {
                while (it.moveToNext()) {
                    val item = readItem(it)
                    items.add(item)
                }
            }
        }
        // Dye keys go into a set so each categoryArg is looked up once, and the loader is called
        // only when at least one dye is present.
        val dyeKeys = items.filter { item -> item.groupId == dyeCategory }.mapTo(HashSet()) { dye ->
            dye.categoryArg
        }
        val dyeData = if (dyeKeys.isEmpty()) {
            emptyList()
        } else {
            CacheQueries.loadMissingUnits(dyeKeys.toList())
        }
        // Results follow the order of the input keys. A key with no matching row is skipped, and a
        // repeated key yields one entry per occurrence. Each lookup scans the whole item list.
        keys.forEach { key ->
            val item = items.find { item -> item.ownerId == key.key } ?: return@forEach
            // dyes is a one-element list when the dye data holds the item's categoryArg. It is
            // null for non-dyes, or when no matching dye data is found.
            val dyes = if (item.groupId == dyeCategory) {
                val data = dyeData.find { it.key == item.categoryArg }
                data?.let { listOf(it) }
            } else {
                null
            }
            results.add(CatalogListing.ListingRefArg(key, item, dyes))
        }
        return results
    }

    /**
     * Maps the current cursor row into a SettingsEntry without moving the cursor. The row must
     * come from baseQuery so that the joined alias columns exist.
     */
    fun readItem(
        cursor: Cursor
    ): SettingsEntry {
        val equipKey = if (cursor.isNull(cursor.getColumnIndex("EquipSlotCategoryKey"))) {
            null
        } else {
            ItemKey(
                cursor.getColumnInt("EquipSlotCategoryKey"),
                cursor.getColumnInt("EquipBlock"),
                cursor.getColumnInt("EquipSlot"),
                cursor.getString(cursor.getColumnIndex("EquipSlotCategoryIcon"))
            )
        }
        // A null Data column yields null groups. Otherwise the JSON is read in lenient mode, so
        // text that departs from strict JSON syntax is still accepted by the reader.
        val dataString = cursor.getString(cursor.getColumnIndex("Data"))
        val data = if (dataString != null) {
            val reader = JsonReader(StringReader(dataString))
            reader.isLenient = true
            gson.fromJson<SettingsEntry.ItemGroups>(
                reader,
                object : TypeToken<SettingsEntry.ItemGroups>() {}
            )
        } else {
            null
        }
        // The branch checks the language on each call, while the Name_ and Reading_ column names
        // use the language captured when this instance was built. Only the "ja" branch passes the
        // Reading column to the constructor. In both branches DisableAbandon maps to true for any
        // value other than 1, and Stain is read both as a nonzero flag and as its raw int.
        return if (SettingUtil.getAppLanguage() != "ja") {
            SettingsEntry(
                cursor.getColumnInt("Key"),
                cursor.getColumnInt("Category"),
                cursor.getColumnInt("CategoryArg"),
                FilterCategory(
                    cursor.getColumnInt("ItemCategoryKey"),
                    LabelKey(
                        cursor.getString(cursor.getColumnIndex("ItemKindName")),
                        cursor.getColumnInt("ItemKindKey"),
                        cursor.getString(cursor.getColumnIndex("ItemKindIcon"))
                    ),
                    cursor.getString(cursor.getColumnIndex("ItemCategoryName")),
                    cursor.getColumnInt("ItemCategoryPriority"),
                    cursor.getString(cursor.getColumnIndex("ItemCategoryIcon"))
                ),
                cursor.getColumnInt("SearchCategory"),
                cursor.getString(cursor.getColumnIndex("Name_$language")),
                cursor.getColumnInt("Level"),
                cursor.getColumnInt("EquipLevel"),
                equipKey,
                cursor.getColumnInt("Slot"),
                cursor.getColumnInt("Role"),
                cursor.getColumnInt("CondClassJob"),
                cursor.getColumnInt("SearchItemLevelId"),
                cursor.getColumnInt("SortId"),
                cursor.getColumnInt("StackMax"),
                cursor.getInt(cursor.getColumnIndex("OnlyOne")) != 0,
                cursor.getInt(cursor.getColumnIndex("DisablePassedOthers")) != 0,
                cursor.getInt(cursor.getColumnIndex("DisableAbandon")) != 1,
                cursor.getInt(cursor.getColumnIndex("Stain")) != 0,
                cursor.getColumnInt("SellPrice"),
                cursor.getColumnInt("Stain"),
                cursor.getColumnInt("HQ"),
                cursor.getColumnInt("Masterpiece"),
                cursor.getColumnInt("MateriaSocket"),
                data,
                cursor.getColumnInt("SortCategory")
            )
        } else {
            SettingsEntry(
                cursor.getColumnInt("Key"),
                cursor.getColumnInt("Category"),
                cursor.getColumnInt("CategoryArg"),
                FilterCategory(
                    cursor.getColumnInt("ItemCategoryKey"),
                    LabelKey(
                        cursor.getString(cursor.getColumnIndex("ItemKindName")),
                        cursor.getColumnInt("ItemKindKey"),
                        cursor.getString(cursor.getColumnIndex("ItemKindIcon"))
                    ),
                    cursor.getString(cursor.getColumnIndex("ItemCategoryName")),
                    cursor.getColumnInt("ItemCategoryPriority"),
                    cursor.getString(cursor.getColumnIndex("ItemCategoryIcon"))
                ),
                cursor.getColumnInt("SearchCategory"),
                cursor.getString(cursor.getColumnIndex("Name_$language")),
                cursor.getString(cursor.getColumnIndex("Reading_$language")),
                cursor.getColumnInt("Level"),
                cursor.getColumnInt("EquipLevel"),
                equipKey,
                cursor.getColumnInt("Slot"),
                cursor.getColumnInt("Role"),
                cursor.getColumnInt("CondClassJob"),
                cursor.getColumnInt("SearchItemLevelId"),
                cursor.getColumnInt("SortId"),
                cursor.getColumnInt("StackMax"),
                cursor.getInt(cursor.getColumnIndex("OnlyOne")) != 0,
                cursor.getInt(cursor.getColumnIndex("DisablePassedOthers")) != 0,
                cursor.getInt(cursor.getColumnIndex("DisableAbandon")) != 1,
                cursor.getInt(cursor.getColumnIndex("Stain")) != 0,
                cursor.getColumnInt("SellPrice"),
                cursor.getColumnInt("Stain"),
                cursor.getColumnInt("HQ"),
                cursor.getColumnInt("Masterpiece"),
                cursor.getColumnInt("MateriaSocket"),
                data,
                cursor.getColumnInt("SortCategory")
            )
        }
    }

    /**
     * ItemSortKey receives the reading only under "ja"; other languages pass an empty string as
     * the first field. The remaining fields are the kind key, category priority, sort id and item
     * key.
     */
    fun readSortKey(
        cursor: Cursor
    ): ItemSortKey {
        return if (SettingUtil.getAppLanguage() == "ja") {
            ItemSortKey(
                cursor.getString(cursor.getColumnIndex("Reading_$language")),
                cursor.getColumnInt("ItemKindKey"),
                cursor.getColumnInt("ItemCategoryPriority"),
                cursor.getColumnInt("SortId"),
                cursor.getColumnInt("Key")
            )
        } else {
            ItemSortKey(
                "",
                cursor.getColumnInt("ItemKindKey"),
                cursor.getColumnInt("ItemCategoryPriority"),
                cursor.getColumnInt("SortId"),
                cursor.getColumnInt("Key")
            )
        }
    }

    companion object {
        /**
         * Pairs the SightElementImage string with the int values of every column whose name starts
         * with "Grade". It works on any cursor positioned on a row that has these columns, so it
         * needs no instance.
         */
        fun readGradeInfo(
            cursor: Cursor
        ): NamedIntList {
            val grades = arrayListOf<Int>()
            // Values are gathered in the cursor's column order. For example, columns Key, Grade0,
            // Grade1 and SightElementImage give a two-element list holding Grade0 then Grade1.
            for (i in 0 until cursor.columnCount) {
                val name = cursor.getColumnName(i)
                if (name.startsWith("Grade")) {
                    grades.add(cursor.getInt(cursor.getColumnIndex(name)))
                }
            }
            val gradeKey = cursor.getInt(cursor.getColumnIndex("Key"))
            val icon = cursor.getString(cursor.getColumnIndex("SightElementImage"))
            return NamedIntList(icon, grades)
        }
    }
}
