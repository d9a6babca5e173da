package ui.listener

import android.content.Intent
import android.view.MenuItem
import android.widget.PopupMenu
import app.message.TransactionCallback
import com.quanefen.sight.view.ItemPossessionActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import dialog.SettingDialogListener
import net.sqlcipher.database.SQLiteDatabase
import util.framework.init.ExtraKeys

/**
 * One callback object for several jobs; kind picks the job and the types of first and second.
 *  1: (characterId, storageType) counts the character's stored items of that storage type.
 *  2: (retainerId, data) clears the retainer's stored market listings before they are rewritten.
 *  3: (character, activity) handles the character popup menu.
 *  4: (item list activity, item) handles the item popup menu.
 *  6: (settings activity, dialog) is the option dialog listener.
 */
class ActionDispatcher(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : SettingDialogListener(first, second), TransactionCallback, PopupMenu.OnMenuItemClickListener {

    override fun execute(db: SQLiteDatabase): Any? = when (kind) {
        1 -> {
            val cursor = db.rawQuery(
                "SELECT COUNT(*) FROM t_item WHERE characterId = ? AND storageType = ?",
                arrayOf(first as String, second as String)
            )
            try {
                if (cursor.moveToFirst()) cursor.getLong(0) else 0L
            } finally {
                cursor.close()
            }
        }
        2 -> db.delete("t_item", "characterId = ? AND storageType = ?", arrayOf(first as String, "listing"))
        else -> null
    }

    /** Runs this job inside the caller's transaction. */
    fun onTransaction(db: SQLiteDatabase): Any? = execute(db)

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (kind) {
            3 -> {
                val character = first as app.dto.AddressBookCharacter2
                val activity = second as android.app.Activity
                app.ui2.CharacterPopupMenu.onItemSelected(item.itemId, character, activity)
                return true
            }
            4 -> {
                val activity = first as android.app.Activity
                if (item.itemId == R.id.item_search) {
                    val intent = Intent(activity, ItemPossessionActivity::class.java)
                    intent.putExtra("FULL_ITEM", second as java.io.Serializable)
                    intent.putExtra(ExtraKeys.flagExtraKey, false)
                    activity.startActivity(intent)
                    return true
                }
                return false
            }
        }
        return false
    }
}
