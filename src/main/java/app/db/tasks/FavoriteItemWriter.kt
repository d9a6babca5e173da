package app.db.tasks

import android.content.ContentValues
import app.message.TransactionCallback
import lodestone.CharacterRecord
import net.sqlcipher.database.SQLiteDatabase

/**
 * Writes one t_lodestone_news row back, replacing any row of the same language. The result is
 * true when the row was written.
 */
class FavoriteItemWriter(private val record: CharacterRecord) : TransactionCallback {

    override fun execute(db: SQLiteDatabase): Boolean {
        val values = ContentValues().apply {
            put("language", record.language)
            put("queriedAt", record.queriedAt)
            put("updatedAt", record.updatedAt)
            put("viewedAt", record.viewedAt)
        }
        return db.insertWithOnConflict("t_lodestone_news", null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1L
    }
}
