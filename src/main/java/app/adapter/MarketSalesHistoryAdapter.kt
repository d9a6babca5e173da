/*
 * Shows market sale records as row_market_sales_history rows with an item icon, name, buyer, sale
 * date and price. SalesHistoryViewHolder looks up the row's views once, and onBindViewHolder fills
 * them from each ListingModels.MarketSaleItem. The date and price are formatted through
 * ResourceUtil string templates.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.icon.ItemIconModel
import app.model.ListingModels
import com.quanefen.sight.common.ui.app.CommonItemIcon
import com.quanefen.sight.common.ui.app.CommonStainIcon
import com.quanefen.sight.common.util.CountFormatter
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import util001.framework.init.BA

class MarketSalesHistoryAdapter(
    val context: Context
) : SectionedListAdapter(mutableListOf<Any>()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_market_sales_history, parent, false)
        return SalesHistoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as? SalesHistoryViewHolder
        val item = items[position] as? ListingModels.MarketSaleItem
        // Non-sale items and foreign holders leave the row as it was recycled.
        if (viewHolder == null || item == null) return

        // アイテムアイコンの設定
        val itemIconView = viewHolder.itemIcon
        itemIconView.viewState = ItemIconModel.ItemIconViewMode.VIEW_MODE_USER_ITEM

        // アイコンデータの更新
        val itemIconData = ItemIconModel.ItemIconData(
            item.itemName!!,
            item.itemInfo.mask!!,
            listOf(
                CommonStainIcon.StainIconState(1, BA.VA, false, false, false, false),
                CommonStainIcon.StainIconState(2, BA.VA, false, false, false, false)
            ),
            item.itemInfo.groupId!!,
            item.stackCount!!
        )
        itemIconView.itemIconData = itemIconData

        // 品質がHQの場合はHQアイコンを付与
        val hqIconCode = if (item.quality == 1) context.getString(R.string.ICON_hq) else ""
        val itemNameHQIconText = item.itemInfo.name + BA.AA + hqIconCode
        viewHolder.nameText.text = itemNameHQIconText
        viewHolder.characterText.text = item.buyerName
        // The sale date is passed as a one-element argument list to the
        // format_retainer_history_date template.
        viewHolder.dateText.text = ResourceUtil.expandTemplate(context, "format_retainer_history_date", null, listOf(item.saleDates))

        // A null price is shown as 0 gil after CountFormatter formats it.
        val itemPrice: Int = item.price?.toInt() ?: 0
        viewHolder.priceText.text =
            ResourceUtil.formatString(context, "format_price_gil", listOf(CountFormatter.format(itemPrice)))

        // 最後行に区切り線を非表示
        val isLastItem = (position == items.size - 1)
        viewHolder.divider.visibility = if (isLastItem) View.GONE else View.VISIBLE
    }

    /**
     * Holds the row's view references, resolved once per inflated view rather than on every bind.
     */
    class SalesHistoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val itemIcon: CommonItemIcon = view.findViewById(R.id.common_item_icon)
        val nameText: TextView = view.findViewById(R.id.txt_item)
        val dateText: TextView = view.findViewById(R.id.txt_date)
        val characterText: TextView = view.findViewById(R.id.txt_character)
        val priceText: TextView = view.findViewById(R.id.txt_price)
        val divider: View = view.findViewById(R.id.divider)
    }
}
