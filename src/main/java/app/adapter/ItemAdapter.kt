package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.ItemData.ItemEntry2
import app.ui2.ItemPopupMenu
import com.quanefen.sight.common.util.CountFormatter
import com.quanefen.sight.dto.ItemListDto
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/**
 * Rows of the buyback list: item name, stack and price. One row at a time can be selected; a tap
 * reports the row to [listener], a long press asks it for the item menu.
 */
class ItemAdapter(
    val context: Context,
    val listener: OptionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OptionListener {
        fun onItemSelected(item: ItemEntry2, pos: Int)
        fun showItemMenu(popupMenu: ItemPopupMenu, item: ItemEntry2, position: Int)
        /** A tap on a row of the item list (ClickAction mode 1). */
        fun onItemClick(item: ItemListDto.FullItem, position: Int)
    }

    private val items = ArrayList<ItemEntry2>()

    /** Position of the selected row, or RecyclerView.NO_POSITION. */
    var selectedPosition: Int = RecyclerView.NO_POSITION

    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameText: TextView = view.requireViewById<TextView>(R.id.txt_item)
        val countText: TextView = view.requireViewById<TextView>(R.id.txt_count)
        val priceText: TextView = view.requireViewById<TextView>(R.id.txt_price)
        val selectedMark: View = view.requireViewById<View>(R.id.icon_selected)
    }

    fun setItems(list: List<ItemEntry2>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Marks [position] as selected. With [toggle], selecting the row that is already selected
     * clears the selection instead.
     */
    fun setSelected(position: Int, toggle: Boolean) {
        selectedPosition = if (toggle && position == selectedPosition) RecyclerView.NO_POSITION else position
        notifyDataSetChanged()
    }

    /** The row's item at [position]. */
    fun getItem(position: Int): ItemEntry2 = items[position]

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_recycle_box_item, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as? ItemViewHolder ?: return
        val item = items[position]
        vh.nameText.text = item.settings?.name ?: ""
        vh.countText.text = item.item.stack.toString()
        val price = item.item.sellPrice?.toIntOrNull()
        vh.priceText.text = if (price != null) CountFormatter.format(price) else ""
        vh.selectedMark.visibility = if (position == selectedPosition) View.VISIBLE else View.INVISIBLE
        vh.itemView.setOnClickListener { listener.onItemSelected(item, vh.bindingAdapterPosition) }
        vh.itemView.setOnLongClickListener {
            listener.showItemMenu(ItemPopupMenu(context, vh.itemView), item, vh.bindingAdapterPosition)
            true
        }
    }
}
