/*
 * Builds the storage overview for one character and its retainers and drives the network calls
 * that refresh it, reporting each outcome to the ErrorView passed in. Remote fetches through
 * RetainerRequestSender end in callbacks that either show an error or call buildStorageList, which
 * reads local data through StorageQueries, RetainerDao and SettingRepository and hands the
 * finished entries to the view. The fields characterIndex, characterId and loading are shared by
 * every rebuild, so setCharacter should run before any call that can reach buildStorageList. The
 * syncing flag and retryCount tie openSearch, openMenu and retrySync together.
 */
package app.schedule

import android.content.Context

import android.support.v4.media.session.a_2
import app.activity.SightDataCache
import app.api.requests.RetainerRequestSender
import app.db.tasks.RetainerDao
import app.db.tasks.SettingRepository
import app.db.tasks.StorageQueries
import app.dispatch2.TaskDispatcher
import app.message.DatabaseHelper
import app.model.ItemData
import app.model.ItemStackList
import app.model.ApiResponse as RetainerSettingsData
import app.sight.repository.ErrorView
import app.sight.repository.Navigator
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceUtil.ResourceHelper
import com.quanefen.sight.dto.common.ApiException
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import java.util.Calendar
import net.sqlcipher.database.SQLiteDatabase

open class StoragePresenter(val itemPossessionView: ErrorView) : Navigator {

    /**
     * Set only through setCharacter; every entry built by buildStorageList carries this index and
     * queries use it with characterId.
     */
    var characterIndex = 0
    var characterId = ""
    /**
     * When true, non-empty storage shows as STATUS_ACTIVE instead of STATUS_DEFAULT; goHome clears
     * it and goBack may clear it.
     */
    var loading = false
    /**
     * Set by openSearch and cleared when retrySync finishes; retrySync does nothing while it is
     * false.
     */
    var syncing = false
    /**
     * Counts consecutive failed settings fetches in retrySync and is reset to zero whenever that
     * loop ends.
     */
    var retryCount = 0

    /**
     * Marks the view busy before the fetch; the returned inventory goes to RetainerLoadCallback,
     * which rebuilds the list for this retainer.
     */
    override fun openScreen(retainerId: String) {
        itemPossessionView.setBusy(true)
        val requestSender = RetainerRequestSender.getInstance()
        val retainerLoadCallback = RetainerLoadCallback(retainerId, this)
        RetainerRequestSender.fetchRetainerInventory(
            52, requestSender, retainerId, { itemPossessionView.showContent2() }, retainerLoadCallback, false)
    }

    override fun openSearch() {
        // Must be set before openMenu so that the retrySync call in its success callback actually
        // fetches.
        syncing = true
        openMenu()
    }

    override fun openMenu() {
        val applicationContext = SightApplication.instance.applicationContext

        val dispatchExecutor = TaskDispatcher(9)

        val dbHelper = DatabaseHelper.open(applicationContext, "app.db")
        // The database step runs only when DatabaseHelper.open returns a helper, and it finishes
        // before the retainer list is requested.
        if (dbHelper != null) {
            // opens the database inside a transaction
            val database: SQLiteDatabase = a_2.p(dbHelper, dbHelper.password, "PRAGMA main.locking_mode = NORMAL")
            try {
                dispatchExecutor.execute(database)
                // Not reached if execute throws, so endTransaction then does not commit.
                database.setTransactionSuccessful()
            } finally {
                // In finally so the transaction is ended whether execute returns or throws.
                database.endTransaction()
            }
        }

        val sender = RetainerRequestSender.getInstance()
        // A null result does nothing; a non-null one runs retrySync, shows the content and
        // rebuilds the list from local data.
        RetainerRequestSender.fetchRetainerList(sender,
            {data: ItemData? ->
                if (data != null) {
                    retrySync()
                    itemPossessionView.showContent2()
                    buildStorageList()
                }
            },
            {exception -> itemPossessionView.showError(exception, ClosableCallback(this))})
    }

    override fun closeMenu() {
        val sender = RetainerRequestSender.getInstance()
        RetainerRequestSender.fetchRetainerSettings(sender,
            { data: RetainerSettingsData? ->
                if (data != null) {
                    // Read before saveSettings so the etag comparison below sees the previous
                    // settings rather than the ones just stored.
                    val oldSettings = SettingRepository.findSettings()
                    SettingRepository.saveSettings(data)

                    // The checks are ordered: a changed etag wins, then a non-zero code, then the
                    // bag flag; if none applies nothing visible happens.
                    if (data.etag != oldSettings?.etag) {
                        itemPossessionView.showDetail()

                    } else if (data.code != 0) {
                        itemPossessionView.showContent2()

                        val apiException = ApiException(SightDataCache.findCategory(data.code))
                        val apiError = apiException.apiError
                        if (apiError == null) {
                            itemPossessionView.showError(apiException, ActionForwarder(this))

                        } else if (apiError.code == "SERVER_ERROR_LOGIN_PLAYING_GAME") {
                            itemPossessionView.clearDetail()

                        } else {
                            itemPossessionView.showError(apiException, ActionForwarder(this))
                        }

                    } else if (data.getBagFlag) {
                        // Collapses the view and reruns the full openMenu refresh.
                        itemPossessionView.collapse()
                        openMenu()
                    }
                }
            },
            null, false, 14)
    }

    override fun goHome() {
        loading = false
    }

    override fun goBack() {
        // Clears loading only when stored settings exist with code 0 and no bag flag; both
        // branches end by rebuilding the list.
        if (loading) {
            val settings = SettingRepository.findSettings()

            if (settings != null && settings.code == 0 && !settings.getBagFlag) {
                loading = false
                itemPossessionView.collapse()
            }
            buildStorageList()
        } else {
            buildStorageList()
        }
    }

    /**
     * On failure it calls itself again; seven attempts in all are made, since retryCount climbs
     * from 0 to 6 before the seventh failure exceeds 5 and stops the loop.
     */
    fun retrySync() {
        if (!syncing) {
            return
        }

        val sender = RetainerRequestSender.getInstance()
        RetainerRequestSender.fetchRetainerSettings(sender,
            { data: RetainerSettingsData? ->
                retryCount = 0
                syncing = false
                itemPossessionView.retry()
            },
            {
                exception -> if (retryCount > 5) {
                    retryCount = 0
                    syncing = false
                    itemPossessionView.retry()
                } else {
                    retryCount++
                    retrySync()
                }
            }, true, 4
        )
    }

    fun setCharacter(index: Int, myCharacterId: String, busy: Boolean) {
        characterIndex = index
        characterId = myCharacterId
        loading = busy
    }

    /**
     * Rebuilds every entry from local data on each call and replaces what the view shows.
     */
    open fun buildStorageList() {
        val stackList = ItemStackList()
        val storedItems = StorageQueries.getStorageMap(characterId)
        val status: Int
        // One status serves the bag, armory chest, buyback and usually the chocobo bag, e.g.
        // stored items present with loading true give STATUS_ACTIVE.
        if (!storedItems.isEmpty()) {
            status = if (loading) { ItemStackList.STATUS_ACTIVE } else { ItemStackList.STATUS_DEFAULT }
        } else {
            status = ItemStackList.STATUS_NO_DATA
        }

        // This value is stamped on the character's entries and compared with each retainer's value
        // below.
        val timestamp = StorageQueries.getCharacterRowId(characterId)

        stackList.bag = ItemStackList.StorageEntry(
            characterIndex, characterId, R.string.ICON_storage_character_bag,
            getLocalizedString("storage_name_bag"), status, timestamp)

        stackList.armoryChest = ItemStackList.StorageEntry(
            characterIndex, characterId, R.string.ICON_storage_character_ac,
            getLocalizedString("storage_name_armory"), status, timestamp)

        stackList.chocoboBag = ItemStackList.StorageEntry(
            characterIndex, characterId, R.string.ICON_storage_chocobo,
            getLocalizedString("storage_name_chocobo_bag_all"),
            if (StorageQueries.getCharacter(characterId)?.enabled == false) {
                ItemStackList.STATUS_RETAINER
            } else {
                status
            },
            timestamp)

        stackList.recycle = ItemStackList.StorageEntry(
            characterIndex, characterId, R.string.ICON_storage_character_buyback,
            getLocalizedString("storage_name_buyback"), status, timestamp)


        // Items are routed by storageType; any type not listed here is not counted in any entry.
        for (item in StorageQueries.getItemsByType(characterIndex, characterId)) {
            when (item.item.storageType) {
                "armoryChest", "equipment" ->
                    accumulateQuantity(stackList.armoryChest, item)
                "bag", "crystal" ->
                    accumulateQuantity(stackList.bag, item)

                "chocoboBagFree", "chocoboBagPaid" ->
                    accumulateQuantity(stackList.chocoboBag, item)
                "recycle" ->
                    accumulateQuantity(stackList.recycle, item)
            }
        }


        stackList.retainers = ArrayList()

        val retainers = RetainerDao.getEnabledRetainers()
        // With no enabled retainers a single placeholder entry with STATUS_EMPTY and a zero value
        // is shown.
        if (retainers.isEmpty()) {
            stackList.retainers.add(ItemStackList.StorageEntry(
                characterIndex, characterId, R.string.ICON_storage_retainer,
                getLocalizedString("storage_name_retainer_bag"), ItemStackList.STATUS_EMPTY, 0L))

        } else {
            for (i in retainers.indices) {
                val retainer = retainers[i]

                // The icon name is numbered from 1, so the first retainer looks up
                // "ICON.storage_retainer1"; Android returns 0 when no such resource exists.
                val identifier = SightApplication.instance.applicationContext.resources.getIdentifier(
                    "ICON.storage_retainer" + (i + 1),
                    "string",
                    SightApplication.instance.applicationContext.packageName)

                val retainerStoredItems = StorageQueries.getStorageMap(retainer.retainerId)
                val retainerTimestamp = StorageQueries.getCharacterRowId(retainer.retainerId)
                val retainerStatus: Int
                if (retainer.isRenamed) {
                    retainerStatus = ItemStackList.STATUS_LISTED

                } else if (!retainerStoredItems.isEmpty()) {
                    // E.g. character value 120 and retainer value 100 give STATUS_ACTIVE whatever
                    // loading is; otherwise loading decides as for the character.
                    retainerStatus = if (timestamp > retainerTimestamp) {
                        ItemStackList.STATUS_ACTIVE
                    } else {
                        if (loading) { ItemStackList.STATUS_ACTIVE } else { ItemStackList.STATUS_DEFAULT }
                    }

                } else {
                    retainerStatus = ItemStackList.STATUS_NO_DATA
                }

                val retainerEntry = ItemStackList.StorageEntry(characterIndex, retainer.retainerId,
                    identifier, retainer.name, retainerStatus, retainerTimestamp)

                for (retainerItem in StorageQueries.getItemsByType(characterIndex, retainer.retainerId)) {
                    // market listings are not counted in the retainer's storage
                    if (retainerItem.item.storageType == "listing") {
                        continue
                    }
                    accumulateQuantity(retainerEntry, retainerItem)
                }

                // Retainers are added in order, so inserting at i appends.
                stackList.retainers.add(i, retainerEntry)
            }
        }

        // Null entries from allStacks are dropped before the list reaches the view.
        val errorEntry = ArrayList(stackList.allStacks().filterNotNull())
        itemPossessionView.showErrorList(errorEntry)
        // Called after the view has the new list.
        onRetry()
    }

    /** Runs once the storage list has been shown again; screens with pages redraw them here. */
    open fun onRetry() {}

    /**
     * Does nothing for a null result; otherwise clears the retainer's stored storage, marks it
     * with the current time in milliseconds and rebuilds the list.
     */
    class RetainerLoadCallback(
        private val retainerId: String,
        private val presenter: StoragePresenter) : Function1<ItemData?, Unit> {

        override operator fun invoke(data: ItemData?) {
            if (data == null) {
                return
            }
            StorageQueries.clearStorage(retainerId)
            StorageQueries.setCharacterFlag(Calendar.getInstance().timeInMillis, retainerId, true)
            presenter.buildStorageList()
        }
    }

    companion object {

        /**
         * Adds the item's stack to one counter: for example stack 3 with masterpiece 0 and hq 1
         * adds 3 to usedSlots.
         */
        fun accumulateQuantity(storageEntry: ItemStackList.StorageEntry, itemEntry: ItemData.ItemEntry2) {
            // A collectable (masterpiece 1) wins over quality. Other hq values add nothing.
            if (itemEntry.item.masterpiece == 1) {
                storageEntry.quantity += itemEntry.item.stack

            } else if (itemEntry.item.hq == 0) {
                storageEntry.count += itemEntry.item.stack

            } else if (itemEntry.item.hq == 1) {
                storageEntry.usedSlots += itemEntry.item.stack
            }
        }

        fun getLocalizedString(key: String): String {
            val application = SightApplication.instance
            // Prefers the current activity as context and falls back to the application context
            // when no activity is tracked.
            var context: Context? = application.activityTracker.currentActivity
            if (context == null) {
                context = application.applicationContext
            }
            return ResourceHelper.formatString(context, key, null)
        }
    }
}
