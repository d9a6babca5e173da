package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.listeners.ClickRouter
import app.model.ItemData
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import util001.framework.init.BA

/**
 * Rows of the inventory selection dialog: each inventory with its fill count. A tap picks the
 * inventory, the info icon asks for its details; both go to [listener]. A retainer whose items are
 * not downloaded yet shows a refresh row, which asks [callback] to load them.
 */
class InventoryListAdapter2(
    val context: Context,
    val listener: InventoryListener,
    var inventories: List<ItemData.Inventory>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** Gets the picked inventory: in mode 1 the storage to show, in any other mode the destination of moves. */
    interface InventoryListener {
        fun onInventorySelected(selected: ItemData.Inventory)
        fun onInventoryInfo(entry: ItemData.Inventory)
    }

    /** Asked to load the inventories again. */
    interface RefreshCallback {
        fun refresh()
    }

    var callback: RefreshCallback? = null

    /** The inventory shown as chosen; matched on id and type. */
    var selectedItem: ItemData.Inventory? = null

    /** 1 picks the storage to show ([displayMode]); any other mode picks the destination ([activeInventory]). */
    var mode: Int = 1
    /** The storage shown on the screen. */
    var displayMode: ItemData.Inventory? = null
    /** The destination storage of moves. */
    var activeInventory: ItemData.Inventory? = null
    /** Whether a tap on a row picks it; the dialog turns this back on when it is shown. */
    var clickable: Boolean = true

    val items: List<ItemData.Inventory> get() = inventories

    /** Shows [items] and redraws the rows. */
    fun setItems(items: List<ItemData.Inventory>) {
        inventories = items
        notifyDataSetChanged()
    }

    inner class InventoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val statusIcon: QUANEFENAppIcon = view.requireViewById<QUANEFENAppIcon>(R.id.icon_status)
        val inventoryIcon: QUANEFENAppIcon = view.requireViewById<QUANEFENAppIcon>(R.id.icon_inventory)
        val inventoryText: TextView = view.requireViewById<TextView>(R.id.txt_inventory)
        val countLayout: LinearLayout = view.requireViewById<LinearLayout>(R.id.view_count)
        val countText: TextView = view.requireViewById<TextView>(R.id.txt_count)
        val countBar: ProgressBar = view.requireViewById<ProgressBar>(R.id.bar_count)
        val infoIcon: QUANEFENAppIcon = view.requireViewById<QUANEFENAppIcon>(R.id.icon_info)
    }

    override fun getItemCount(): Int = inventories.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_inventory_list, parent, false)
        return InventoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as InventoryViewHolder
        val item = inventories[position]
        vh.inventoryText.text = item.name
        vh.infoIcon.setOnClickListener { listener.onInventoryInfo(item) }

        if (item.type == "invalid_retainer_download") {
            vh.statusIcon.setText(R.string.ICON_app_view_refresh)
            vh.statusIcon.visibility = View.VISIBLE
            vh.inventoryIcon.visibility = View.GONE
            vh.countLayout.visibility = View.GONE
            vh.infoIcon.visibility = View.GONE
            vh.itemView.isEnabled = true
            vh.itemView.setOnClickListener(ClickRouter(this, 13))
            return
        }

        val selected = selectedItem ?: if (mode == 1) displayMode else activeInventory
        val isSelected = selected != null && selected.id == item.id && selected.type == item.type
        val invalid = item.type == "invalid_buddy" || item.type == "invalid_retainer"
        when {
            invalid -> {
                vh.statusIcon.setText(R.string.ICON_app_block)
                vh.statusIcon.visibility = View.VISIBLE
            }
            isSelected -> {
                vh.statusIcon.setText(R.string.ICON_app_symbol_check)
                vh.statusIcon.visibility = View.VISIBLE
            }
            item.hasWarning -> {
                vh.statusIcon.setText(R.string.ICON_app_symbol_alert_triangle)
                vh.statusIcon.visibility = View.VISIBLE
            }
            else -> vh.statusIcon.visibility = View.INVISIBLE
        }
        vh.inventoryIcon.setText(item.icon)
        vh.inventoryIcon.visibility = View.VISIBLE
        vh.infoIcon.visibility = if (invalid) View.GONE else View.VISIBLE

        val count = item.currentCount
        if (count != null && !invalid) {
            val max = item.maxCount
            vh.countText.text = "${count}${BA.SA}${max}"
            vh.countBar.progress = if (max > 0) count * 100 / max else 0
            vh.countLayout.visibility = View.VISIBLE
        } else {
            vh.countLayout.visibility = View.GONE
        }

        // Invalid entries and entries with a warning cannot be picked.
        val enabled = !invalid && !item.hasWarning
        vh.itemView.isEnabled = enabled
        vh.itemView.alpha = if (enabled) 1.0f else 0.5f
        vh.itemView.setOnClickListener {
            if (!clickable) return@setOnClickListener
            if (mode == 1) listener.onInventorySelected(item) else listener.onInventoryInfo(item)
        }
    }
}
