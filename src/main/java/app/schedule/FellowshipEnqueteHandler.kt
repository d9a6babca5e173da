/*
 * Writes a fellowship enquete response into the local SQLCipher database in one transaction, then
 * shows the response's enquete as progress on the host; a null response does nothing.
 */
package app.schedule

import android.support.v4.media.session.a_2
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.FellowshipEnqueteResponse
import app.message.DatabaseHelper
import net.sqlcipher.database.SQLiteDatabase
import app.db.tasks.FellowshipEnqueteWriter

class FellowshipEnqueteHandler(private val host: EnqueteLoader)
    : (FellowshipEnqueteResponse?) -> Unit
{
    override fun invoke(response: FellowshipEnqueteResponse?) {
        if (response == null) return

        val fellowshipId = host.fellowshipId
        val context = SightApplication.instance.applicationContext
        val writer = FellowshipEnqueteWriter(response, fellowshipId)
        val helper = DatabaseHelper.getInstance(context, "app.db")
        val result: Any? = if (helper == null) {
            null
        } else {
            // Opens the database and begins a transaction
            val database: SQLiteDatabase = a_2.p(helper, helper.passphrase, "PRAGMA main.locking_mode = NORMAL")
            try {
                val written = writer.execute(database)
                // Reached only when execute returns normally; if it throws, endTransaction below
                // rolls the write back and the exception skips the UI step.
                database.setTransactionSuccessful()
                written
            } finally {
                database.endTransaction()
            }
        }
        // Fails when no database helper was available
        result as Boolean

        // Runs only after the write completed, so a failed write never shows progress.
        host.enqueteHost.showProgress(response.enquete)
    }
}
