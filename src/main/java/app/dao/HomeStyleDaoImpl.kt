/*
 * Stores and edits per-cid home screen style rows in t_home_style_settings through Room.
 * findRowByCid reads a whole row into a HomeStyleSettingDto, insertRow writes one through an
 * insertion adapter, and the single-column updates and the delete each use their own shared
 * statement. Every write binds its arguments, opens a transaction, executes, marks success, ends
 * the transaction and then returns the statement with release(). saveTotalPage joins exists,
 * insertDefault and updateTotalPage in one outer transaction, so it either creates a default row
 * or changes only the page count. The nested statement classes hold the SQL, whose placeholder
 * order fixes the bind indexes used in the methods.
 */
package app.dao

import androidx.room.util.getColumnIndexOrThrow

import androidx.room.EntityInsertionAdapter

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import androidx.room.util.query

import app.dto.HomeStyleSettingDto

class HomeStyleDaoImpl(
    val database: RoomDatabase
) : AddressBookLocalDao {

    /**
     * Built once per DAO instance; each write method borrows its statement with acquire() and
     * hands it back with release(), so the compiled SQL is reused across calls.
     */
    val insertAdapter = HomeStyleInsertAdapter(database)
    val deleteStatement = DeleteHomeStyleStatement(database)
    val updateWallpaperNexKeyStatement = UpdateWallpaperNexKeyStatement(database)
    val updateTextColorStatement = UpdateTextColorStatement(database)
    val updateMenuButtonColorStatement = UpdateMenuButtonColorStatement(database)
    val insertDefaultStatement = InsertDefaultHomeStyleStatement(database)
    val updateTotalPageStatement = UpdateTotalPageStatement(database)

    override fun findRowByCid(cid: String): HomeStyleSettingDto? {
        val sql = "SELECT * FROM t_home_style_settings WHERE cid = ?"
        val statement = RoomSQLiteQuery.acquire(sql, 1)
        statement.bindString(1, cid)
        // Room check that throws if a suspending transaction is active on the calling thread.
        database.assertNotSuspendingTransaction()
        val cursor = query(database, statement, false)
        try {
            // Column indexes are looked up by name once before any row is read; a missing column
            // throws here, and the finally block still closes the cursor and releases the query.
            val cidColumnIndex = getColumnIndexOrThrow(cursor, "cid")
            val totalPageColumnIndex = getColumnIndexOrThrow(cursor, "total_page")
            val textColorColumnIndex = getColumnIndexOrThrow(cursor, "text_color")
            val menuButtonColorColumnIndex = getColumnIndexOrThrow(cursor, "menu_button_color")
            val nexKeyColumnIndex = getColumnIndexOrThrow(cursor, "wallpaper_nex_key")

            // An empty result gives null. Otherwise only the first row is mapped: the query has no
            // LIMIT, so two rows for cid "x" still yield one DTO, built from whichever row the
            // cursor lists first.
            return if (cursor.moveToFirst()) {
                HomeStyleSettingDto().apply {
                    this.cid = cursor.getString(cidColumnIndex)
                    totalPage = cursor.getInt(totalPageColumnIndex)
                    textColor = cursor.getString(textColorColumnIndex)
                    menuButtonColor = cursor.getString(menuButtonColorColumnIndex)
                    wallpaperNexKey = cursor.getInt(nexKeyColumnIndex)
                }
            } else null
        } finally {
            cursor.close()
            statement.release()
        }
    }

    /**
     * The adapter's INSERT OR REPLACE replaces a row that conflicts on a unique or primary key
     * instead of failing; the transaction commits only if insert() returns without throwing.
     */
    override fun insertRow(row: HomeStyleSettingDto) {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            insertAdapter.insert(row)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    override fun deleteByCid(cid: String) {
        database.assertNotSuspendingTransaction()
        val statement = deleteStatement.acquire()
        statement.bindString(1, cid)
        database.beginTransaction()
        try {
            // The deleted row count is returned but ignored, so an unknown cid deletes nothing and
            // raises no error.
            statement.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            // The statement taken from acquire() is handed back to release() on both the success and
            // the failure path.
            deleteStatement.release(statement)
        }
    }

    override fun updateWallpaper(type: Int, cid: String) {
        database.assertNotSuspendingTransaction()
        val statement = updateWallpaperNexKeyStatement.acquire()
        // type is written into wallpaper_nex_key at placeholder 1, and cid selects the row at
        // placeholder 2, matching the order of the SQL in UpdateWallpaperNexKeyStatement.
        statement.bindLong(1, type.toLong())
        statement.bindString(2, cid)
        database.beginTransaction()
        try {
            statement.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            updateWallpaperNexKeyStatement.release(statement)
        }
    }

    override fun updateTextColor(cid: String, section: String) {
        database.assertNotSuspendingTransaction()
        val statement = updateTextColorStatement.acquire()
        // The bind order differs from the parameter order: section fills text_color at index 1 and
        // cid fills the WHERE clause at index 2.
        statement.bindString(1, section)
        statement.bindString(2, cid)
        database.beginTransaction()
        try {
            statement.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            updateTextColorStatement.release(statement)
        }
    }

    override fun updateMenuButtonColor(cid: String, menuButtonColor: String) {
        database.assertNotSuspendingTransaction()
        val statement = updateMenuButtonColorStatement.acquire()
        // The new color binds first and cid second; if no row matches, the table is left
        // unchanged.
        statement.bindString(1, menuButtonColor)
        statement.bindString(2, cid)
        database.beginTransaction()
        try {
            statement.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            updateMenuButtonColorStatement.release(statement)
        }
    }

    // Inserts a default row for the cid when none exists, otherwise updates its total page.
    override fun saveTotalPage(totalPage: Int, cid: String) {
        // The exists check and the insert or update that follows run inside this one transaction.
        // setTransactionSuccessful() is reached only if neither throws.
        database.beginTransaction()
        try {
            // Each helper opens and ends its own transaction, nested inside this outer one, so
            // their writes become permanent only when the outer endTransaction() below commits.
            if (!exists(cid)) {
                insertDefault(totalPage, cid)
            } else {
                updateTotalPage(totalPage, cid)
            }
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    fun exists(cid: String): Boolean {
        val sql = "SELECT EXISTS(SELECT * FROM t_home_style_settings WHERE cid = ?)"
        val statement = RoomSQLiteQuery.acquire(sql, 1)
        statement.bindString(1, cid)
        database.assertNotSuspendingTransaction()
        val cursor = query(database, statement, false)
        try {
            // EXISTS returns a single row holding 1 or 0, which getInt(0) != 0 turns into true or
            // false; if no row comes back, the moveToFirst() fallback gives false.
            return if (cursor.moveToFirst()) cursor.getInt(0) != 0 else false
        } finally {
            cursor.close()
            statement.release()
        }
    }

    /**
     * A plain INSERT without OR REPLACE, so unlike insertRow a conflict on a unique key makes
     * executeInsert throw instead of replacing the row.
     */
    fun insertDefault(totalPage: Int, cid: String) {
        database.assertNotSuspendingTransaction()
        val statement = insertDefaultStatement.acquire()
        statement.bindString(1, cid)
        statement.bindLong(2, totalPage.toLong())
        database.beginTransaction()
        try {
            statement.executeInsert()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            insertDefaultStatement.release(statement)
        }
    }

    /**
     * Called alone it commits at once; called from saveTotalPage it nests inside that method's
     * outer transaction.
     */
    override fun updateTotalPage(totalPage: Int, cid: String) {
        database.assertNotSuspendingTransaction()
        val statement = updateTotalPageStatement.acquire()
        statement.bindLong(1, totalPage.toLong())
        statement.bindString(2, cid)
        database.beginTransaction()
        try {
            statement.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            updateTotalPageStatement.release(statement)
        }
    }

    /**
     * Maps a HomeStyleSettingDto onto the five placeholders in column-list order. The adapter is
     * typed on Any, so bind casts the entity, and any other type throws ClassCastException.
     */
    class HomeStyleInsertAdapter(database: RoomDatabase) :
        EntityInsertionAdapter<Any>(database) {
        override fun createQuery(): String {
            return "INSERT OR REPLACE INTO `t_home_style_settings` (`cid`,`total_page`,`text_color`,`menu_button_color`,`wallpaper_nex_key`) VALUES (?,?,?,?,?)"
        }

        override fun bind(statement: SupportSQLiteStatement, entity: Any) {
            val row = entity as HomeStyleSettingDto
            // Null strings bind SQL NULL. totalPage and wallpaperNexKey are Ints widened to Long
            // for bindLong.
            row.cid?.let { statement.bindString(1, it) } ?: statement.bindNull(1)
            statement.bindLong(2, row.totalPage.toLong())
            row.textColor?.let { statement.bindString(3, it) } ?: statement.bindNull(3)
            row.menuButtonColor?.let { statement.bindString(4, it) } ?: statement.bindNull(4)
            statement.bindLong(5, row.wallpaperNexKey.toLong())
        }
    }

    class DeleteHomeStyleStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
        override fun createQuery(): String = "DELETE FROM t_home_style_settings WHERE cid = ?"
    }

    /**
     * Each UPDATE statement here puts the new value at placeholder 1 and the cid at placeholder 2,
     * and the methods above bind in that order.
     */
    class UpdateWallpaperNexKeyStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
        override fun createQuery(): String = "UPDATE t_home_style_settings SET wallpaper_nex_key = ? WHERE cid = ?"
    }

    class UpdateTextColorStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
        override fun createQuery(): String = "UPDATE t_home_style_settings SET text_color = ? WHERE cid = ?"
    }

    class UpdateMenuButtonColorStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
        override fun createQuery(): String = "UPDATE t_home_style_settings SET menu_button_color = ? WHERE cid = ?"
    }

    /**
     * Only cid and total_page are bound; the other columns come from literals, so insertDefault(3,
     * "a") writes ("a", 3, 'white', 'blue', 0).
     */
    class InsertDefaultHomeStyleStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
        override fun createQuery(): String =
            "INSERT INTO t_home_style_settings (cid, total_page, text_color, menu_button_color, wallpaper_nex_key) VALUES (?, ?, 'white', 'blue', 0)"
    }

    class UpdateTotalPageStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
        override fun createQuery(): String = "UPDATE t_home_style_settings SET total_page = ? WHERE cid = ?"
    }
}
