/*
 * Writes a fellowship enquete results response to the app database under the host's fellowship id.
 * It then passes the response's enquete to the host's result view.
 */
package app.schedule

import android.support.v4.media.session.a_2
import app.db.tasks.FellowshipEnqueteResultsWriter
import app.message.DatabaseHelper
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.FellowshipEnqueteResultsResponse

class EnqueteResultSaver(@JvmField val host: EnqueteResultPresenter) : (FellowshipEnqueteResultsResponse?) -> Unit {
    override fun invoke(response: FellowshipEnqueteResultsResponse?) {
        // A null response stops here, so neither the database nor the view is touched.
        response ?: return

        val fellowshipId = host.fellowshipId
        val applicationContext = SightApplication.instance.applicationContext
        val writer = FellowshipEnqueteResultsWriter(response, fellowshipId)
        val helper = DatabaseHelper.getInstance(applicationContext, "app.db")
        // The writer runs inside a transaction; without a database there is no result
        val result = if (helper == null) {
            null
        } else {
            val database = a_2.p(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
            // endTransaction runs even when execute throws, and setTransactionSuccessful is
            // reached only after execute returns, so a failed write is not marked successful.
            try {
                val written = writer.execute(database)
                database.setTransactionSuccessful()
                written
            } finally {
                database.endTransaction()
            }
        }
        result as Boolean?
        host.fellowshipEnqueteResultView.applyTheme(response.enquete)
    }
}
