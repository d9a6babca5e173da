package loader

import app.error.AnimationConfig
import net.sqlcipher.database.SQLiteDatabase

/** Reads the start screen's guide animation setting from sight.sqlite; null when none is stored. */
class DbLoader {

    fun load(database: SQLiteDatabase): AnimationConfig? {
        database.rawQuery(
            "SELECT Key, Duration, Easing, Delay FROM SightAnimation ORDER BY Key LIMIT 1",
            arrayOf<String>()
        ).use { cursor ->
            if (!cursor.moveToFirst()) return null
            return AnimationConfig(
                cursor.getInt(0),
                cursor.getInt(1),
                cursor.getString(2) ?: "",
                cursor.getInt(3)
            )
        }
    }
}
