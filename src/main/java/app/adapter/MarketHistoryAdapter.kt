/*
 * Binds transaction-history rows into a RecyclerView. The rows come from the sectioned base
 * adapter's items list, and each entry is cast to a listing row. Every row shows price, stack
 * size, date and buyer text built from named resource templates. The buyer area is shown only for
 * positions held in selected. Each row's click handler is given this adapter, the row's position
 * and its holder.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.ListingModels
import app.schedule.ClickHandler
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.util.CountFormatter
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import v4.StringUtils

/** Renders the transaction-history table (date, price, buyer, hq). */
class MarketHistoryAdapter(val context: Context)
    : SectionedListAdapter(ArrayList()) {

    /** Positions whose buyer row is shown. */
    val selected = ArrayList<Int>()

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_item_market_history, parent, false)
        return HistoryHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as HistoryHolder
        // The cast assumes every entry in items is a ListingRow. Any other type throws
        // ClassCastException here.
        val row = items[position] as ListingModels.ListingRow

        // INVISIBLE is used rather than GONE so the icon keeps its space. This keeps the columns
        // aligned whether or not hq is 1.
        holder.iconHq.visibility = if (row.hq == 1) View.VISIBLE else View.INVISIBLE
        // The price is truncated to Int, formatted by CountFormatter and passed as the single
        // argument of the format_price_gil template.
        val unitPrice = StringUtils.singletonList(CountFormatter.format(row.sellPrice.toInt()))
        holder.txtPrice.text = ResourceUtil.ResourceHelper.formatString(context, "format_price_gil", unitPrice)
        holder.txtStack.text = row.stack.toString()
        holder.txtDate.text = ResourceUtil.ResourceHelper.expandTemplate(
            context, "format_market_date", null, StringUtils.singletonList(row.date))
        holder.txtBuyCharacter.text = ResourceUtil.ResourceHelper.formatString(
            context, "p004_history_buyer", StringUtils.singletonList(row.buyerName))

        // Visibility is set both ways on every bind, so a recycled holder never shows another
        // position's buyer row.
        val isSelected = selected.contains(position)
        holder.viewBuy.visibility = if (isSelected) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener(ClickHandler(this, position, 2, holder))

        // Only the last row loses its divider. With 5 items, position 4 gets GONE and positions 0
        // to 3 get VISIBLE.
        holder.divider.visibility = if (position != items.size - 1) View.VISIBLE else View.GONE
    }

    inner class HistoryHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iconHq: QUANEFENTextView = view.findViewById(R.id.icon_hq)
        val txtPrice: TextView = view.findViewById(R.id.txt_price)
        val txtStack: TextView = view.findViewById(R.id.txt_stack)
        val txtDate: TextView = view.findViewById(R.id.txt_date)
        val viewBuy: LinearLayout = view.findViewById(R.id.view_buy)
        val txtBuyCharacter: TextView = view.findViewById(R.id.txt_buy_character)
        val divider: View = view.findViewById(R.id.divider)
    }
}
