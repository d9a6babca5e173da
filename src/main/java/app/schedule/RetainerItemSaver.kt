/*
 * Runs a database task for one retainer item inside a transaction on the message database. If the
 * task reports true, it shows the item's listing on the owner's view holder.
 */
package app.schedule

import android.content.Context
import android.support.v4.media.session.a_2
import androidx.fragment.app.f_2
import app.message.DatabaseHelper
import app.model.ItemData
import com.quanefen.sight.SightApplication
import functional.Function1
import net.sqlcipher.database.SQLiteDatabase

class RetainerItemSaver(
    private val item: ItemData.ItemEntry2,
    private val owner: RetainerItemViewHolder,
    private val retainerId: String
) : Function1<Void?, Unit> {
    override fun invoke(it: Void?) {
        val appContext: Context = SightApplication.instance.applicationContext
        val task = f_2(4, retainerId, item)
        val helper = DatabaseHelper.getInstance(appContext, "app.db")
        // With no helper the result stays null, and the !! below then throws instead of skipping
        // the listing.
        val result: Any? = if (helper == null) {
            null
        } else {
            val database: SQLiteDatabase = a_2.p(helper, helper.passphrase, "PRAGMA main.locking_mode = NORMAL")
            try {
                val stored = task.perform(database)
                // Success is marked only when perform returns; the finally block ends the
                // transaction either way, so a thrown exception leaves it unmarked.
                database.setTransactionSuccessful()
                stored
            } finally {
                database.endTransaction()
            }
        }
        // showListing is called only when the task returns true.
        if (result!! as Boolean) {
            owner.itemView.showListing(item)
        }
    }
}
