package app.query

import app.item.search.ItemQuery
import app.model3.LabelKey
import net.sqlcipher.database.SQLiteDatabase

/**
 * Reads the item kinds (ItemUIKind) the item list groups its categories under, in key order.
 * Kind key 0 is left out, as the category query leaves it out. [id] names the query.
 */
class KindsQuery(val id: Int) {
    fun run(db: SQLiteDatabase): List<LabelKey> {
        val lang = ItemQuery(db).language
        val result = ArrayList<LabelKey>()
        db.rawQuery("SELECT Key, Name_$lang AS Name, SightFontIcon FROM ItemUIKind WHERE Key != 0 ORDER BY Key ASC", null).use { c ->
            while (c.moveToNext()) {
                result.add(
                    LabelKey(
                        c.getString(c.getColumnIndexOrThrow("Name")),
                        c.getInt(c.getColumnIndexOrThrow("Key")),
                        c.getString(c.getColumnIndexOrThrow("SightFontIcon")),
                    )
                )
            }
        }
        return result
    }
}
