/*
 * Closes the activity's dialog and runs the dispatcher over the app database inside one
 * transaction. After that it shows the duplicate-abort dialog.
 */
package app.listeners

import android.support.v4.media.session.CursorLongUtils
import app.dispatch2.TaskDispatcher
import app.message.DatabaseHelper
import com.quanefen.sight.SightApplication
import com.quanefen.sight.view.ItemMergeActivity

class ItemMergeDatabaseAction(
    val activity: ItemMergeActivity
) : () -> Unit {
    override fun invoke() {
        val dispatcher = TaskDispatcher(8)
        val progressDialog = activity.dialogHost;
        // Both the dialog host and its helper may be null; in that case no dialog is dismissed.
        progressDialog?.dialogHelper?.dismiss()

        val application = SightApplication.instance
        val appContext = application.applicationContext
        val openHelper = DatabaseHelper.getInstance(appContext, "app.db")
        val result: Any? = if (openHelper == null) {
            null
        } else {
            val database = CursorLongUtils.openTransaction(
                openHelper,
                openHelper.passphrase,
                "PRAGMA main.locking_mode = NORMAL"
            )
            try {
                val hasDuplicates = dispatcher.execute(database)
                // The transaction is marked successful only if execute returns without throwing.
                database.setTransactionSuccessful();
                hasDuplicates
            } finally {
                // endTransaction runs in finally, so the work is committed after success and
                // rolled back after an exception.
                database.endTransaction();
            }
        }
        // Fails when the database could not be opened
        result!! as Boolean
        ItemMergeActivity.showDuplicateAbortDialog(activity)
    }
}
