/*
 * Saves non-null item data for one character through a database task inside a transaction, then
 * forwards the same data, null included, to the optional callback.
 */
package app.api.requests

import android.support.v4.media.session.a_2
import androidx.fragment.app.f_2
import app.message.DatabaseHelper
import app.model.ItemData
import com.quanefen.sight.SightApplication

class CharacterSaver(
    private val characterId: String,
    private val callback: ((ItemData?) -> Unit)?
) : (ItemData?) -> Unit {
    override operator fun invoke(data: ItemData?) {
        if (data != null) {
            val context = SightApplication.instance.applicationContext
            val task = f_2(2, characterId, data)
            val helper = DatabaseHelper.getInstance(context, "app.db")
            // If no helper is returned, the save is skipped without error.
            if (helper != null) {
                // Opens the database with the locking pragma and begins a transaction
                val database = a_2.p(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
                try {
                    task.perform(database)
                    // Reached only when perform returns without throwing; endTransaction in
                    // finally runs either way.
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            }
        }
        callback?.invoke(data)
    }
}
