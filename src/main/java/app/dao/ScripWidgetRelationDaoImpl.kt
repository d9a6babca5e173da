/*
 * Implements ScripRepository by hand over a RoomDatabase, mapping ScripWidgetRelationDto to rows
 * of t_scrip_widget_relations, with the config column stored as kotlinx JSON of ScripWidgetConfig.
 * Every method first asserts it is not inside a suspending transaction. Each then does its work
 * inside a transaction that is marked successful only once the work has finished. Reads acquire a
 * RoomSQLiteQuery, then close the cursor and release the statement before the transaction ends.
 * Deletes borrow one SharedSQLiteStatement per query and hand it back afterwards.
 */
package app.dao

import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

import androidx.room.util.getColumnIndexOrThrow

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import androidx.room.EntityInsertionAdapter
import androidx.room.util.query

import com.quanefen.sight.db.room.dto.ScripWidgetConfig
import app.dto.ScripWidgetConfigConverter
import app.dto.ScripWidgetRelationDto
import kotlin.reflect.typeOf

@Suppress("UNCHECKED_CAST")
class ScripWidgetRelationDaoImpl(
    val __db: RoomDatabase
) : ScripRepository {

    @Suppress("UNCHECKED_CAST")
    val __converter = ScripWidgetConfigConverter()

    /**
     * All configs go into one transaction, so a throw part-way leaves none of this call's rows
     * committed.
     */
    override fun insertAll(vararg configs: ScripWidgetRelationDto) {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()

        // If the insert throws, the finally block still runs endTransaction(), so the
        // setTransactionSuccessful() call is skipped but the closing step is not.
        try {
            // The adapter's query uses INSERT OR REPLACE, so a row that conflicts with an existing
            // key replaces it instead of failing.
            __insertionAdapterScripWidgetRelationDto.insert(configs)

            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Binds wid, cid and config to the three placeholders in that order.
     */
    val __insertionAdapterScripWidgetRelationDto =
        object : EntityInsertionAdapter<ScripWidgetRelationDto>(__db) {

            override fun createQuery(): String =
                "INSERT OR REPLACE INTO `t_scrip_widget_relations` (`wid`,`cid`,`config`) VALUES (?,?,?)"

            override fun bind(st: SupportSQLiteStatement, entity: ScripWidgetRelationDto) {
                val wid = entity.wid
                // A null id binds SQL NULL rather than throwing.
                if (wid != null) st.bindString(1, wid) else st.bindNull(1)
                val cid = entity.cid
                if (cid != null) st.bindString(2, cid) else st.bindNull(2)

                // The config column holds the widget config serialized as JSON
                val json = Json
                // The serializer is looked up from the default Json's module by the
                // ScripWidgetConfig type, so the stored text is that class's default JSON form.
                val config =
                    json.encodeToString(json.serializersModule.serializer(typeOf<ScripWidgetConfig>()),
                        entity.config)

                if (config != null) st.bindString(3, config) else st.bindNull(3)
            }
        }

    /**
     * Matches id against the wid column and returns at most one row because of LIMIT 1, or null
     * when no row matches.
     */
    override fun getByCid(id: String): ScripWidgetRelationDto? {
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM t_scrip_widget_relations WHERE `wid` = ? LIMIT 1", 1)
        _statement.bindString(1, id)
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {

            // The false argument tells Room's query helper not to copy the cursor into memory
            // first, so rows are read straight from the open cursor.
            val query = query(__db, _statement, false)

            try {

                // Column indexes are looked up by name, so a missing column throws before any row
                // is read.
                val _cursorIndexOfWid = getColumnIndexOrThrow(query, "wid")
                val _cursorIndexOfCid = getColumnIndexOrThrow(query, "cid")
                val _cursorIndexOfConfig = getColumnIndexOrThrow(query, "config")


                val _result = if (query.moveToFirst()) {
                    ScripWidgetRelationDto().apply {
                        wid = query.getString(_cursorIndexOfWid)
                        cid = query.getString(_cursorIndexOfCid)

                        // The config text is decoded with the same type-based serializer the
                        // insert used, then cast to ScripWidgetConfig.
                        val string = query.getString(_cursorIndexOfConfig)
                        val json = Json
                        val element =
                            json.decodeFromString(json.serializersModule.serializer(typeOf<ScripWidgetConfig>()),
                                string) as ScripWidgetConfig

                        this.config = element
                    }
                } else {
                    null
                }

                // Marked successful only after the row is built, so a decode failure ends the
                // transaction without success.
                __db.setTransactionSuccessful()
                // Returning from inside the try still runs both finally blocks, inner first.
                return _result
            } finally {
                // The cursor is closed and the statement released before the outer finally runs
                // endTransaction().
                query.close()
                _statement.release()
            }
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Returns every row whose cid equals id, in cursor order, or an empty list, never null, when
     * nothing matches.
     */
    override fun getAllByCid(id: String): ArrayList<ScripWidgetRelationDto> {
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM t_scrip_widget_relations WHERE cid = ?", 1)
        _statement.bindString(1, id)
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {

            val query = query(__db, _statement, false)

            try {

                val _cursorIndexOfWid = getColumnIndexOrThrow(query, "wid")
                val _cursorIndexOfCid = getColumnIndexOrThrow(query, "cid")
                val _cursorIndexOfConfig = getColumnIndexOrThrow(query, "config")

                // Presized from the cursor's row count, e.g. three matching rows give capacity
                // three.
                val _result: ArrayList<ScripWidgetRelationDto> = ArrayList(query.count)

                // The cursor starts before the first row, so moveToNext visits each row once and
                // skips the loop entirely when there are none.
                while (query.moveToNext()) {

                    val entity = ScripWidgetRelationDto().apply {
                        wid = query.getString(_cursorIndexOfWid)
                        cid = query.getString(_cursorIndexOfCid)

                        val string = query.getString(_cursorIndexOfConfig)
                        val json = Json
                        val element =
                            json.decodeFromString(json.serializersModule.serializer(typeOf<ScripWidgetConfig>()),
                                string) as ScripWidgetConfig

                        this.config = element
                    }


                    _result.add(entity)
                }

                __db.setTransactionSuccessful()
                return _result
            } finally {
                query.close()
                _statement.release()
            }
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * One compiled delete statement shared across calls; each acquire must be paired with a
     * release.
     */
    val __preparedStmtOfDeleteByWid =
        object : SharedSQLiteStatement(__db) {

            override fun createQuery(): String =
                "DELETE FROM t_scrip_widget_relations WHERE wid = ?"
        }

    /**
     * Deletes every row whose wid equals rid; no matching row is not an error.
     */
    override fun deleteByRid(rid: String) {

        __db.assertNotSuspendingTransaction()

        // Acquired and bound before the transaction begins, and returned in the finally below.
        val __stmt = __preparedStmtOfDeleteByWid.acquire()

        __stmt.bindString(1, rid)

        __db.beginTransaction()

        try {
            // The affected row count this returns is discarded.
            __stmt.executeUpdateDelete()

            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            // The statement is handed back through release() even when the delete throws, after
            // endTransaction() has run.
            __preparedStmtOfDeleteByWid.release(__stmt)
        }

    }

    /**
     * Same borrowing pattern as the wid delete, keyed on cid instead.
     */
    val __preparedStmtOfDeleteByCid =
        object : SharedSQLiteStatement(__db) {

            override fun createQuery(): String =
                "DELETE FROM t_scrip_widget_relations WHERE cid = ?"
        }

    /**
     * Removes all rows with this cid in one statement inside its own transaction.
     */
    override fun deleteByCid(cid: String) {

        __db.assertNotSuspendingTransaction()

        val __stmt = __preparedStmtOfDeleteByCid.acquire()

        __stmt.bindString(1, cid)

        __db.beginTransaction()

        try {

            __stmt.executeUpdateDelete()

            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            // Released after endTransaction, as in deleteByRid, even when the delete throws.
            __preparedStmtOfDeleteByCid.release(__stmt)
        }
    }
}
