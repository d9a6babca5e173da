/*
 * Reads the fellowship enquete matching the presenter's fellowship id from the SQLCipher-backed
 * app.db and, when a row is found, applies it to the presenter's result view.
 */
package app.schedule

import com.quanefen.sight.SightApplication
import com.quanefen.sight.db.dao.app.FellowshipEnqueteDao
import app.message.DatabaseHelper
import kotlin.jvm.internal.Lambda
import net.sqlcipher.database.SQLiteDatabase

class AppDatabaseLoader(
    private val loader: EnqueteResultPresenter
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        val presenterFellowshipId = loader.fellowshipId

        val workerContext = SightApplication.instance.getApplicationContext()
        // Gives up without touching the view when no helper is returned for app.db.
        val databaseHelper = DatabaseHelper.getInstance(workerContext, "app.db") ?: return

        val db: SQLiteDatabase = android.support.v4.media.session.a_2.p(
            databaseHelper, databaseHelper.passphrase,
            "PRAGMA main.locking_mode = NORMAL"
        )
        val enquete = try {
            val found = FellowshipEnqueteDao(db).findByFid(presenterFellowshipId)
            // Marked successful only after the lookup returns. The finally block ends the
            // transaction either way, so a throwing DAO leaves it unmarked.
            db.setTransactionSuccessful()
            found
        } finally {
            db.endTransaction()
        }

        // A missing row leaves the view unchanged.
        if (enquete != null) {
            loader.fellowshipEnqueteResultView.applyTheme(enquete)
        }
    }
}
