/*
 * Loads item-related data for a list of keys, choosing the query by kind. Kind 0 reads materia
 * rows with their slot item names and parameter. Kind 1 reads item sort keys. Kind 2 and any other
 * kind hand the keys to ItemQuery or ItemListDao. The keys must have the element type that each
 * branch casts to: catalog entries for kind 2 and strings for the default branch.
 */
package app.db.tasks

import app.item.search.ItemQuery
import app.item.search.MateriaDao
import app.message.TransactionCallback
import app.model.CatalogListing
import collections.CollectionUtils
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.db.dao.app.ItemListDao
import net.sqlcipher.database.SQLiteDatabase
import sql.PlaceholderUtil

class ListQueryTask(val keys: List<Any>, val kind: Int) : TransactionCallback {
	override fun execute(database: SQLiteDatabase): Any? {
		return when (kind) {
			0 -> {
				val dao = MateriaDao(database)
				val validKeys = ArrayList<Any>()
				// One "?" placeholder per key, bound to the key's text.
				val args = Array(keys.size) { idx ->
					validKeys.add("?")
					// validKeys gains one "?" for each key, so the placeholder list and args
					// always have the same length.
					keys[idx].toString()
				}
				val lang = SettingUtil.getAppLanguage()
				// The twelve Item joins are LEFT joins, so an empty materia slot gives a null
				// name. The INNER JOIN on BaseParam drops any materia whose Param has no match.
				val base = "SELECT t1.*, t2.Name_$lang as materia00, t3.Name_$lang as materia01, t4.Name_$lang as materia02, t5.Name_$lang as materia03, t6.Name_$lang as materia04, t7.Name_$lang as materia05, t8.Name_$lang as materia06, t9.Name_$lang as materia07, t10.Name_$lang as materia08, t11.Name_$lang as materia09, t12.Name_$lang as materia10, t13.Name_$lang as materia11, t14.Key as paramKey, t14.Name_$lang as paramName FROM Materia t1 LEFT JOIN Item t2 ON t1.Item00 = t2.Key LEFT JOIN Item t3 ON t1.Item01 = t3.Key LEFT JOIN Item t4 ON t1.Item02 = t4.Key LEFT JOIN Item t5 ON t1.Item03 = t5.Key LEFT JOIN Item t6 ON t1.Item04 = t6.Key LEFT JOIN Item t7 ON t1.Item05 = t7.Key LEFT JOIN Item t8 ON t1.Item06 = t8.Key LEFT JOIN Item t9 ON t1.Item07 = t9.Key LEFT JOIN Item t10 ON t1.Item08 = t10.Key LEFT JOIN Item t11 ON t1.Item09 = t11.Key LEFT JOIN Item t12 ON t1.Item10 = t12.Key LEFT JOIN Item t13 ON t1.Item11 = t13.Key INNER JOIN BaseParam t14 ON t1.Param = t14.Key"
				val query = base + " WHERE t1.Key IN (" + PlaceholderUtil.joinKeys(validKeys) + ")"
				val cursor = dao.db.rawQuery(query, args)
				val result = ArrayList<Any>()
				try {
					while (cursor.moveToNext()) {
						result.addAll(MateriaDao.readMateria(cursor))
					}
					return result
				} finally {
					cursor.close()
				}
			}
			1 -> {
				val itemQuery = ItemQuery(database)
				val result = ArrayList<Any>()
				// Keys are queried in batches of 999.
				for (batch in CollectionUtils.chunked(keys, 999, 999)) {
					// Each batch's keys are written into the SQL text through joinToString and are
					// not bound as parameters. Rows are appended batch by batch with no overall
					// sort. For example, 2,500 keys run three queries, with 999, 999 and 502 keys.
					var sql: String
					if (SettingUtil.getAppLanguage() != "ja") {
						sql = android.support.v4.media.session.a_2.j(
							"SELECT t3.Key as ItemKindKey, t2.Priority as ItemCategoryPriority, SortId, t1.Key FROM Item t1 INNER JOIN ItemUICategory t2 ON t1.UICategory = t2.Key INNER JOIN ItemUIKind t3 ON t3.Key = t2.Kind WHERE t1.Key IN (",
							CollectionUtils.joinToString(batch, ","),
							")"
						)
					} else {
						// For Japanese, the Reading_ column for the query's language is selected
						// as well.
						sql = "SELECT Reading_" + itemQuery.language + ", t3.Key as ItemKindKey, t2.Priority as ItemCategoryPriority, SortId, t1.Key FROM Item t1 INNER JOIN ItemUICategory t2 ON t1.UICategory = t2.Key INNER JOIN ItemUIKind t3 ON t3.Key = t2.Kind WHERE t1.Key IN (" + CollectionUtils.joinToString(batch, ",") + ")"
					}
					val cursor = itemQuery.db.rawQuery(sql, null)
					try {
						while (cursor.moveToNext()) {
							result.add(itemQuery.readSortKey(cursor))
						}
					} finally {
						cursor.close()
					}
				}
				return result
			}
			2 -> {
				return ItemQuery(database).findItemsByKeys(keys as List<CatalogListing.CatalogEntry>)
			}
			else -> {
				return ItemListDao(database).loadItemsByIds(keys as List<String>)
			}
		}
	}
}
