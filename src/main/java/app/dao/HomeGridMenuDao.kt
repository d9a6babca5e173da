/*
 * Stores, reads and reorders home-screen grid menu entries in the t_home_grid_menu table through
 * Room. Each row has an id, belongs to a cid, and sits at a page and an `order` slot within that
 * page. Reads use pooled RoomSQLiteQuery objects, and writes use SharedSQLiteStatement subclasses
 * kept as fields, each acquired, bound, run and released around one call. Adding, deleting or
 * moving an item opens an outer transaction and calls the single-statement methods, whose own
 * begin/end pairs nest inside it, so the shift and the insert, delete or update commit or roll
 * back together. The enum type column is stored as text and converted both ways by explicit name
 * tables.
 */
package app.dao

import androidx.room.util.query
import androidx.room.util.getColumnIndexOrThrow

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import app.dto.HomeGridMenuDto
import app.ui.util.HomeMenuType

class HomeGridMenuDao(
    val db: RoomDatabase
) : SettingsDao {

    /**
     * Each statement object compiles its SQL once and is reused; every method below acquires it,
     * binds every placeholder, and releases it in finally so later calls can take the same
     * instance again.
     */
    val insertAdapter = HomeGridItemInsertAdapter(db)
    val deleteByCidStatement = DeleteByCidStatement(db)
    val updateTimezoneStatement = UpdateTimezoneStatement(db)
    val shiftOrderUpStatement = ShiftOrderUpStatement(db)
    val deleteByIdStatement = DeleteByIdStatement(db)
    val deleteByCidPageStatement = DeleteByCidPageStatement(db)
    val shiftPagesDownStatement = ShiftPagesDownStatement(db)
    val shiftPagesUpStatement = ShiftPagesUpStatement(db)
    val shiftOrderDownStatement = ShiftOrderDownStatement(db)
    val shiftOrderDownRangeStatement = ShiftOrderDownRangeStatement(db)
    val shiftOrderUpRangeStatement = ShiftOrderUpRangeStatement(db)
    val updateOrderByIdStatement = UpdateOrderByIdStatement(db)

    companion object {
        // Maps the stored column text back to the menu type; null stays null.
        @JvmStatic
        fun homeMenuTypeFromString(value: String?): HomeMenuType? {
            if (value == null) {
                return null
            }
            // The text must equal a constant name exactly; anything else, including a case
            // variant, throws IllegalArgumentException, which getByCid does not catch. This is the
            // inverse of the table in HomeGridItemInsertAdapter.bind.
            return when (value) {
                "LINK_RANKING" -> HomeMenuType.LINK_RANKING
                "PURCHASE" -> HomeMenuType.PURCHASE
                "LINK_FORUM" -> HomeMenuType.LINK_FORUM
                "LINK_MOG_STATION" -> HomeMenuType.LINK_MOG_STATION
                "FELLOWSHIP" -> HomeMenuType.FELLOWSHIP
                "EXHIBIT" -> HomeMenuType.EXHIBIT
                "LINK_COMMUNITY_FINDER" -> HomeMenuType.LINK_COMMUNITY_FINDER
                "ADDRESS" -> HomeMenuType.ADDRESS
                "CHAT" -> HomeMenuType.CHAT
                "ITEM" -> HomeMenuType.ITEM
                "ALARM" -> HomeMenuType.ALARM
                "CLOCK" -> HomeMenuType.CLOCK
                "SCHEDULE" -> HomeMenuType.SCHEDULE
                "LINK_PLAY_GUIDE" -> HomeMenuType.LINK_PLAY_GUIDE
                "UNKNOWN" -> HomeMenuType.UNKNOWN
                "VENTURE" -> HomeMenuType.VENTURE
                "LINK_EORZEA_DB" -> HomeMenuType.LINK_EORZEA_DB
                "LINK_LODESTONE" -> HomeMenuType.LINK_LODESTONE
                "LINK_ONLINE_STORE" -> HomeMenuType.LINK_ONLINE_STORE
                "SPACER_ROW_1" -> HomeMenuType.SPACER_ROW_1
                "SPACER_ROW_2" -> HomeMenuType.SPACER_ROW_2
                "SPACER_ROW_3" -> HomeMenuType.SPACER_ROW_3
                else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: $value")
            }
        }
    }

    override fun deleteByCid(cid: String) {
        // Removes every row of the cid across all pages, so no page or order renumbering is needed
        // afterwards.
        db.assertNotSuspendingTransaction()
        val stmt = deleteByCidStatement.acquire()
        stmt.bindString(1, cid)
        db.beginTransaction()
        try {
            stmt.executeUpdateDelete()
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
            deleteByCidStatement.release(stmt)
        }
    }

    override fun getByCid(cid: String): ArrayList<HomeGridMenuDto> {
        // Rows are sorted by `order` alone, not by page, so items of different pages interleave
        // (page 0 order 1 sits next to page 1 order 1) and such ties come back in no fixed
        // sequence.
        val st = RoomSQLiteQuery.acquire("SELECT * FROM t_home_grid_menu WHERE cid = ? ORDER BY `order` ASC", 1)
        st.bindString(1, cid)
        db.assertNotSuspendingTransaction()
        val c = query(db, st, false, null)
        try {
            val iId = getColumnIndexOrThrow(c, "id")
            val iCid = getColumnIndexOrThrow(c, "cid")
            val iType = getColumnIndexOrThrow(c, "type")
            val iOrder = getColumnIndexOrThrow(c, "order")
            val iRow = getColumnIndexOrThrow(c, "page")
            val iTimezone = getColumnIndexOrThrow(c, "timezone")
            // c.count sizes the list to the exact number of rows.
            val out = ArrayList<HomeGridMenuDto>(c.count)
            while (c.moveToNext()) {
                val e = HomeGridMenuDto()
                e.id = c.getString(iId)
                e.cid = c.getString(iCid)
                // A NULL type column fails at the non-null assertion, and unknown text throws from
                // homeMenuTypeFromString; either one aborts the whole read, while finally still
                // closes the cursor.
                e.type = homeMenuTypeFromString(c.getString(iType))!!
                e.order = c.getInt(iOrder)
                e.page = c.getInt(iRow)
                // getInt would read NULL as 0, so isNull is checked first to keep a missing
                // timezone apart from timezone 0.
                e.timezone = if (c.isNull(iTimezone)) null else c.getInt(iTimezone)
                out.add(e)
            }
            return out
        } finally {
            // The cursor is closed before the pooled query is released, on every path including
            // exceptions.
            c.close()
            st.release()
        }
    }

    override fun deleteItem(page: Int, cid: String, id: String) {
        db.beginTransaction()
        try {
            // The order is read before the row is deleted, because afterwards the lookup would
            // find nothing. Example: a page holds orders 0 to 4 and the item at 2 is removed;
            // shiftOrdersDown then turns 3 and 4 into 2 and 3, closing the gap. If the id is
            // absent, getOrderById yields 0 and the shift uses that value.
            val order = getOrderById(id)
            deleteById(id)
            shiftOrdersDown(page, order, cid)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    override fun insertAll(list: ArrayList<HomeGridMenuDto>) {
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            insertAdapter.insert(list)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    override fun getMaxPage(cid: String): Int? {
        val st = RoomSQLiteQuery.acquire("SELECT MAX(page) FROM t_home_grid_menu WHERE cid = ?", 1)
        st.bindString(1, cid)
        db.assertNotSuspendingTransaction()
        val c = query(db, st, false, null)
        try {
            // MAX over zero rows still returns one row whose value is NULL, so the isNull check
            // turns a cid with no items into null rather than 0; a cid whose only page is 0
            // returns 0.
            return if (c.moveToFirst() && !c.isNull(0)) c.getInt(0) else null
        } finally {
            c.close()
            st.release()
        }
    }

    override fun addItem(item: HomeGridMenuDto) {
        db.beginTransaction()
        try {
            // The shift must run before the insert so the new item's slot is free. Example: orders
            // 0 to 3 and a new item at order 2; rows 2 and 3 become 3 and 4, then the item goes in
            // at 2. item.cid may be null, and cid = NULL matches no row in SQL, so in that case
            // nothing shifts.
            shiftOrdersUp(item.page, item.order, item.cid)
            insertItem(item)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    override fun deletePage(page: Int, cid: String) {
        db.beginTransaction()
        try {
            // Items on the page are deleted first, then every later page drops by one. Example:
            // pages 0 to 3, deleting page 1 renumbers pages 2 and 3 as 1 and 2; pages below the
            // target keep their numbers.
            deleteItemsOnPage(page, cid)
            shiftPagesDown(page, cid)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    override fun updateTimezone(timezone: Int, id: String) {
        db.assertNotSuspendingTransaction()
        val stmt = updateTimezoneStatement.acquire()
        // Placeholders are numbered in SQL text order: the timezone for SET first, then the id for
        // WHERE.
        stmt.bindLong(1, timezone.toLong())
        stmt.bindString(2, id)
        db.beginTransaction()
        try {
            stmt.executeUpdateDelete()
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
            updateTimezoneStatement.release(stmt)
        }
    }

    /**
     * Opens an empty page at targetPage by moving it and every later page up by one: with pages 0
     * to 2 and targetPage 1, pages 1 and 2 become 2 and 3 and page 1 is left with no items.
     */
    override fun shiftPagesUp(targetPage: Int, cid: String) {
        db.assertNotSuspendingTransaction()
        val stmt = shiftPagesUpStatement.acquire()
        stmt.bindString(1, cid)
        stmt.bindLong(2, targetPage.toLong())
        db.beginTransaction()
        try {
            stmt.executeUpdateDelete()
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
            shiftPagesUpStatement.release(stmt)
        }
    }

    // Moves the item at srcOrder to dstOrder on the page, shifting the items in between.
    override fun moveItem(page: Int, srcOrder: Int, dstOrder: Int, cid: String) {
        db.beginTransaction()
        try {
            // The id is captured before any shifting, so the final update reaches the moved row by
            // id even though its neighbours' orders change in between.
            val targetId = findIdAt(page, srcOrder, cid)
            if (targetId != null) {
                // Moving forward, e.g. srcOrder 1 to dstOrder 4: orders 2, 3 and 4 (above 1, at
                // most 4) drop to 1, 2 and 3, and the moved row, left out of that range, then gets
                // 4. Moving back, e.g. 4 to 1: orders 1, 2 and 3 (at least 1, below 4) rise to 2,
                // 3 and 4, and the moved row gets 1. When srcOrder equals dstOrder the else range
                // is empty and the row is rewritten with its own order.
                if (srcOrder < dstOrder) {
                    shiftOrdersInRangeDown(page, srcOrder, dstOrder, cid)
                } else {
                    shiftOrdersInRangeUp(page, dstOrder, srcOrder, cid)
                }
                updateOrderById(dstOrder, targetId)
            }
            // If no item sits at srcOrder nothing changes, and the empty transaction is still
            // marked successful.
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Deletes only the row; the caller renumbers the page, as deleteItem does.
     */
    fun deleteById(id: String) {
        db.assertNotSuspendingTransaction()
        val stmt = deleteByIdStatement.acquire()
        stmt.bindString(1, id)
        db.beginTransaction()
        try {
            stmt.executeUpdateDelete()
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
            deleteByIdStatement.release(stmt)
        }
    }

    /**
     * Removes every item on one page of the cid without renumbering pages; deletePage pairs it
     * with shiftPagesDown.
     */
    fun deleteItemsOnPage(targetPage: Int, cid: String) {
        db.assertNotSuspendingTransaction()
        val stmt = deleteByCidPageStatement.acquire()
        stmt.bindString(1, cid)
        stmt.bindLong(2, targetPage.toLong())
        db.beginTransaction()
        try {
            stmt.executeUpdateDelete()
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
            deleteByCidPageStatement.release(stmt)
        }
    }

    fun findIdAt(page: Int, srcOrder: Int, cid: String): String? {
        val st = RoomSQLiteQuery.acquire("SELECT id FROM t_home_grid_menu WHERE cid = ? AND page = ? AND `order` = ?", 3)
        st.bindString(1, cid)
        st.bindLong(2, page.toLong())
        st.bindLong(3, srcOrder.toLong())
        db.assertNotSuspendingTransaction()
        val c = query(db, st, false, null)
        try {
            // Returns null when the slot is empty; if several rows share the position, the query
            // does not fix which id comes first.
            return if (c.moveToFirst() && !c.isNull(0)) c.getString(0) else null
        } finally {
            c.close()
            st.release()
        }
    }

    fun getOrderById(id: String): Int {
        val st = RoomSQLiteQuery.acquire("SELECT `order` FROM t_home_grid_menu WHERE id = ?", 1)
        st.bindString(1, id)
        db.assertNotSuspendingTransaction()
        val c = query(db, st, false, null)
        try {
            // Returns 0 both when the row's order is 0 and when the id does not exist, so callers
            // cannot tell the two apart.
            return if (c.moveToFirst()) c.getInt(0) else 0
        } finally {
            c.close()
            st.release()
        }
    }

    fun shiftOrdersUp(targetPage: Int, fromOrder: Int, cid: String?) {
        db.assertNotSuspendingTransaction()
        val stmt = shiftOrderUpStatement.acquire()
        // Makes room at fromOrder by raising every order at or above it on that page; lower orders
        // and other pages keep their values.
        if (cid == null) stmt.bindNull(1) else stmt.bindString(1, cid)
        stmt.bindLong(2, targetPage.toLong())
        stmt.bindLong(3, fromOrder.toLong())
        db.beginTransaction()
        try {
            stmt.executeUpdateDelete()
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
            shiftOrderUpStatement.release(stmt)
        }
    }

    fun shiftOrdersInRangeDown(page: Int, lowerOrder: Int, upperOrder: Int, cid: String) {
        db.assertNotSuspendingTransaction()
        val stmt = shiftOrderDownRangeStatement.acquire()
        stmt.bindString(1, cid)
        stmt.bindLong(2, page.toLong())
        // Placeholder 3 takes the upper bound and 4 the lower, matching `order` <= ? AND `order` >
        // ?, so the shifted range is (lowerOrder, upperOrder].
        stmt.bindLong(3, upperOrder.toLong())
        stmt.bindLong(4, lowerOrder.toLong())
        db.beginTransaction()
        try {
            stmt.executeUpdateDelete()
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
            shiftOrderDownRangeStatement.release(stmt)
        }
    }

    fun shiftOrdersDown(targetPage: Int, deletedOrder: Int, cid: String) {
        db.assertNotSuspendingTransaction()
        val stmt = shiftOrderDownStatement.acquire()
        stmt.bindString(1, cid)
        stmt.bindLong(2, targetPage.toLong())
        // Closes the gap left by a removed item: every order strictly above deletedOrder drops by
        // one, and a row still at deletedOrder itself is left unchanged.
        stmt.bindLong(3, deletedOrder.toLong())
        db.beginTransaction()
        try {
            stmt.executeUpdateDelete()
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
            shiftOrderDownStatement.release(stmt)
        }
    }

    fun shiftOrdersInRangeUp(page: Int, lowerOrder: Int, upperOrder: Int, cid: String) {
        db.assertNotSuspendingTransaction()
        val stmt = shiftOrderUpRangeStatement.acquire()
        stmt.bindString(1, cid)
        stmt.bindLong(2, page.toLong())
        // Here the bounds give [lowerOrder, upperOrder), that is `order` < upperOrder AND `order`
        // >= lowerOrder; the open top end keeps the moved item at upperOrder out of the shift.
        stmt.bindLong(3, upperOrder.toLong())
        stmt.bindLong(4, lowerOrder.toLong())
        db.beginTransaction()
        try {
            stmt.executeUpdateDelete()
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
            shiftOrderUpRangeStatement.release(stmt)
        }
    }

    fun shiftPagesDown(targetPage: Int, cid: String) {
        db.assertNotSuspendingTransaction()
        val stmt = shiftPagesDownStatement.acquire()
        stmt.bindString(1, cid)
        // Only pages strictly above targetPage drop by one, so targetPage must already be empty;
        // otherwise the next page's items would land on it alongside the ones still there.
        stmt.bindLong(2, targetPage.toLong())
        db.beginTransaction()
        try {
            stmt.executeUpdateDelete()
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
            shiftPagesDownStatement.release(stmt)
        }
    }

    fun updateOrderById(dstOrder: Int, id: String) {
        db.assertNotSuspendingTransaction()
        val stmt = updateOrderByIdStatement.acquire()
        // Sets the order directly without touching neighbours; moveItem shifts the others first so
        // the target slot is free.
        stmt.bindLong(1, dstOrder.toLong())
        stmt.bindString(2, id)
        db.beginTransaction()
        try {
            stmt.executeUpdateDelete()
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
            updateOrderByIdStatement.release(stmt)
        }
    }

    fun insertItem(item: HomeGridMenuDto) {
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            // Inserts one row with no shifting of orders; addItem shifts first.
            insertAdapter.insert(item)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    class HomeGridItemInsertAdapter(db: RoomDatabase) : EntityInsertionAdapter<HomeGridMenuDto>(db) {
        /**
         * With OR REPLACE, a row that conflicts with an existing one on a unique or primary key
         * replaces the old row instead of failing.
         */
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `t_home_grid_menu` (`id`,`cid`,`type`,`order`,`page`,`timezone`) VALUES (?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, item: HomeGridMenuDto) {
            val id: String? = item.id
            // The six placeholders are bound in the column order of createQuery; null id, cid,
            // type or timezone is stored as SQL NULL.
            if (id == null) statement.bindNull(1) else statement.bindString(1, id)
            val cid: String? = item.cid
            if (cid == null) statement.bindNull(2) else statement.bindString(2, cid)
            val type: HomeMenuType? = item.type
            if (type == null) {
                statement.bindNull(3)
            } else {
                // Each constant is stored as its own name, the same text homeMenuTypeFromString
                // reads back; a constant missing from this table throws instead of being stored.
                statement.bindString(3, when (type) {
                    HomeMenuType.UNKNOWN -> "UNKNOWN"
                    HomeMenuType.SPACER_ROW_1 -> "SPACER_ROW_1"
                    HomeMenuType.SPACER_ROW_2 -> "SPACER_ROW_2"
                    HomeMenuType.SPACER_ROW_3 -> "SPACER_ROW_3"
                    HomeMenuType.CLOCK -> "CLOCK"
                    HomeMenuType.ALARM -> "ALARM"
                    HomeMenuType.CHAT -> "CHAT"
                    HomeMenuType.SCHEDULE -> "SCHEDULE"
                    HomeMenuType.FELLOWSHIP -> "FELLOWSHIP"
                    HomeMenuType.ADDRESS -> "ADDRESS"
                    HomeMenuType.ITEM -> "ITEM"
                    HomeMenuType.EXHIBIT -> "EXHIBIT"
                    HomeMenuType.PURCHASE -> "PURCHASE"
                    HomeMenuType.VENTURE -> "VENTURE"
                    HomeMenuType.LINK_LODESTONE -> "LINK_LODESTONE"
                    HomeMenuType.LINK_EORZEA_DB -> "LINK_EORZEA_DB"
                    HomeMenuType.LINK_COMMUNITY_FINDER -> "LINK_COMMUNITY_FINDER"
                    HomeMenuType.LINK_PLAY_GUIDE -> "LINK_PLAY_GUIDE"
                    HomeMenuType.LINK_RANKING -> "LINK_RANKING"
                    HomeMenuType.LINK_FORUM -> "LINK_FORUM"
                    HomeMenuType.LINK_ONLINE_STORE -> "LINK_ONLINE_STORE"
                    HomeMenuType.LINK_MOG_STATION -> "LINK_MOG_STATION"
                    else -> throw IllegalArgumentException("Can't convert enum to string, unknown enum value: $type")
                })
            }
            statement.bindLong(4, item.order.toLong())
            statement.bindLong(5, item.page.toLong())
            val timezone = item.timezone
            if (timezone == null) statement.bindNull(6) else statement.bindLong(6, timezone.toLong())
        }
    }

    class DeleteByCidStatement(db: RoomDatabase) :
        SharedSQLiteStatement(db) {
        override fun createQuery(): String = "DELETE FROM t_home_grid_menu WHERE cid = ?"
    }

    class UpdateTimezoneStatement(db: RoomDatabase) :
        SharedSQLiteStatement(db) {
        override fun createQuery(): String = "UPDATE t_home_grid_menu SET timezone = ? WHERE id = ?"
    }

    class ShiftOrderUpStatement(db: RoomDatabase) :
        SharedSQLiteStatement(db) {
        override fun createQuery(): String = "UPDATE t_home_grid_menu SET `order` = `order` + 1 WHERE cid = ? AND page = ? AND `order` >= ?"
    }

    class DeleteByIdStatement(db: RoomDatabase) :
        SharedSQLiteStatement(db) {
        override fun createQuery(): String = "DELETE FROM t_home_grid_menu WHERE id = ?"
    }

    class DeleteByCidPageStatement(db: RoomDatabase) :
        SharedSQLiteStatement(db) {
        override fun createQuery(): String = "DELETE FROM t_home_grid_menu WHERE cid = ? AND page = ?"
    }

    class ShiftPagesDownStatement(db: RoomDatabase) :
        SharedSQLiteStatement(db) {
        override fun createQuery(): String = "UPDATE t_home_grid_menu SET page = page - 1 WHERE cid = ? AND page > ?"
    }

    class ShiftPagesUpStatement(db: RoomDatabase) :
        SharedSQLiteStatement(db) {
        override fun createQuery(): String = "UPDATE t_home_grid_menu SET page = page + 1 WHERE cid = ? AND page >= ?"
    }

    class ShiftOrderDownStatement(db: RoomDatabase) :
        SharedSQLiteStatement(db) {
        override fun createQuery(): String = "UPDATE t_home_grid_menu SET `order` = `order` - 1 WHERE cid = ? AND page = ? AND `order` > ?"
    }

    class ShiftOrderDownRangeStatement(db: RoomDatabase) :
        SharedSQLiteStatement(db) {
        override fun createQuery(): String = "UPDATE t_home_grid_menu SET `order` = `order` - 1 WHERE cid = ? AND page = ? AND `order` <= ? AND `order` > ?"
    }

    class ShiftOrderUpRangeStatement(db: RoomDatabase) :
        SharedSQLiteStatement(db) {
        override fun createQuery(): String = "UPDATE t_home_grid_menu SET `order` = `order` + 1 WHERE cid = ? AND page = ? AND `order` < ? AND `order` >= ?"
    }

    class UpdateOrderByIdStatement(db: RoomDatabase) :
        SharedSQLiteStatement(db) {
        override fun createQuery(): String = "UPDATE t_home_grid_menu SET `order` = ? WHERE id = ?"
    }
}
