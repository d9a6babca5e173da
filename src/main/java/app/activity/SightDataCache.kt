/*
 * Keeps one process-wide, lazily filled copy of lookup tables read from sight.sqlite, game.sqlite,
 * DbSeedLoader and CacheQueries, and answers key, id and name lookups against them. Each getter
 * returns its field when it is set; otherwise it loads the table, stores it in the field and
 * searches it, so only the first call pays for the read. Several lookups chain two tables: a
 * LabeledEntry is found in `entries` first, and its level then picks the row in a second table.
 * The game.sqlite tables are also stored in ItemListCache's helper. clear() nulls every field here
 * but leaves that helper alone, so the game tables come back from the helper without reading
 * game.sqlite again.
 */
package app.activity

import android.support.v4.media.session.a_2
import app.callback.PermissionResultCallback
import app.db.tasks.CacheQueries
import app.db.tasks.DbSeedLoader
import app.db.tasks.DefineReader
import app.db.tasks.LoadScheduleCategoriesTask
import app.dbloader.AlarmCategoryLoader
import app.dbloader.DeferredQueueLoader
import app.dbloader.MessengerIconLoader
import app.dbloader.StringDefineLoader
import app.dispatch2.TaskDispatcher
import app.error.AlarmCategory
import app.error.AnalyticsEvent2
import app.error.Announcement
import app.error.ApiError
import app.error.AppDataItem
import app.error.ScheduleAlarm as ChatMessageRecord
import app.error.ScheduleCategory as DropDownItem
import app.error.LabeledEntry
import app.error.MessengerIcon
import app.error.RecordEntry
import app.error.ReportCategory
import app.error.SightTable
import app.error.Stamp
import app.error.StringPair
import app.error.StringPairValue
import app.error.TextCount
import app.message.DatabaseHelper
import app.model3.ClassJobInfo
import app.model3.IdLabel
import app.model3.ItemKey
import app.model3.NamedIntList
import app.model3.FilterCategory
import app.model3.LabelKey
import app.model3.BridgeItem as RawRecord
import app.state.ItemListCache
import com.quanefen.sight.SightApplication
import com.quanefen.sight.db.dao.app.NotificationDao
import com.quanefen.sight.db.dao.app.SightTableDao

/**
 * A Kotlin object, so every accessor below reads and writes the same fields, and a value loaded by
 * one caller is seen by all.
 */
object SightDataCache {
    /** The single cache, under the name its Kotlin callers use. */
    val instance: SightDataCache get() = this

    // The names the market listing screen reads the tables by.
    val shared: SightDataCache get() = this
    /**
     * Short aliases that only forward: message to findEntryByName, warning to findTyped, string to
     * getString, defaultString to getGameString, integer to getIndex.
     */
    fun message(key: String): AnalyticsEvent2? = findEntryByName(key)
    fun warning(key: String): RecordEntry? = findTyped(key)
    fun string(key: String): String = getString(key)
    fun defaultString(key: String): String = getGameString(key)
    fun integer(key: String): Int = getIndex(key)

    /**
     * A null field means "not loaded yet"; this object never fills mapById, mapByName, rawRecords,
     * groupIdSets, itemCategories, relations, rewards, ranges, tagged, catalog or tables itself,
     * but clear() resets them with the rest.
     */
    var mapById: LinkedHashMap<Any, Any>? = null
    var mapByName: LinkedHashMap<app.model3.SimpleKey, ArrayList<app.model3.ProfileInfo>>? = null
    var levels: List<IdLabel>? = null
    /**
     * The JVM getter names are changed here and on the other annotated properties so they do not
     * clash with the explicit getDetailItems(), getScheduleItems(), getGroups(), getItems(),
     * getSightList(), getRows() and getEvents() functions of the same JVM signature.
     */
    @get:JvmName("detailItemsProperty")
    var detailItems: List<ClassJobInfo>? = null
    @get:JvmName("scheduleItemsProperty")
    var scheduleItems: List<ClassJobInfo>? = null
    var rawRecords: List<RawRecord>? = null
    var stringEntries: List<StringPair>? = null
    var indexEntries: List<TextCount>? = null
    var categories: List<ApiError>? = null
    var gameIndexEntries: List<TextCount>? = null
    var gameStringEntries: List<StringPair>? = null
    @get:JvmName("groupsProperty")
    var groups: List<MessengerIcon>? = null
    var entries: List<LabeledEntry>? = null
    var subEntries: ArrayList<AnalyticsEvent2>? = null
    var typedEntries: ArrayList<RecordEntry>? = null
    var numbered: List<Announcement>? = null
    var groupIdSets: List<ItemKey>? = null
    var hiddenGroups: List<NamedIntList>? = null
    /** The item list's categories by kind, in kind order; built once by the item list. */
    var itemCategories: LinkedHashMap<LabelKey, MutableList<FilterCategory>>? = null
    var relations: Map<Int, List<Int>>? = null
    @get:JvmName("itemsProperty")
    var items: List<DropDownItem>? = null
    @get:JvmName("sightListProperty")
    var sightList: List<AlarmCategory>? = null
    var rewards: List<ReportCategory>? = null
    /**
     * Exposed to Java as a plain public field with no getter or setter.
     */
    @JvmField var ranges: List<StringPairValue>? = null
    @get:JvmName("rowsProperty")
    var rows: List<ChatMessageRecord>? = null
    var tagged: ArrayList<Any>? = null
    @get:JvmName("eventsProperty")
    var events: List<Stamp>? = null
    var catalog: List<AppDataItem>? = null
    var tables: List<SightTable>? = null

    /**
     * When no DatabaseHelper is available, result stays null, sightList stays null, and the next
     * call tries the read again.
     */
    fun getSightList(): List<AlarmCategory>? {
        sightList?.let { return it }
        val context = SightApplication.instance.applicationContext
        val loader = AlarmCategoryLoader()
        val databaseHelper = DatabaseHelper.getInstance(context, "sight.sqlite")
        var result: Any? = null
        if (databaseHelper != null) {
            // The returned database is committed below and ended in a finally block, so
            // endTransaction runs even when the loader throws; the exception then propagates and
            // the field is not updated.
            val database = a_2.p(databaseHelper, databaseHelper.password, "PRAGMA main.locking_mode = NORMAL")
            try {
                result = loader.runOnDatabase(database)
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }
        // An unchecked cast; a non-list result would throw ClassCastException here, while null is
        // stored as null.
        this.sightList = result as List<AlarmCategory>?
        return this.sightList
    }

    /**
     * Two-step join: e.g. code 7 finds the first entry whose style id is 7 and whose description
     * is "announce"; if its level is 3, the Announcement with id 3 is returned. A miss at either
     * step gives null.
     */
    fun findAnnouncement(code: Int): Announcement? {
        val list = entries ?: DbSeedLoader.loadQueryFive().also { entries = it }
        val labeledEntry = list?.find { it.style?.id == code && it.description == "announce" } ?: return null
        val numberedList = numbered ?: DbSeedLoader.loadQueryTwo().also { numbered = it }
        return numberedList?.find { it.id == labeledEntry.level }
    }

    /**
     * Same join as findAnnouncement, but matched on label only, with no description filter.
     */
    fun findNumberedByName(label: String): Announcement? {
        val list = entries ?: DbSeedLoader.loadQueryFive().also { entries = it }
        val entry = list?.find { it.label == label } ?: return null
        val numberedList = numbered ?: DbSeedLoader.loadQueryTwo().also { numbered = it }
        return numberedList?.find { it.id == entry.level }
    }

    fun findCategory(code: Int): ApiError? {
        val list = categories ?: DbSeedLoader.loadAppErrorDefines().also { categories = it }
        return list?.find { it.id == code }
    }

    fun findCategoryByName(name: String?): ApiError? {
        val list = categories ?: DbSeedLoader.loadAppErrorDefines().also { categories = it }
        return list?.find { name == it.name }
    }

    /**
     * Returns the count stored for the text key, e.g. an entry ("X", 5) gives 5 for "X"; an
     * unknown key or an unloadable table gives -1.
     */
    fun getIndex(key: String): Int {
        val list = indexEntries ?: run {
            val context = SightApplication.instance.applicationContext
            val loader = DefineReader()
            val databaseHelper = DatabaseHelper.getInstance(context, "sight.sqlite")
            var result: Any? = null
            if (databaseHelper != null) {
                val database = a_2.p(databaseHelper, databaseHelper.password, "PRAGMA main.locking_mode = NORMAL")
                try {
                    result = loader.runOnDatabase(database)
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            }
            this.indexEntries = result as List<TextCount>?
            this.indexEntries
        }
        return list?.find { key == it.text }?.count ?: -1
    }

    /**
     * Returns the second value of the first pair whose first equals key, or "" when the key is
     * absent or the table could not be read.
     */
    fun getString(key: String): String {
        val list = stringEntries ?: run {
            val context = SightApplication.instance.applicationContext
            val loader = StringDefineLoader()
            val databaseHelper = DatabaseHelper.getInstance(context, "sight.sqlite")
            var result: Any? = null
            if (databaseHelper != null) {
                val database = a_2.p(databaseHelper, databaseHelper.password, "PRAGMA main.locking_mode = NORMAL")
                try {
                    result = loader.runOnDatabase(database)
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            }
            this.stringEntries = result as List<StringPair>?
            this.stringEntries
        }
        return list?.find { key == it.first }?.second ?: ""
    }

    /** The chat stamps ([getEvents]); empty when they could not be read. */
    fun getChatStamps(): List<Stamp> = getEvents().orEmpty()

    /** The schedule categories ([getItems]); empty when they could not be read. */
    fun getScheduleCategories(): List<DropDownItem> = getItems().orEmpty()

    /**
     * Same load-once pattern as getSightList, using DeferredQueueLoader on sight.sqlite.
     */
    fun getEvents(): List<Stamp>? {
        events?.let { return it }
        val context = SightApplication.instance.applicationContext
        val loader = DeferredQueueLoader()
        val databaseHelper = DatabaseHelper.getInstance(context, "sight.sqlite")
        var result: Any? = null
        if (databaseHelper != null) {
            val database = a_2.p(databaseHelper, databaseHelper.password, "PRAGMA main.locking_mode = NORMAL")
            try {
                result = loader.runOnDatabase(database)
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }
        this.events = result as List<Stamp>?
        return this.events
    }

    /**
     * The return type is non-null, so once loaded the list stays cached until clear().
     */
    fun getDetailItems(): List<ClassJobInfo> {
        return detailItems ?: CacheQueries.getListByKey("detail").also { detailItems = it }
    }

    /**
     * Like findAnnouncement, but the entry must have description "dialog", and the second step
     * goes through findSubEntry.
     */
    fun findDialog(code: Int): AnalyticsEvent2? {
        val list = entries ?: DbSeedLoader.loadQueryFive().also { entries = it }
        val entry = list?.find { it.style?.id == code && it.description == "dialog" } ?: return null
        return findSubEntry(entry)
    }

    /**
     * Matches on the style's name instead of its id; otherwise the same as findDialog.
     */
    fun findDialogByName(name: String): AnalyticsEvent2? {
        val list = entries ?: DbSeedLoader.loadQueryFive().also { entries = it }
        val entry = list?.find { it.style?.name == name && it.description == "dialog" } ?: return null
        return findSubEntry(entry)
    }

    /**
     * Joins a LabeledEntry to the sub-entry table by matching entry.level against each row's id;
     * the table is read whole through SightTableDao on first use.
     */
    fun findSubEntry(entry: LabeledEntry?): AnalyticsEvent2? {
        if (entry == null) return null
        val list = subEntries ?: run {
            val databaseHelper = DatabaseHelper.getInstance(SightApplication.instance.applicationContext, "sight.sqlite")
            var result: Any? = null
            if (databaseHelper != null) {
                val database = a_2.p(databaseHelper, databaseHelper.password, "PRAGMA main.locking_mode = NORMAL")
                try {
                    result = SightTableDao(2, database).loadAll()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            }
            this.subEntries = result as ArrayList<AnalyticsEvent2>?
            this.subEntries
        }
        return list?.find { it.id == entry.level }
    }

    /**
     * Label lookup with no description filter, so any entry kind with that label is accepted.
     */
    fun findEntryByName(label: String): AnalyticsEvent2? {
        val list = entries ?: DbSeedLoader.loadQueryFive().also { entries = it }
        val entry = list?.find { it.label == label } ?: return null
        return findSubEntry(entry)
    }

    /** Whether the catalog item is a crystal: its item category is the game's crystal category. */
    @JvmStatic
    fun isCrystal(catalogId: Int?): Boolean {
        // The catalog record comes from CacheQueries.filterMissingIds; an id with no record, or a
        // record with no itemCategory, gives false. If "ITEM_CATEGORY_CRYSTAL" is missing,
        // getGameIndex returns -1, so only an itemCategory of -1 would match.
        if (catalogId == null) return false
        val category = CacheQueries.filterMissingIds(listOf(catalogId)).firstOrNull()?.itemCategory ?: return false
        return category == getGameIndex("ITEM_CATEGORY_CRYSTAL")
    }

    /**
     * Two-level cache: this object's field first, then ItemListCache's helper.cItems, and only
     * then game.sqlite.
     */
    fun getGameIndex(key: String): Int {
        val list = gameIndexEntries ?: run {
            // Creates and registers the ItemListCache singleton when none exists, so the helper is
            // always present to read from and write to.
            val itemListCache = ItemListCache.instance ?: ItemListCache().also { ItemListCache.instance = it }
            var cItems: List<TextCount>? = itemListCache.helper.cItems
            // Only read game.sqlite when the shared cache is still empty, then store the result there
            if (cItems.isNullOrEmpty()) {
                val context = SightApplication.instance.applicationContext
                val loader = PermissionResultCallback(1)
                val databaseHelper = DatabaseHelper.getInstance(context, "game.sqlite")
                var result: Any? = null
                if (databaseHelper != null) {
                    val database = a_2.p(databaseHelper, databaseHelper.password, "PRAGMA main.locking_mode = NORMAL")
                    try {
                        result = loader.runOnDatabase(database)
                        database.setTransactionSuccessful()
                    } finally {
                        database.endTransaction()
                    }
                }
                cItems = result as List<TextCount>?
                val itemListCache2 = ItemListCache.instance ?: ItemListCache().also { ItemListCache.instance = it }
                // Writes the freshly read list back to the helper so ItemListCache users reuse it.
                itemListCache2.helper.cItems = cItems!!
            }
            // A non-null but empty list is cached here, and later calls do not reload it, unlike
            // getGameString.
            this.gameIndexEntries = cItems
            this.gameIndexEntries
        }
        return list?.find { key == it.text }?.count ?: -1
    }

    /**
     * Same two-level cache as getGameIndex, with helper.dItemsG6 and TaskDispatcher(4); returns ""
     * for an unknown key.
     */
    fun getGameString(key: String): String {
        // An empty cached list is reloaded as well
        val list = gameStringEntries?.takeIf { it.isNotEmpty() } ?: run {
            val itemListCache = ItemListCache.instance ?: ItemListCache().also { ItemListCache.instance = it }
            var dItems: List<StringPair>? = itemListCache.helper.dItemsG6
            if (dItems.isNullOrEmpty()) {
                val context = SightApplication.instance.applicationContext
                val loader = TaskDispatcher(4)
                val databaseHelper = DatabaseHelper.getInstance(context, "game.sqlite")
                var result: Any? = null
                if (databaseHelper != null) {
                    val database = a_2.p(databaseHelper, databaseHelper.password, "PRAGMA main.locking_mode = NORMAL")
                    try {
                        result = loader.runOnDatabase(database)
                        database.setTransactionSuccessful()
                    } finally {
                        database.endTransaction()
                    }
                }
                dItems = result as List<StringPair>?
                val itemListCache2 = ItemListCache.instance ?: ItemListCache().also { ItemListCache.instance = it }
                itemListCache2.helper.dItemsG6 = dItems!!
            }
            this.gameStringEntries = dItems
            this.gameStringEntries
        }
        return list?.find { key == it.first }?.second ?: ""
    }

    /**
     * Returns the first entry whose style name matches, whatever its description.
     */
    fun findEntryByKey(name: String): LabeledEntry? {
        val list = entries ?: DbSeedLoader.loadQueryFive().also { entries = it }
        return list?.find { it.style?.name == name }
    }

    fun getGroups(): List<MessengerIcon>? {
        groups?.let { return it }
        val context = SightApplication.instance.applicationContext
        val loader = MessengerIconLoader()
        val databaseHelper = DatabaseHelper.getInstance(context, "sight.sqlite")
        var result: Any? = null
        if (databaseHelper != null) {
            val database = a_2.p(databaseHelper, databaseHelper.password, "PRAGMA main.locking_mode = NORMAL")
            try {
                result = loader.runOnDatabase(database)
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }
        this.groups = result as List<MessengerIcon>?
        return this.groups
    }

    /**
     * With no row for the id, first() throws NoSuchElementException; a null table throws at the
     * !!.
     */
    fun findRow(id: Int): ChatMessageRecord {
        val list = rows ?: DbSeedLoader.loadQueryFour().also { rows = it }
        // The first row with this id wins; callers read the row directly, so it must exist.
        return list!!.first { it.id == id }
    }

    fun getRows(): List<ChatMessageRecord> {
        // The !! applies after the also, so a null load is stored in rows and then throws.
        return rows ?: DbSeedLoader.loadQueryFour().also { rows = it }!!
    }

    /**
     * Same load-once pattern, using LoadScheduleCategoriesTask on sight.sqlite;
     * getScheduleCategories wraps it with an empty-list default.
     */
    fun getItems(): List<DropDownItem>? {
        items?.let { return it }
        val context = SightApplication.instance.applicationContext
        val loader = LoadScheduleCategoriesTask()
        val databaseHelper = DatabaseHelper.getInstance(context, "sight.sqlite")
        var result: Any? = null
        if (databaseHelper != null) {
            val database = a_2.p(databaseHelper, databaseHelper.password, "PRAGMA main.locking_mode = NORMAL")
            try {
                result = loader.runOnDatabase(database)
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }
        this.items = result as List<DropDownItem>?
        return this.items
    }

    /**
     * Mirrors getDetailItems with the "schedule" key and its own field.
     */
    fun getScheduleItems(): List<ClassJobInfo> {
        return scheduleItems ?: CacheQueries.getListByKey("schedule").also { scheduleItems = it }
    }

    /**
     * Uses the same helper-backed cache as getGameIndex, with helper.vItems and
     * PermissionResultCallback(3). value is compared with each entry's size, and the first match
     * is returned.
     */
    fun findLevel(value: Int?): IdLabel? {
        val list = levels ?: run {
            val itemListCache = ItemListCache.instance ?: ItemListCache().also { ItemListCache.instance = it }
            var vItems: List<IdLabel>? = itemListCache.helper.vItems
            if (vItems.isNullOrEmpty()) {
                val context = SightApplication.instance.applicationContext
                val loader = PermissionResultCallback(3)
                val databaseHelper = DatabaseHelper.getInstance(context, "game.sqlite")
                var result: Any? = null
                if (databaseHelper != null) {
                    val database = a_2.p(databaseHelper, databaseHelper.password, "PRAGMA main.locking_mode = NORMAL")
                    try {
                        result = loader.runOnDatabase(database)
                        database.setTransactionSuccessful()
                    } finally {
                        database.endTransaction()
                    }
                }
                vItems = result as List<IdLabel>?
                val itemListCache2 = ItemListCache.instance ?: ItemListCache().also { ItemListCache.instance = it }
                itemListCache2.helper.vItems = vItems!!
            }
            this.levels = vItems
            this.levels
        }
        return list?.find { value == it.size }
    }

    /**
     * Unlike findSubEntry, this joins on level == level rather than id == level; a null label
     * finds the first entry whose label is null.
     */
    fun findTyped(label: String?): RecordEntry? {
        val list = entries ?: DbSeedLoader.loadQueryFive().also { entries = it }
        val entry = list?.find { it.label == label } ?: return null
        val list2 = typedEntries ?: run {
            val databaseHelper = DatabaseHelper.getInstance(SightApplication.instance.applicationContext, "sight.sqlite")
            var result: Any? = null
            if (databaseHelper != null) {
                val database = a_2.p(databaseHelper, databaseHelper.password, "PRAGMA main.locking_mode = NORMAL")
                try {
                    result = NotificationDao(1, database).loadAll()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            }
            this.typedEntries = result as ArrayList<RecordEntry>?
            this.typedEntries
        }
        return list2?.find { it.level == entry.level }
    }

    /**
     * True when any named list's values contain id. The list from getNamedLists is used without a
     * null check and is cached after the first call.
     */
    fun containsId(id: Int?): Boolean {
        val list = hiddenGroups ?: CacheQueries.getNamedLists().also { hiddenGroups = it }
        return list.any { it.values.contains(id) }
    }

    /**
     * Resets all 29 fields, so each accessor reloads on its next call. The game tables are then
     * refilled from ItemListCache's helper rather than from game.sqlite, because that helper is
     * not cleared.
     */
    fun clear() {
        mapById = null
        mapByName = null
        levels = null
        detailItems = null
        scheduleItems = null
        rawRecords = null
        stringEntries = null
        indexEntries = null
        categories = null
        gameIndexEntries = null
        gameStringEntries = null
        groups = null
        entries = null
        subEntries = null
        typedEntries = null
        numbered = null
        groupIdSets = null
        hiddenGroups = null
        itemCategories = null
        relations = null
        items = null
        sightList = null
        rewards = null
        ranges = null
        rows = null
        tagged = null
        events = null
        catalog = null
        tables = null
    }
}
