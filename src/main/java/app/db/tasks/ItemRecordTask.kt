/*
 * Runs one of four item-record operations chosen by kind. Kind 0 looks up one item by id. Kind 1
 * reads a character's display toggle. Kind 2 loads a character's items. Any other kind deletes a
 * character's items. The value is the item id for kind 0 and the character id for every other
 * kind.
 */
package app.db.tasks

import app.data.ToggleState
import app.message.TransactionCallback
import app.model.ItemData
import app.state.ItemListCache
import collections.CollectionUtils
import gb.EmptyLists
import com.quanefen.sight.db.dao.app.ItemListDao
import lists.StringUtils
import net.sqlcipher.database.SQLiteDatabase

class ItemRecordTask(val value: String, val kind: Int) : TransactionCallback {
	override fun execute(database: SQLiteDatabase): Any? {
		when (kind) {
			0 -> {
				val dao = ItemListDao(database)
				val cursor = database.query("t_item", null, "itemId = ?", arrayOf<String>(value), null, null, null)
				var entry: ItemData.ItemEntry? = null
				try {
					if (cursor.moveToFirst()) {
						entry = dao.baseItemFromCursor(cursor)
					}
				} finally {
					cursor.close()
				}
				val list: List<*>
				// When no row matches, the list is empty, so the cast below yields null instead of
				// failing.
				if (entry == null) {
					list = EmptyLists.EMPTY
				} else {
					list = ItemListDao.buildItemDetails(StringUtils.toSingletonList(entry))
				}
				val firstOrNull = CollectionUtils.firstOrNull(list) as ItemData.ItemEntry2?
				return firstOrNull
			}
			1 -> {
				ItemListDao(database)
				val cursor = database.query("t_item_status", null, "characterId = ?", arrayOf<String>(value), null, null, null)
				try {
					if (!cursor.moveToFirst()) {
						return null
					}
					val characterId = cursor.getString(cursor.getColumnIndex("characterId"))
					// A stored displayBuddy of 1 maps to true; any other value, including 0, maps
					// to false.
					val showBinder = cursor.getInt(cursor.getColumnIndex("displayBuddy")) == 1
					return ToggleState(characterId, showBinder)
				} finally {
					cursor.close()
				}
			}
			2 -> {
				return ItemListDao(database).loadItemsByCharacter(value)
			}
			else -> {
				val dao1 = ItemListDao(database)
				// An empty id deletes the rows of every character.
				val whereClause = if (value.length == 0) null else "characterId = ?"
				val whereArgs = if (value.length == 0) null else arrayOf<String>(value)
				database.delete("t_item", whereClause, whereArgs)
				// The shared cache is created on first use, so the eviction below always has a map
				// to act on.
				var cache = ItemListCache.instance
				if (cache == null) {
					cache = ItemListCache()
					ItemListCache.instance = cache
				}
				// An empty id clears every cached list, matching the rows deleted above.
				if (value.length == 0) {
					cache.itemsByCharacter.clear()
				} else {
					cache.itemsByCharacter.remove(value)
				}
				return true
			}
		}
	}
}
