/*
 * Loads a character's items grouped by storage in the background, then reads a local count map
 * from the database and hands both to the presenter's item list view. doInBackground produces the
 * grouped map. onResult casts that map, runs a StorageQuery inside a transaction and shows the
 * facets. It then starts a retainer venture fetch whose success runs a ReloadCharacterTask for the
 * same presenter.
 */
package app.schedule

import app.model.ItemData
import android.support.v4.media.session.a_2
import com.quanefen.sight.SightApplication
import widget.RetainerRepository
import app.message.DatabaseHelper
import app.message.Observer
import v4.StringUtils
import app.db.tasks.StorageQueries
import app.db.tasks.StorageQuery

class BagSyncTask(
    val myCharacterId: String,
    val presenter: ItemTransferController
) : Observer.AsyncTaskCallback<Map<*, *>> {

    override fun doInBackground(): Map<*, *> {
        // The five storage names passed here decide which containers can appear as keys in the
        // grouped result.
        return StorageQueries.groupByStorage(myCharacterId,
                StringUtils.toList(arrayOf("bag", "crystal", "currency", "chocoboBagFree", "chocoboBagPaid")))
    }

    override fun onResult(result: Map<*, *>) {
        val context = SightApplication.instance.applicationContext
        val query = StorageQuery(myCharacterId, 1)
        val dbHelper = DatabaseHelper.getInstance(context, "app.db")
        // Reads the locally stored items inside a transaction
        val local = if (dbHelper == null) {
            null
        } else {
            // The returned handle carries a transaction: setTransactionSuccessful marks it for
            // commit, and the finally block ends it even when execute throws.
            val database = a_2.p(dbHelper, dbHelper.dbHandle, "PRAGMA main.locking_mode = NORMAL")
            try {
                val value = query.execute(database)
                database.setTransactionSuccessful()
                value
            } finally {
                database.endTransaction()
            }
        }
        // local is null when DatabaseHelper.getInstance returned null, so showFacets receives no
        // count map in that case.
        presenter.itemListView.showFacets(result as Map<String, List<ItemData.ItemEntry2>>, local as Map<String, Int>?)
        val reloadCharacterTask = ReloadCharacterTask(presenter)
        RetainerRepository.getInstance().fetchRetainerVentures(onSuccess = InvokeIfPresent(reloadCharacterTask))
    }

    override fun onPreExecute() {
    }
}
