/*
 * On non-null item data, this stores whether the buddy is displayed for the current character and
 * updates the shared list cache. It then runs a database worker over the data and stamps a
 * character flag with the current time. Each database step gets its own helper and is skipped when
 * none is available. The wrapped callback receives the data last, null included.
 */
package app.api.requests

import android.content.ContentValues
import android.support.v4.media.session.a_2
import androidx.fragment.app.f_2
import app.data.ToggleState
import app.db.tasks.StorageQueries
import app.message.DatabaseHelper
import app.model.ItemData
import app.state.ItemListCache
import com.quanefen.sight.SightApplication
import com.quanefen.sight.db.dao.app.ItemListDao
import java.util.Calendar
import net.sqlcipher.database.SQLiteDatabase

class CharacterSyncCallback(
    private val callback: ((ItemData?) -> Unit)?
) : (ItemData?) -> Unit {

    override fun invoke(data: ItemData?) {
        if (data != null) {
            // the buddy is shown only when both entry lists are present
            val useStorage = data.storageEntries != null && data.otherEntries != null
            val characterId: String = SightApplication.instance.myCharacterId

            val itemHelper = DatabaseHelper.getInstance(SightApplication.instance.applicationContext, "app.db")
            if (itemHelper != null) {
                val db: SQLiteDatabase = a_2.p(itemHelper, itemHelper.password, "PRAGMA main.locking_mode = NORMAL")
                try {
                    ItemListDao(db)
                    val values = ContentValues()
                    values.put("characterId", characterId)
                    values.put("displayBuddy", if (useStorage) 1 else 0)
                    // The row is keyed on characterId and written before the cache is touched, so
                    // if this insert throws, the cache keeps its old state.
                    db.insertWithOnConflict("t_item_status", null, values, 5)
                    // The shared cache is created and stored on first use; later calls replace
                    // only its toggle state.
                    val cache = ItemListCache.instance ?: ItemListCache().also { ItemListCache.instance = it }
                    cache.callback = ToggleState(characterId, useStorage)
                    db.setTransactionSuccessful()
                } finally {
                    // Runs even when a step throws, so the transaction is always ended before the
                    // exception leaves this method.
                    db.endTransaction()
                }
            }

            val localSessionId: String = SightApplication.instance.myCharacterId
            val worker = f_2(2, localSessionId, data)
            val helper = DatabaseHelper.getInstance(
                SightApplication.instance.applicationContext,
                "app.db"
            )
            if (helper != null) {
                val localDb: SQLiteDatabase = a_2.p(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
                try {
                    worker.perform(localDb)
                    localDb.setTransactionSuccessful()
                } finally {
                    localDb.endTransaction()
                }
            }
            // Reached when data is non-null and neither step threw, even if one or both helpers
            // were null and their steps were skipped.
            StorageQueries.setCharacterFlag(Calendar.getInstance().timeInMillis, SightApplication.instance.myCharacterId, false)
        }

        // Null data skips all storage work but is still forwarded. An exception from either
        // database step skips this call.
        callback?.invoke(data)
    }
}
