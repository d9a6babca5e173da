package app.dbloader

import app.error.EmojiCategory
import net.sqlcipher.database.SQLiteDatabase

/** Reads the reaction emoji categories of sight.sqlite that the reaction picker's tabs show. */
class ReactionDao {
    /** Every SightReactionEmojiCategory row in ascending display order: its key, name tag and icon. */
    fun readReactionEmojiCategory(database: SQLiteDatabase): List<EmojiCategory> {
        val categories = ArrayList<EmojiCategory>()
        val cursor = database.query("SightReactionEmojiCategory", null, null, null, null, null, "DisplayOrder ASC")
        try {
            while (cursor.moveToNext()) {
                categories.add(
                    EmojiCategory(
                        cursor.getInt(cursor.getColumnIndex("Key")),
                        cursor.getString(cursor.getColumnIndex("Tag")),
                        cursor.getString(cursor.getColumnIndex("Image"))
                    )
                )
            }
        } finally {
            cursor.close()
        }
        return categories
    }
}
