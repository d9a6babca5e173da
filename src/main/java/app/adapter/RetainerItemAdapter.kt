/*
 * Binds retainer market listing entries to rows of a RecyclerView, showing each item's icon, name
 * with quality marker, caution icon, and either a price breakdown or a mannequin status panel. The
 * adapter keeps two row positions, selectedPosition and activatedPosition; onBindViewHolder reads
 * them to set each row's selected or activated state. updateSelection toggles these positions and
 * rebinds the affected rows. Row clicks and long clicks go through SwitchClickListener and
 * LongClickRouter, which receive the adapter and the bound item.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.collections.wrapInList
import app.icon.ItemIconModel
import app.model.ItemData
import app.ui2.ItemPopupMenu
import app.ui2.SwitchClickListener
import com.quanefen.sight.common.ui.app.CommonItemIcon
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.CountFormatter
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import util001.framework.init.BA

class RetainerItemAdapter(
    val context: Context,
    val listener: ListingActionListener
) : ListAdapter<ItemData.ItemEntry2, RecyclerView.ViewHolder>(ItemData.ItemEntry2.diffCallback) {

    /**
     * Set by alt clicks in updateSelection, with -1 meaning no row. When both positions name the
     * same row, that row shows as selected, not activated.
     */
    var selectedPosition: Int = -1
    var activatedPosition: Int = -1

    /**
     * Callbacks supplied by the host through the listener property, for row taps and for showing
     * an item's popup menu.
     */
    interface ListingActionListener {
        fun onItemClick(item: ItemData.ItemEntry2)
        fun showItemMenu(popupMenu: ItemPopupMenu, item: ItemData.ItemEntry2)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_market_listing_retainer_items, parent, false)
        return ListingViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val listingViewHolder = holder as ListingViewHolder
        val item = getItem(position) ?: return

        listingViewHolder.itemIcon.viewState = ItemIconModel.ItemIconViewMode.VIEW_MODE_USER_ITEM
        listingViewHolder.itemIcon.itemIconData = ItemIconModel.ItemIconFactory.create(item, null as ItemIconModel.InspectButtonHost?)

        listingViewHolder.rootLayout.apply {
            // Selected is tested first, so with selected=3 and activated=3 row 3 is only selected.
            // The activated branch also rejects that case on its own.
            if (selectedPosition != -1 && selectedPosition == position) {
                isSelected = true
                isActivated = false
            } else if (activatedPosition != selectedPosition && activatedPosition == position && activatedPosition != -1) {
                isActivated = true
                isSelected = false
            } else {
                isSelected = false
                isActivated = false
            }
        }

        // HQ is tested before masterpiece, so an item with both flags gets the HQ icon. With
        // neither flag the marker is empty, but the separator is still appended to the name.
        val stateIcon = when {
            item.item.hq == 1 -> context.getString(R.string.ICON_hq)
            item.item.masterpiece == 1 -> context.getString(R.string.ICON_masterpiece)
            else -> ""
        }

        listingViewHolder.itemName.text = item.detail.name + BA.SEPARATOR + stateIcon

        // The caution icon shows for untradable items, or for HQ items whose HQ form is not
        // tradable. For example, tradable=1, hqTradable=0, hq=1 gives VISIBLE, while hqTradable=1
        // always gives GONE.
        listingViewHolder.exhibitCautionIcon.visibility = when {
            item.detail.tradable == 0 -> View.VISIBLE
            item.detail.hqTradable != 0 -> View.GONE
            item.item.hq == 1 -> View.VISIBLE
            else -> View.GONE
        }

        // Status 2 replaces the price breakdown with the mannequin status panel.
        when (item.item.status) {
            2 -> {
                listingViewHolder.breakdownView.visibility = View.GONE
                listingViewHolder.mannequinImage.visibility = View.VISIBLE
                listingViewHolder.mannequinStatusView.visibility = View.VISIBLE
            }

            else -> {
                // Price and stack view; the mannequin image shows only for status 1
                listingViewHolder.breakdownView.visibility = View.VISIBLE
                listingViewHolder.mannequinImage.visibility = if (item.item.status == 1) View.VISIBLE else View.GONE
                listingViewHolder.mannequinStatusView.visibility = View.GONE

                // A null or non-numeric sellPrice counts as 0, so both price texts then show zero.
                val priceInt = (item.item.sellPrice?.toIntOrNull() ?: 0)

                listingViewHolder.unitPriceText.text = ResourceUtil.formatString(
                    context, "format_price_gil",
                    wrapInList(CountFormatter.format(priceInt))
                )

                listingViewHolder.stackText.text = CountFormatter.format(item.item.stack.toInt())

                // The total is stack times unit price. For example, a stack of 5 at 1200 shows
                // 6000.
                listingViewHolder.totalPriceText.text = ResourceUtil.formatString(
                    context, "format_price_gil",
                    wrapInList(CountFormatter.format(item.item.stack.toInt() * priceInt))
                )
            }
        }

        // Listeners are set on every bind because holders are recycled, so each row's handlers
        // must point at the item currently bound.
        listingViewHolder.itemView.setOnClickListener(SwitchClickListener(0x18, this, item))
        // A fresh popup menu is built for each bind and anchored to the row view.
        val itemMenu = ItemPopupMenu(context, listingViewHolder.itemView)
        listingViewHolder.itemView.setOnLongClickListener(LongClickRouter(0x5, this, itemMenu, item))

        // Only the last row by current itemCount hides its divider.
        listingViewHolder.divider.visibility = if (position != itemCount - 1) View.VISIBLE else View.GONE
    }

    /**
     * A normal click toggles activatedPosition and an alt click toggles selectedPosition. Both the
     * new and old rows are rebound so their states refresh. For example, with activated=2, tapping
     * 5 sets it to 5 and rebinds rows 5 and 2. Tapping 5 again resets it to -1.
     */
    fun updateSelection(position: Int, isAltClick: Boolean) {
        if (!isAltClick) {
            val oldPos = activatedPosition
            activatedPosition = if (oldPos != position) position else -1
            notifyItemChanged(position)
            notifyItemChanged(oldPos)
        } else {
            val oldPos = selectedPosition
            selectedPosition = if (oldPos != position) position else -1
            notifyItemChanged(position)
            notifyItemChanged(oldPos)
        }
    }

    /**
     * Looks up the row's child views once when the layout is inflated, so binds reuse these
     * references.
     */
    inner class ListingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rootLayout: ConstraintLayout = view.findViewById(R.id.view_layout)
        val itemIcon: CommonItemIcon = view.findViewById(R.id.common_item_icon)
        val itemName: TextView = view.findViewById(R.id.txt_item)
        val breakdownView: LinearLayout = view.findViewById(R.id.view_breakdown)
        val unitPriceText: TextView = view.findViewById(R.id.txt_unit_price)
        val stackText: TextView = view.findViewById(R.id.txt_stack_listed)
        val totalPriceText: TextView = view.findViewById(R.id.txt_total_price)
        val exhibitCautionIcon: QUANEFENAppIcon = view.findViewById(R.id.icon_exhibit_caution)
        val mannequinImage: ImageView = view.findViewById(R.id.img_mannequin)
        val mannequinStatusView: LinearLayout = view.findViewById(R.id.view_mannequin_exhibit_status)
        val divider: View = view.findViewById(R.id.divider)
    }
}
