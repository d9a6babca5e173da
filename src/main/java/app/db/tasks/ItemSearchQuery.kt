/*
 * Searches items by name or lists a character's items, depending on kind. With kind 0, text is a
 * name fragment and limit caps the row count. Each row joins the item to its search category and
 * display kind, and becomes a SettingsEntry that carries the name column for the app language.
 * With any other kind, text is a character id and limit is reused as a catalog id. The matching
 * t_item rows are then expanded through ItemListDao.buildItemDetails.
 */
package app.db.tasks

import android.database.Cursor
import app.item.search.ItemQuery
import app.message.TransactionCallback
import app.model.ItemData
import app.model3.ProfileInfo
import app.model3.SettingsEntry
import app.model3.SimpleKey
import app.util.StateHelpers
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.db.dao.app.ItemListDao
import kana.KanaConverter
import net.sqlcipher.database.SQLiteDatabase

class ItemSearchQuery(val text: String, val limit: Int, val kind: Int) : TransactionCallback {
	override fun execute(database: SQLiteDatabase): Any? {
		if (kind == 0) {
			val itemQuery = ItemQuery(database)
			val result = ArrayList<Any>()
			var cursor: Cursor
			var sql: String
			val lang = itemQuery.language
			// Both queries exclude items with SearchCategory 0 or DisablePassedOthers 1, and order
			// by SortCategory, then SortId, then Key.
			if (SettingUtil.getAppLanguage() != "ja") {
				sql = StateHelpers.concatFive(
					"SELECT t1.Key, t1.category, t1.Name_", lang,
					", t2.Key as ItemSearchCategoryKey, t2.SightFontIcon as Icon, t3.Key as SightBlock, t3.SightTextTag as TextTag, t3.BgTopColor, t3.BgBottomColor FROM Item t1 INNER JOIN ItemSearchCategory t2 ON t1.SearchCategory = t2.Key INNER JOIN SightItemSearchKind t3 ON t2.SightBlock = t3.Key WHERE t1.Name_", lang,
					" LIKE ? AND t1.SearchCategory != 0 AND t1.DisablePassedOthers != 1 ORDER BY t1.SortCategory ASC, t1.SortId ASC, t1.Key ASC LIMIT "
				) + limit
				cursor = database.rawQuery(sql, arrayOf<String>(android.support.v4.media.session.a_2.j("%", text, "%")))
			} else {
				// Japanese search also matches the item's reading.
				val reading = KanaConverter.toReading(text)
				// The Japanese query binds two parameters, one for the name and one for the
				// converted reading, and also selects Reading_ja.
				sql = StateHelpers.concatFive(
					"SELECT t1.Key, t1.category, t1.Name_", lang,
					", t1.Reading_ja, t2.Key as ItemSearchCategoryKey, t2.SightFontIcon as Icon, t3.Key as SightBlock, t3.SightTextTag as TextTag, t3.BgTopColor, t3.BgBottomColor FROM Item t1 INNER JOIN ItemSearchCategory t2 ON t1.SearchCategory = t2.Key INNER JOIN SightItemSearchKind t3 ON t2.SightBlock = t3.Key WHERE (t1.Name_", lang,
					" LIKE ? OR t1.Reading_ja LIKE ?) AND t1.SearchCategory != 0 AND t1.DisablePassedOthers != 1 ORDER BY t1.SortCategory ASC, t1.SortId ASC, t1.Key ASC LIMIT "
				) + limit
				cursor = database.rawQuery(sql, arrayOf<String>(
					android.support.v4.media.session.a_2.j("%", text, "%"),
					android.support.v4.media.session.a_2.j("%", reading, "%")
				))
			}
			try {
				// Each field is read by its column alias, so renaming an alias in either query
				// also means changing the matching getColumnIndex call here.
				while (cursor.moveToNext()) {
					result.add(SettingsEntry(
						cursor.getInt(cursor.getColumnIndex("Key")),
						cursor.getInt(cursor.getColumnIndex("Category")),
						ProfileInfo(
							cursor.getInt(cursor.getColumnIndex("ItemSearchCategoryKey")),
							cursor.getString(cursor.getColumnIndex("Icon")),
							SimpleKey(
								cursor.getInt(cursor.getColumnIndex("SightBlock")),
								cursor.getString(cursor.getColumnIndex("TextTag")),
								cursor.getString(cursor.getColumnIndex("BgTopColor")),
								cursor.getString(cursor.getColumnIndex("BgBottomColor"))
							)
						),
						cursor.getString(cursor.getColumnIndex("Name_" + lang))
					))
				}
			} finally {
				cursor.close()
			}
			return result
		}
		val dao = ItemListDao(database)
		// The limit is bound as the catalogId filter. For example, text "abc" with limit 3 selects
		// the rows with characterId abc and catalogId 3.
		val cursor = database.query("t_item", null, "characterId = ? AND catalogId = ?", arrayOf<String>(text, limit.toString()), null, null, null)
		val mysticItems = ArrayList<ItemData.ItemEntry>()
		try {
			while (cursor.moveToNext()) {
				mysticItems.add(dao.baseItemFromCursor(cursor))
			}
		} finally {
			cursor.close()
		}
		val details = ItemListDao.buildItemDetails(mysticItems)
		return details
	}
}
