package ui.listener

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.view.TabbedPagerFragment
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
 *  2: (retainerId, data) clears the retainer's stored market listings before they are rewritten,
 *     and stores its sales history (t_transaction_history) from data.
 *  3: (character, activity) handles the character popup menu.
 *  4: (item list activity, item) handles the item popup menu.
 *  6: (settings activity, dialog) is the option dialog listener.
 *  8: (tabbed screen, tab configs) gives each tab its image, icon and label from its TabConfig.
 */
class ActionDispatcher(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : SettingDialogListener(first, second), TransactionCallback, PopupMenu.OnMenuItemClickListener, androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener,
    TabLayoutMediator.TabConfigurationStrategy {

    /** Kind 8: the tab at position shows the image, icon and label of its config; missing ones hide. */
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        if (kind != 8) return
        val activity = first as TabbedPagerFragment
        val config = (second as List<*>)[position] as TabbedPagerFragment.TabConfig
        val view = LayoutInflater.from(activity).inflate(R.layout.tab_item, null)
        val icon = view.findViewById<QUANEFENAppIcon>(R.id.icon_tab)!!
        val label = view.findViewById<TextView>(R.id.txt_tab)!!
        val image = view.findViewById<ImageView>(R.id.img_tab)!!
        config.imageRes?.let { image.setImageResource(it) } ?: run { image.visibility = View.GONE }
        config.iconRes?.let { icon.setText(it) } ?: run { icon.visibility = View.GONE }
        config.labelRes?.let { label.setText(it) } ?: run { label.visibility = View.GONE }
        tab.customView = view
    }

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
        2 -> {
            db.delete("t_transaction_history", "retainerId = ?", arrayOf(first as String))
            for (sale in (second as app.model.RetainerMarketData).history) {
                db.insert("t_transaction_history", null, android.content.ContentValues().apply {
                    put("retainerId", first)
                    put("catalogId", sale.catalogId)
                    put("stack", sale.stack)
                    put("hq", sale.hq)
                    put("icon", sale.icon)
                    put("sellPrice", sale.sellPrice)
                    put("buyCharacterName", sale.buyerName)
                    put("buyRealDate", sale.buyRealDate)
                })
            }
            db.delete("t_item", "characterId = ? AND storageType = ?", arrayOf(first, "listing"))
        }
        else -> null
    }

    /** Runs this job inside the caller's transaction. */
    fun onTransaction(db: SQLiteDatabase): Any? = execute(db)

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (kind) {
            3 -> {
                val character = first as app.dto.AddressBookCharacter2
                val activity = second as app.listeners.AddressBookPage
                app.ui2.CharacterPopupMenu.CharacterMenuActions.handleMenuItem(item.itemId, character, activity)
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
