package app.db.tasks

import android.support.v4.media.session.CursorLongUtils
import app.db.misc.ErrorDefineDao
import app.emoji.ReplaceEmojisTransaction
import app.error.ApiError
import app.error.LabeledEntry
import app.error.ScheduleAlarm
import app.item.search.ItemSearchQuery
import app.message.DatabaseHelper
import app.message.TransactionCallback
import app.model3.SightHomeBackground
import app.ui.util.RealmManager
import com.quanefen.sight.SightApplication
import com.quanefen.sight.db.dao.app.AppDataDao
import com.quanefen.sight.db.dao.app.MasterDataDao
import app.error.EmojiEntry as ReactionEmoji
import com.quanefen.sight.db.dao.app.SightDao
import com.quanefen.sight.realm.objects.FrequentlyReactionEmojiRealmObject
import com.quanefen.sight.realm.objects.ReactionEmojiRealmObject
import app.error.Announcement
import net.sqlcipher.database.SQLiteDatabase

/**
 * Reads seed and lookup data from the bundled databases.
 */
object DbSeedLoader {

    /**
     * Copies the emoji rows into Realm and discards the callback's null result, so callers get no
     * signal of success.
     */
    fun seedReactionEmoji() {
        val context = SightApplication.instance.applicationContext
        val callback = ReactionEmojiSeeder()
        // Without a helper nothing is seeded and no error is raised.
        val dbHelper = DatabaseHelper.getInstance(context, "sight.sqlite") ?: return
        // opens the database inside a transaction
        val db = CursorLongUtils.openTransaction(
            dbHelper,
            dbHelper.password,
            "PRAGMA main.locking_mode = NORMAL"
        )
        // setTransactionSuccessful is reached only when execute returns normally, so a thrown
        // exception leaves the transaction unmarked when endTransaction runs.
        try {
            callback.execute(db)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Returns null when the helper is unavailable, otherwise whatever AppDataDao(2, db).loadAll()
     * produced.
     */
    fun loadQueryTwo(): List<Announcement>? {
        val context = SightApplication.instance.applicationContext
        val callback = DaoQueryTwo()
        val dbHelper = DatabaseHelper.getInstance(context, "sight.sqlite") ?: return null
        val db = CursorLongUtils.openTransaction(
            dbHelper,
            dbHelper.password,
            "PRAGMA main.locking_mode = NORMAL"
        )
        try {
            // The cast cannot check the list's element type, so a wrong element type surfaces only
            // where the caller reads the elements.
            val response = callback.execute(db) as List<Announcement>?
            db.setTransactionSuccessful()

            // The return value is computed before the finally block, so endTransaction still runs
            // before the caller receives the list.
            return response
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Returns one ApiError per row of SightAppErrorDefine, or null when the helper is unavailable.
     */
    fun loadAppErrorDefines(): List<ApiError>? {
        val context = SightApplication.instance.applicationContext
        val callback = AppErrorDefineReader()
        val dbHelper = DatabaseHelper.getInstance(context, "sight.sqlite") ?: return null
        val db = CursorLongUtils.openTransaction(
            dbHelper,
            dbHelper.password,
            "PRAGMA main.locking_mode = NORMAL"
        )
        try {
            val response = callback.execute(db) as List<ApiError>?
            db.setTransactionSuccessful()

            return response
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Never returns null: an empty list stands for a missing helper or for any row that failed to
     * read.
     */
    fun loadGameItems(): List<SightHomeBackground> {
        val context = SightApplication.instance.applicationContext
        val dbHelper = DatabaseHelper.getInstance(context, "game.sqlite")
        if (dbHelper != null) {
            val db = dbHelper.getWritableDatabase(dbHelper.password)
            // The table name comes from ItemSearchQuery and is concatenated into a select-all
            // query, so every column and row is read.
            val query = db.query("SELECT * FROM " + ItemSearchQuery(db).queryTableName)
            val items: MutableList<SightHomeBackground> = ArrayList()
            // use closes the cursor when the block ends, including the early return from the catch
            // below.
            query.use { cursor ->
                while (cursor.moveToNext()) {
                    try {
                        val key = cursor.getInt(cursor.getColumnIndex("Key"))
                        val category = cursor.getString(cursor.getColumnIndex("Category"))
                        val displayName = cursor.getString(cursor.getColumnIndex("DisplayName"))
                        val displayVersion =
                            cursor.getString(cursor.getColumnIndex("DisplayVersion"))
                        val displayOrder = cursor.getInt(cursor.getColumnIndex("DisplayOrder"))
                        val imageUrl = cursor.getString(cursor.getColumnIndex("ImageUrl"))
                        val quest = cursor.getInt(cursor.getColumnIndex("Quest"))
                        items.add(
                            SightHomeBackground(
                                key,
                                category,
                                displayName,
                                displayVersion,
                                displayOrder,
                                imageUrl,
                                quest
                            )
                        )
                    } catch (e: Exception) {
                        e.toString()
                        cursor.close()
                        // One bad row discards the whole result, so if the third row throws, the
                        // two rows already read are dropped as well.
                        return emptyList()
                    }
                }
            }

            return items
        }

        // Reached only when no helper exists for "game.sqlite".
        return ArrayList<SightHomeBackground>()
    }

    /**
     * Returns SightDao(5, db).listForMode() as a list, or null when the helper is unavailable.
     */
    fun loadQueryFive(): List<LabeledEntry>? {
        val context = SightApplication.instance.applicationContext
        val callback = DaoQueryFive()
        val dbHelper = DatabaseHelper.getInstance(context, "sight.sqlite") ?: return null
        val db = CursorLongUtils.openTransaction(
            dbHelper,
            dbHelper.password,
            "PRAGMA main.locking_mode = NORMAL"
        )
        try {
            val response = callback.execute(db) as List<LabeledEntry>?
            db.setTransactionSuccessful()

            return response
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Returns AppDataDao(4, db).loadAll() as a list, or null when the helper is unavailable.
     */
    fun loadQueryFour(): List<ScheduleAlarm>? {
        val context = SightApplication.instance.applicationContext
        val callback = DaoQueryFour()
        val dbHelper = DatabaseHelper.getInstance(context, "sight.sqlite") ?: return null
        val db = CursorLongUtils.openTransaction(
            dbHelper,
            dbHelper.password,
            "PRAGMA main.locking_mode = NORMAL"
        )
        try {
            val response = callback.execute(db) as List<ScheduleAlarm>?
            db.setTransactionSuccessful()

            return response
        } finally {
            db.endTransaction()
        }
    }

    private class DaoQueryFour : TransactionCallback {

        override fun execute(database: SQLiteDatabase): Any? {
            return AppDataDao(4, database).loadAll()
        }
    }

    /**
     * Reads every emoji row from SQL, then replaces the Realm emoji data inside a single Realm
     * write transaction. It returns null because seedReactionEmoji ignores the result.
     */
    private class ReactionEmojiSeeder : TransactionCallback {

        override fun execute(database: SQLiteDatabase): Any? {
            ReactionEmojiRealmObject()
            FrequentlyReactionEmojiRealmObject()
            val emojis: MutableList<ReactionEmoji> = ArrayList()
            // The null arguments select all columns with no filter or grouping. The order string
            // sorts by category first and then by display order within a category, so rows come
            // out as A/1, A/2, B/1.
            database.query(
                "SightReactionEmoji",
                null,
                null,
                null,
                null,
                null,
                "Category ASC , DisplayOrder ASC"
            ).use { cursor ->
                while (cursor.moveToNext()) {
                    // MasterDataDao.toDisplayCategory maps the current cursor row, and its key,
                    // category, code, tag and displayOrder are copied into a ReactionEmoji.
                    emojis.add(MasterDataDao.toDisplayCategory(cursor).let { ReactionEmoji(it.key, it.category, it.code, it.tag, it.displayOrder) })
                }
            }

            val transaction = ReplaceEmojisTransaction(emojis)
            val realm = RealmManager.instance.openRealm()
            // The replacement runs between begin and commit, so Realm sees the whole emoji list in
            // one write.
            realm.beginTransaction()
            transaction.invoke(realm)
            realm.commitTransaction()
            realm.close()
            return null
        }
    }

    /**
     * Turns each SightAppErrorDefine row into an ApiError from DefineName, DefineValue and
     * Pattern. With no orderBy, rows come in whatever order SQLite returns.
     */
    private class AppErrorDefineReader : TransactionCallback {

        override fun execute(database: SQLiteDatabase): Any? {
            val dao = ErrorDefineDao(database)
            val response: MutableList<ApiError> = ArrayList()
            database.query("SightAppErrorDefine", null, null, null, null, null, null)
                .use { cursor ->
                    while (cursor.moveToNext()) {
                        val key = cursor.getInt(cursor.getColumnIndex("Key"))
                        val defineName =
                            cursor.getString(cursor.getColumnIndex("DefineName"))
                        val defineValue = cursor.getInt(cursor.getColumnIndex("DefineValue"))
                        val pattern = cursor.getString(cursor.getColumnIndex("Pattern"))
                        response.add(ApiError(defineName, defineValue, pattern))
                    }
                }

            return response
        }
    }

    /**
     * Delegates to SightDao with mode 5 and returns its list unchanged.
     */
    private class DaoQueryFive : TransactionCallback {

        override fun execute(database: SQLiteDatabase): Any? {
            return SightDao(5, database).listForMode()
        }
    }

    /**
     * Delegates to AppDataDao with 2 and returns its list unchanged.
     */
    private class DaoQueryTwo : TransactionCallback {

        override fun execute(database: SQLiteDatabase): Any? {
            return AppDataDao(2, database).loadAll()
        }
    }
}
