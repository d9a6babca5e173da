/*
 * TaskDispatcher is one class that stands in for many single-method callbacks, from cursor and
 * database work to tab, transport, task and map-key hooks. The integer id fixed at construction
 * picks the branch inside each method that has more than one, so an instance built with a given id
 * acts as one particular callback. Database branches open a cursor, copy each row into model
 * objects and return a list or map. Two branches also change the process-wide
 * ItemListCache.instance, creating it first when it is still null. Any id that matches no explicit
 * branch falls through to the else branch of that method.
 */
package app.dispatch2

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import com.google.android.datatransport.Transformer
import com.google.android.datatransport.TransportScheduleCallback
import com.quanefen.sight.db.dao.app.ItemListDao
import com.google.android.datatransport.runtime.synchronization.SynchronizationException
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.core.Transaction
import com.google.firebase.firestore.util.Util
import com.google.firebase.platforminfo.LibraryVersionComponent
import com.google.firebase.database.collection.ImmutableSortedMap
import com.google.firebase.perf.v1.PerfMetric
import net.sqlcipher.database.SQLiteDatabase
import app.state.ItemListCache
import app.model3.BridgeItem
import app.model3.CircleActivity
import app.model3.FilterCategory
import app.model3.LabelKey
import app.error.StringPair
import app.item.search.CircleActivityDao
import app.item.search.ItemQuery
import app.db.tasks.NotificationBadgeStore
import app.download.SightDownloadDao
import app.message.TransactionCallback
import app.callbacks.TaskCallbacks

class TaskDispatcher(val id: Int) :
    TaskCallbacks.Handler,
    TransactionCallback,
    TabLayoutMediator.TabConfigurationStrategy,
    TransportScheduleCallback,
    LibraryVersionComponent.VersionExtractor<Any?>,
    ImmutableSortedMap.Builder.KeyTranslator<Any?, Any?>,
    Continuation<Any?, Any?>,
    OnSuccessListener<Any?>,
    Transformer<Any?, Any?> {

    override fun onSchedule(e: Exception?) {
        // Nothing to do on this callback.
    }

    /**
     * The cast of o to Throwable, Cursor or PerfMetric depends on the id, so a caller passing the
     * wrong type for its id gets a ClassCastException.
     */
    override fun apply(o: Any?): Any? {
        when (this.id) {
            // The incoming throwable becomes the cause of the new exception, so this branch never
            // returns a value.
            12 -> throw SynchronizationException(
                "Timed out while trying to acquire the lock.",
                o as Throwable,
            )

            // Reports only whether the cursor holds any rows; the cursor position is left
            // unchanged and the cursor is not closed here.
            13 -> {
                val cursor = (o as Cursor)
                return cursor.count > 0
            }

            // Each call moves the cursor one row forward, so repeated calls step through the
            // result and give false once it is past the last row.
            14 -> {
                val cursor = (o as Cursor)
                return cursor.moveToNext()
            }

            // The first column of the next row is read as a Long; an exhausted cursor, including
            // an empty one, yields null instead.
            15 -> {
                val cursor = (o as Cursor)
                return if (cursor.moveToNext()) {
                    cursor.getLong(0)
                } else {
                    null
                }
            }

            else -> {
                // Every id other than 12 to 15 lands here and turns the metric into its serialized
                // protobuf bytes.
                val payload = o as PerfMetric
                return payload.toByteArray()
            }
        }
    }

    override fun handle(receiver: TaskCallbacks.Receiver, callbacks: TaskCallbacks) {
        when (this.id) {
            // Only id 1 hands the callbacks to the receiver; every other id takes the receiver's
            // default path.
            1 -> receiver.handleWith(callbacks)
            else -> receiver.handleDefault()
        }
    }

    override fun execute(db: SQLiteDatabase): Any {
        when (this.id) {
            3 -> {
                val dao = CircleActivityDao(db)
                val sql = dao.query
                val cursor = db.rawQuery(sql, null)
                val map = HashMap<Int, CircleActivity>()
                // use closes the cursor even if reading a row throws. Activities are keyed by
                // their key, so a repeated key keeps only the last row read.
                cursor.use { c ->
                    while (c.moveToNext()) {
                        val activity = CircleActivityDao.readActivity(c)
                        map[activity.key] = activity
                    }
                }
                return map
            }

            4 -> {
                val dao = SightDownloadDao(db)
                val result = mutableListOf<StringPair>()
                // The table is read only when this check passes; otherwise the empty list is
                // returned.
                if (NotificationBadgeStore.runSearchQuery("SightDownloadStringDefine", "game.sqlite")) {
                    val cursor = db.query(
                        "SightDownloadStringDefine",
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                    )
                    cursor.use { c ->
                        while (c.moveToNext()) {
                            c.getInt(c.getColumnIndex("Key"))
                            val name = c.getString(c.getColumnIndex("DefineName"))
                            val value = c.getString(c.getColumnIndex("DefineValue"))
                            result.add(StringPair(name, value))
                        }
                    }
                }
                return result
            }

            5 -> {
                val dao = SightDownloadDao(db)
                val cursor = db.query(
                    "SightBridgeItem",
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                )
                val result = mutableListOf<BridgeItem>()
                cursor.use { c ->
                    while (c.moveToNext()) {
                        c.getInt(c.getColumnIndex("Key"))
                        val tag = c.getString(c.getColumnIndex("Tag"))
                        val name = c.getString(c.getColumnIndex("Name_${dao.language}"))
                        val icon = c.getString(c.getColumnIndex("CategoryIcon"))
                        result.add(BridgeItem(tag, name, icon))
                    }
                }
                return result
            }

            6 -> {
                val dao = ItemQuery(db)
                val result = mutableListOf<FilterCategory>()
                val lang = dao.language
                // Column names carry the language suffix, so a language of "en" selects Name_en
                // for both category and kind. The SQL drops kind key 0 and rows whose filter mask
                // is 1, and orders by kind then priority, which is the order the list keeps.
                val cursor = db.rawQuery(
                    ("SELECT t1.Key as ItemCategoryKey, t1.Name_" + lang) +
                        " as ItemCategoryName, t1.Priority as ItemCategoryPriority, t1.SightFontIcon as ItemCategoryIcon, t2.Key as ItemKindKey, t2.Name_" +
                        lang +
                        " as ItemKindName, t2.SightFontIcon as ItemKindIcon FROM ItemUICategory t1 INNER JOIN ItemUIKind t2 ON t2.Key = t1.Kind WHERE t2.Key != 0 AND t1.SightFilterMask != 1 ORDER BY t1.Kind ASC, t1.Priority ASC",
                    null,
                )
                cursor.use { c ->
                    while (c.moveToNext()) {
                        val itemCategoryKey = c.getInt(c.getColumnIndex("ItemCategoryKey"))
                        val itemKindKey = c.getInt(c.getColumnIndex("ItemKindKey"))
                        val itemKindName = c.getString(c.getColumnIndex("ItemKindName"))
                        val itemKindIcon = c.getString(c.getColumnIndex("ItemKindIcon"))
                        // A new LabelKey is built for every row, even when several categories
                        // share the same kind.
                        val label = LabelKey(itemKindName, itemKindKey, itemKindIcon)
                        val itemCategoryName = c.getString(c.getColumnIndex("ItemCategoryName"))
                        val itemCategoryPriority = c.getInt(c.getColumnIndex("ItemCategoryPriority"))
                        val itemCategoryIcon = c.getString(c.getColumnIndex("ItemCategoryIcon"))
                        result.add(
                            FilterCategory(
                                itemCategoryKey,
                                label,
                                itemCategoryName,
                                itemCategoryPriority,
                                itemCategoryIcon,
                            ),
                        )
                    }
                }
                return result
            }

            7 -> {
                // Only rows whose Value is non-zero are read.
                val cursor = db.query(
                    "ClassJobCategory",
                    null,
                    "Value != 0",
                    null,
                    null,
                    null,
                    null,
                )
                val result = HashMap<Int, ArrayList<Int>>()
                cursor.use { c ->
                    while (c.moveToNext()) {
                        val key = c.getInt(c.getColumnIndex("Key"))
                        val classJob = c.getInt(c.getColumnIndex("ClassJobCategory_key"))
                        // Rows are grouped by Key. For example, rows (1, 5), (1, 7) and (2, 5)
                        // give {1: [5, 7], 2: [5]}.
                        if (result[key] == null) {
                            result[key] = arrayListOf()
                        }
                        result[key]?.add(classJob)
                    }
                }
                return result
            }

            8 -> {
                val values = ContentValues()
                values.put("updated", 0)
                // With an empty where clause no WHERE is added, so every row gets updated set to
                // 0, and count is the number of rows changed.
                val count = db.update("t_item_acquisition_date", values, "", arrayOf())
                val success = count > 0
                // When no row changed, false is returned and the cache is left untouched.
                if (!success) {
                    return success
                }
                // The shared cache is created and stored on first use, so later readers see the
                // same instance.
                var cache = ItemListCache.instance
                if (cache == null) {
                    cache = ItemListCache()
                    ItemListCache.instance = cache
                }
                val current = cache.appDao
                // The stored app DAO gets its updatedAt reset to 0 and is written back through the
                // property; with no DAO stored, nothing changes.
                if (current != null) {
                    current.updatedAt = 0L
                    cache.appDao = current
                }
                return success
            }

            else -> {
                val dao = ItemListDao(db)
                // A null where clause deletes every row of t_item.
                db.delete("t_item", null, null)
                var cache = ItemListCache.instance
                if (cache == null) {
                    cache = ItemListCache()
                    ItemListCache.instance = cache
                }
                // The per-character lists in the shared cache are emptied to match the cleared
                // table, and true is returned whatever the number of deleted rows.
                cache.itemsByCharacter.clear()
                return true
            }
        }
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // Tabs are left unconfigured.
    }

    override fun extract(o: Any?): String {
        // Firebase's own extractor is private: this reads the installer package name through the
        // public PackageManager call, with '/' made safe as in Firebase's version values.
        val context = o as Context
        // getInstallerPackageName returns null when no installer is recorded, and the elvis
        // operator turns that into an empty string.
        @Suppress("DEPRECATION")
        return context.packageManager.getInstallerPackageName(context.packageName)?.replace('/', '_') ?: ""
    }

    override fun onSuccess(result: Any?) {
        // gRPC is not on the class path: the call is closed for sending through its Closeable.
        (result as java.io.Closeable).close()
    }

    override fun then(task: Task<Any?>): Any? {
        // Ids 20 and 18 pass the task unchanged to their helper; every other id ignores the task.
        when (this.id) {
            20 -> {
                return Util.e(task)
            }

            18 -> {
                return Transaction.a(task)
            }

            else -> {
                // Messaging's private continuation: the bind fallback result code.
                return 403
            }
        }
    }

    override fun translate(input: Any?): Any? {
        // The input is passed straight through to the builder helper, with no other step.
        return ImmutableSortedMap.Builder.a(input)
    }
}
