/*
 * Runs two queries on game.sqlite in order: the search kinds first, then the categories joined to
 * their kind. Each category's SightBlock is resolved against the kinds already in memory, so each
 * ProfileInfo holds the same SimpleKey object that is in the kinds list. The kinds must be read
 * first because the second pass only looks them up and does not query them again.
 */
package app.db.tasks

import app.message.TransactionCallback
import app.model3.ProfileInfo
import app.model3.SimpleKey
import net.sqlcipher.database.SQLiteDatabase

/**
 * Reads the item search kinds (SightItemSearchKind) and the item search categories
 * (ItemSearchCategory) with the kind each belongs to, from game.sqlite. Returns a Pair of the
 * two lists, both ordered by Key.
 */
class SearchCategoryQuery : TransactionCallback {
    override fun execute(database: SQLiteDatabase): Any? {
        val kinds = ArrayList<SimpleKey>()
        database.rawQuery(
            "SELECT Key, SightTextTag, BgTopColor, BgBottomColor FROM SightItemSearchKind ORDER BY Key ASC",
            arrayOf<String>()
        ).use { cursor ->
            while (cursor.moveToNext()) {
                kinds.add(
                    SimpleKey(
                        cursor.getInt(cursor.getColumnIndex("Key")),
                        cursor.getString(cursor.getColumnIndex("SightTextTag")),
                        cursor.getString(cursor.getColumnIndex("BgTopColor")),
                        cursor.getString(cursor.getColumnIndex("BgBottomColor"))
                    )
                )
            }
        }
        val categories = ArrayList<ProfileInfo>()
        database.rawQuery(
            "SELECT t2.Key, t2.SightFontIcon as Icon, t2.SightBlock FROM ItemSearchCategory t2 INNER JOIN SightItemSearchKind t3 ON t2.SightBlock = t3.Key ORDER BY t2.Key ASC",
            arrayOf<String>()
        ).use { cursor ->
            while (cursor.moveToNext()) {
                val block = cursor.getInt(cursor.getColumnIndex("SightBlock"))
                // The INNER JOIN already limits rows to blocks with a matching kind key, so this
                // skip only acts if the in-memory list lacks that key. The lookup scans the kinds
                // list once for each category.
                val kind = kinds.firstOrNull { it.key == block } ?: continue
                categories.add(
                    ProfileInfo(
                        cursor.getInt(cursor.getColumnIndex("Key")),
                        cursor.getString(cursor.getColumnIndex("Icon")),
                        kind
                    )
                )
            }
        }
        // The caller gets an untyped Pair of (kinds, categories) and must cast both parts.
        return Pair(kinds, categories)
    }
}
