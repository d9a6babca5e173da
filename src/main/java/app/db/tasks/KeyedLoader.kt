/*
 * Loads rows for a list of keys within one transaction. Mode 0 reads items through ItemQuery, in
 * batches of up to 500 keys; other modes read stains through StainDao in a single query. Either
 * way, an empty key list returns an empty list without touching the database.
 */
package app.db.tasks

import android.support.v4.media.session.CursorLongUtils
import androidx.activity.ActivityUtils
import app.item.search.ItemQuery
import app.item.search.StainDao
import app.message.TransactionCallback
import net.sqlcipher.database.SQLiteDatabase
import kotlin.math.min

class KeyedLoader : TransactionCallback {
    val keys: List<*>
    val mode: Int

        constructor(keys: ArrayList<*>, mode: Int) {
        this.mode = mode
        this.keys = keys
    }

    override fun execute(database: SQLiteDatabase): Any? {
        when(mode) {
            0 -> {
                        val query = ItemQuery(database)
                        // keys are queried in chunks of at most 500
                        return if (keys.isEmpty())
                            emptyList<Any>()
                        else
                            (keys.indices step 500).fold(ArrayList<Any>()) { dest, start ->
                                queryItems(query, dest, start)
                            }
                    }
            else -> {
                        val query = StainDao(database)
                        val arrayList = ArrayList<Any>()
                        if (keys.isEmpty()) return arrayList
                        // One "t1.Key = ?" is added per key, joined by OR. This path does not
                        // batch, so the bound argument count equals the key count.
                        val stringBuilder = StringBuilder(" WHERE")
                        keys.indices.forEach {
                            stringBuilder.append(" t1.Key = ?")
                            if(it != keys.size - 1) stringBuilder.append(" OR ")
                        }
                        val result = query.db.rawQuery(query.query + stringBuilder.toString(),
                            keys.map { it.toString() }.toTypedArray())
                        try {
                            while (result.moveToNext()) {
                                arrayList.add(StainDao.readStain(result))
                            }
                        } finally {
                                result.close()
                        }
                        return arrayList
                    }
            }
        }

    private fun queryItems(query: ItemQuery, dest: ArrayList<Any>, start: Int): ArrayList<Any> {
        // Takes the keys left after start, capped at 500: start 1000 with 1200 keys gives 200.
        val step = min(keys.size - start, 500)
        var where = " WHERE "
        val args = arrayOfNulls<String>(step)
        repeat(step) {
            where = CursorLongUtils.concat(where, "t1.Key = ?")
            if (it != step - 1) {
                where = CursorLongUtils.concat(where, " OR ")
            }
            // Each key must be a Number or the cast throws; fractional values are cut to Int, so
            // 3.7 is bound as "3".
            args[it] = (keys[start + it] as Number).toInt().toString()
        }
        // Appends the OR filter to the item base query; every returned row is read and added to
        // dest.
        val result = query.db.rawQuery(ActivityUtils.appendTwoStrings(StringBuilder(), query.baseQuery, where), args)
        try {
            while (result.moveToNext()) {
                dest.add(query.readItem(result))
            }
        } finally {
            result.close()
        }
        return dest
    }
}
