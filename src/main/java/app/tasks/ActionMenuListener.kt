package app.tasks

import android.content.Context
import android.support.v4.media.session.CursorLongUtils
import app.message.DatabaseHelper
import com.quanefen.sight.db.dao.app.ItemListDao
import com.quanefen.sight.dto.response.VentureResultItem

/**
 * Stores one item received from a completed venture among the character's items in app.db, in
 * [storage]. A stack the request named in [itemIdList] is updated in place; any other is inserted.
 */
class ActionMenuListener(
    private val item: VentureResultItem,
    private val storage: String,
    private val itemIdList: List<String>,
) {
    /** True when the item was stored. */
    fun run(context: Context): Boolean {
        val helper = DatabaseHelper.getInstance(context, "app.db") ?: return false
        val db = CursorLongUtils.openWithPragma(helper, helper.passphrase, "PRAGMA main.locking_mode = NORMAL")
        return try {
            val existing = itemIdList.contains(item.itemId)
            val values = ItemListDao(db).itemValues(item, !existing)
            values.put("storageType", storage)
            val stored = if (existing) {
                db.update("t_item", values, "itemId = ?", arrayOf(item.itemId)) == 1
            } else {
                db.insert("t_item", null, values) != -1L
            }
            if (stored) db.setTransactionSuccessful()
            stored
        } catch (e: Exception) {
            false
        } finally {
            db.endTransaction()
        }
    }
}
