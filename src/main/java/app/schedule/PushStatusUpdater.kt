/*
 * Handles a push status reply. When a status is present, it records a last-viewed timestamp for
 * the user in the local database, then sets the form's valid flag from the status.
 */
package app.schedule

import app.db.tasks.LastViewedUpdate
import app.message.DatabaseHelper
import com.quanefen.sight.SightApplication
import android.support.v4.media.session.CursorLongUtils

class PushStatusUpdater(
    private val statusStore: app.schedule.SchedulePresenter,
    private val userId: String,
) : Function1<PushStatusResponse?, Unit> {
    override fun invoke(response: PushStatusResponse?) {
        // A null reply or a null status returns before anything is written.
        val pushStatus = response?.status ?: return
        val timestamp = System.currentTimeMillis()
        val context = SightApplication.instance.applicationContext
        val update = LastViewedUpdate(userId, timestamp)
        val databaseHelper = DatabaseHelper.getInstance(context, "app.db")!!
        val database = CursorLongUtils.openDatabase(databaseHelper, databaseHelper.passphrase, "PRAGMA main.locking_mode = NORMAL")
        try {
            update.execute(database)
            // Success is marked only if execute returns normally; endTransaction in finally runs
            // either way.
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
        statusStore.detailView.setFormValid(pushStatus.enabled)
    }
}
