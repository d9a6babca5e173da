package app.schedule

import app.db.tasks.StorageQueries
import app.message.Observer

class KeyedResultCallback(
    private val resultKey: String,
    private val owner: KeyedResultOwner
) : Observer.AsyncTaskCallback<Any?> {

    override fun onPreExecute() { }

    override fun onPostExecute(p0: Any?) {
        // The cast fails if the background query returns anything other than a Map.
        val warehouseItems = p0 as Map<*, *>
        owner.getStore().saveResult(warehouseItems)
        // The counts task starts only after the result has been saved.
        owner.getRunner().execute(Observer(StorageCountsCallback(2, owner)))
    }

    override fun doInBackground(): Map<*, *> {
        return StorageQueries.getRetainerStorage(resultKey)
    }
}
