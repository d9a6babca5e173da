/*
 * Runs one query with a bound parameter for the given animation key. Each result row becomes a
 * Keyframe, with columns read by position in SELECT order.
 */
package query

import app.error.Keyframe
import net.sqlcipher.database.SQLiteDatabase

/** Reads the keyframes of one stored animation setting (by its key) from sight.sqlite, in order. */
class RowFilter(private val key: Int) {

    /**
     * Rows come back sorted by Percent, lowest first. A key with no frames gives an empty list.
     */
    fun query(database: SQLiteDatabase): List<Keyframe> {
        val rows = ArrayList<Keyframe>()
        // The key is passed as a string argument. use closes the cursor even if a read throws.
        database.rawQuery(
            "SELECT Percent, Alpha, ScaleX, ScaleY, TranslateX, TranslateY, Rotation, Easing" +
                " FROM SightAnimationFrame WHERE AnimationKey = ? ORDER BY Percent",
            arrayOf(key.toString())
        ).use { cursor ->
            while (cursor.moveToNext()) {
                // Indices 0 to 7 follow the SELECT list, so reordering columns there means
                // changing these too. A null Easing becomes an empty string.
                rows.add(
                    Keyframe(
                        cursor.getInt(0),
                        cursor.getInt(1),
                        cursor.getInt(2),
                        cursor.getInt(3),
                        cursor.getInt(4),
                        cursor.getInt(5),
                        cursor.getInt(6),
                        cursor.getString(7) ?: ""
                    )
                )
            }
        }
        return rows
    }
}
