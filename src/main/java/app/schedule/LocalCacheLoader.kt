/*
 * Reads the stored enquete for the loader's fellowship id from the local database and shows it as
 * progress on the loader's view.
 */
package app.schedule

import com.quanefen.sight.SightApplication
import com.quanefen.sight.db.dao.app.FellowshipEnqueteDao
import app.model.Enquete
import app.message.DatabaseHelper

class LocalCacheLoader(private val f: EnqueteLoader) : () -> Unit {
    override fun invoke() {
        val fellowshipId = this.f.fellowshipId
        var enquete: Enquete? =  null
        val helper = DatabaseHelper.getInstance(
            SightApplication.instance.applicationContext,
            "app.db"
        )
        // With no helper, enquete stays null and nothing is shown.
        if (helper != null) {
            // Opens the database, applies the pragma and starts a transaction
            val database = android.support.v4.media.session.a_2.p(helper, helper.passphrase, "PRAGMA main.locking_mode = NORMAL")
            try {
                val dao = FellowshipEnqueteDao(database)
                val queryResult = dao.findByFid(fellowshipId)
                if (queryResult != null) {
                    // Copies the row's fields into an Enquete; a missing row leaves enquete null
                    // and nothing is shown.
                    enquete = Enquete(queryResult.startedAt, queryResult.sentence, queryResult.answerItems, queryResult.answerPeriod)
                }
                // Reached only if the query did not throw; endTransaction in finally still closes
                // the transaction either way.
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }

        if (enquete != null) {
            this.f.view.showProgress(enquete)
        }
    }
}
