/*
 * Binds market listings into a RecyclerView. Each row shows the HQ mark, materia count, unit
 * price, stack, total price and a town icon. The optional listener decides whether totals include
 * commission. When a listener is present, each row gets a click listener built with this adapter
 * and that row. With no listener, totals leave out commission and rows get no click handler.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.activity.SightDataCache
import app.model.ItemMarketListingDto
import app.ui2.SwitchClickListener
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.util.CountFormatter
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import v4.StringUtils

/** Renders the item-market listing table (one row per listing). */
class MarketListingAdapter(
    val context: Context,
    val listener: ListingActionListener?,
) : SectionedListAdapter(ArrayList()) {

    /**
     * isShowPriceWithCommission is read only while binding. After the host changes it, the rows
     * have to be rebound before their totals and colors change.
     */
    interface ListingActionListener {
        fun isShowPriceWithCommission(): Boolean
        fun setShowPriceWithCommission(show: Boolean)
        fun onListingSelected(listing: ItemMarketListingDto.MarketListing)
        /** The watched-price area was tapped; [favorite] is null when nothing is watched. */
        fun onFavoriteClick(favorite: app.model.FavoriteItem?)
    }

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_item_market_listing, parent, false)
        return ListingHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ListingHolder
        val row = items[position] as ItemMarketListingDto.MarketListing

        holder.iconHq.visibility = if (row.hq == 1) View.VISIBLE else View.INVISIBLE
        // A materia count of zero or less clears the text rather than showing 0.
        holder.txtMateria.text = if (row.materias.toInt() > 0) row.materias.toString() else null

        val unitPrice = StringUtils.singletonList(CountFormatter.format(row.sellPrice.toInt()))
        holder.txtUnitPrice.text = ResourceUtil.ResourceHelper.formatString(context, "format_price_gil", unitPrice)
        holder.txtStack.text = row.stack.toString()

        val isFc = listener?.isShowPriceWithCommission() ?: false
        // The total is unit price times stack. For example, 1,000 gil times a stack of 3 gives
        // 3,000.
        var totalPrice = row.sellPrice.toInt() * row.stack
        val totalColorName: String
        if (!isFc) {
            totalColorName = "ItemCommonTxtGilColor"
        } else {
            totalColorName = "MarketCategoryButtonBgBtmGoldColor"
            // Commission adds the MARKET_TAX_COMPANION percentage, truncated to Int. With a value
            // of 5, a total of 3,000 becomes 3,000 + 150 = 3,150. The Long product keeps the
            // multiplication from overflowing Int before the division.
            totalPrice += (totalPrice.toLong() * SightDataCache.getGameIndex("MARKET_TAX_COMPANION") / 100.0).toInt()
        }
        val totalText = ResourceUtil.ResourceHelper.formatString(
            context, "format_price_gil", StringUtils.singletonList(CountFormatter.format(totalPrice)))
        holder.txtTotalPrice.text = totalText
        // The total's color is looked up by resource name. The gold name is used when commission
        // is included, so the commission state also shows as color.
        holder.txtTotalPrice.setTextColor(ResourceUtil.ResourceHelper.getColor(context, totalColorName))

        val world = SightDataCache.findLevel(row.town)
        // A town with no cached level entry hides the icon but keeps its space. Otherwise the icon
        // is the attribute resource named after the level's name.
        if (world == null) {
            holder.imgTown.visibility = View.INVISIBLE
        } else {
            holder.imgTown.setImageResource(ResourceUtil.ResourceHelper.getAttrId(context, world.name))
            holder.imgTown.visibility = View.VISIBLE
        }

        holder.divider.visibility = if (position != items.size - 1) View.VISIBLE else View.GONE
        listener?.let { holder.itemView.setOnClickListener(SwitchClickListener(23, this, row)) }
    }

    inner class ListingHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iconHq: QUANEFENTextView = view.findViewById(R.id.icon_hq)
        val txtMateria: TextView = view.findViewById(R.id.txt_materia)
        val txtUnitPrice: TextView = view.findViewById(R.id.txt_unit_price)
        val txtStack: TextView = view.findViewById(R.id.txt_stack)
        val txtTotalPrice: TextView = view.findViewById(R.id.txt_total_price)
        val imgTown: ImageView = view.findViewById(R.id.img_town)
        val divider: View = view.findViewById(R.id.divider)
    }
}
