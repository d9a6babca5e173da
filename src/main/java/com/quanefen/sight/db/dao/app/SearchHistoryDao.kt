/*
 * Loads search history from the SQLCipher database and turns cursor rows into search-history,
 * alarm-category and schedule-category models. findSearchHistoryByType queries t_search_history,
 * converts each row with toSearchHistory and closes the cursor before returning. The insert
 * statement writes the same three columns that toSearchHistory reads back, while the two category
 * converters read only the row the caller's cursor points at.
 */
package com.quanefen.sight.db.dao.app

import app.error.AlarmCategory
import app.error.ScheduleCategory
import app.model2.SearchHistoryDto as SearchHistory
import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase
import dao.BaseDao

class SearchHistoryDao(database: SQLiteDatabase?) : BaseDao(database) {

    /**
     * Returns every row of the given type, newest searchedAt first; a type with no rows gives an
     * empty list.
     */
    fun findSearchHistoryByType(type: Int): ArrayList<SearchHistory> {
        // The type is bound as a selection argument, converted to a string, instead of being built
        // into the where clause.
        val c = this.database.query(
            "t_search_history",
            null,
            "type = ? ",
            arrayOf(type.toString()),
            null,
            null,
            " searchedAt DESC"
        )
        val searchHistoryList = ArrayList<SearchHistory>()
        // Closing in finally releases the cursor even when a row conversion throws.
        try {
            while (c.moveToNext()) {
                searchHistoryList.add(toSearchHistory(c))
            }
        } finally {
            c.close()
        }
        return searchHistoryList
    }

    companion object {
        /**
         * On a uniqueness conflict SQLite replaces the old row instead of failing.
         */
        const val INSERT_SEARCH_HISTORY_SQL =
            "INSERT OR REPLACE INTO t_search_history(type, searchText, searchedAt)VALUES (?,?,?)"
        /**
         * All three constants equal 0, so they select the same stored type.
         */
        const val TYPE_DEFAULT = 0
        const val TYPE_NONE = 0
        const val TYPE_UNKNOWN = 0

        @JvmStatic
        fun toAlarmCategory(cursor: Cursor): AlarmCategory {
            val key = cursor.getInt(cursor.getColumnIndex("Key"))
            val tag: String = cursor.getString(cursor.getColumnIndex("Tag"))
            // The display order column is read but not kept in the model
            cursor.getInt(cursor.getColumnIndex("AlarmDisplayOrder"))
            val image: String = cursor.getString(cursor.getColumnIndex("Image"))
            // Arguments go as tag, key, image, not in the order the columns are read.
            return AlarmCategory(tag, key, image)
        }

        @JvmStatic
        fun toScheduleCategory(cursor: Cursor): ScheduleCategory {
            val key = cursor.getInt(cursor.getColumnIndex("Key"))
            val tag: String = cursor.getString(cursor.getColumnIndex("Tag"))
            // The display order column is read but not kept in the model
            cursor.getInt(cursor.getColumnIndex("DisplayOrder"))
            val image: String = cursor.getString(cursor.getColumnIndex("Image"))
            return ScheduleCategory(tag, key, image)
        }

        @JvmStatic
        fun toSearchHistory(cursor: Cursor): SearchHistory {
            val type = cursor.getInt(cursor.getColumnIndex("type"))
            val searchText: String = cursor.getString(cursor.getColumnIndex("searchText"))
            val searchedAt = cursor.getLong(cursor.getColumnIndex("searchedAt"))
            return SearchHistory(type, searchText, searchedAt)
        }
    }
}
