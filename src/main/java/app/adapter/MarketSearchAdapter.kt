/*
 * Lists SettingsEntry items as rows, each with a gradient category block, an icon, a name and a
 * divider. Items live in the BaseListAdapter list, which starts empty. Each bind reads the entry's
 * info.meta colours and info.path, and attaches a SwitchClickListener that carries this adapter
 * and the entry.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.model3.SettingsEntry
import app.ui2.SwitchClickListener
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.ui.app.RoundedCornersRelativeLayout
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class MarketSearchAdapter(val context: Context, val listener: ItemSelectListener) : BaseListAdapter(ArrayList<SettingsEntry>()) {

    override fun getItemCount(): Int = super.getItemCount()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as? MarketSearchViewHolder
        val item = items[position] as? SettingsEntry
        // A row whose holder or item is not of the expected type is left unbound.
        if (vh == null || item == null) return
        val info = item.info
        // The background gradient runs from the category's top colour to its bottom colour.
        val itemColor = ResourceUtil.getColor(context, info.meta.startColor)
        val textColor = ResourceUtil.getColor(context, info.meta.endColor)
        // itemColor and textColor hold the start and end colours resolved from info.meta, not an
        // item colour and a text colour.
        vh.categoryView.applyGradientColors(itemColor, textColor)
        // The icon text is the string resource keyed ICON_ plus info.path, so a path of shop looks
        // up ICON_shop.
        vh.iconView.text = ResourceUtil.formatString(context, "ICON_${info.path}", null)
        vh.nameView.text = item.name
        vh.itemView.setOnClickListener(SwitchClickListener(26, this, item))

        val lastItemIndex = items.size - 1
        // The divider is hidden only on the final row, for example position 4 of five items.
        vh.divider.visibility = if (position == lastItemIndex) View.GONE else View.VISIBLE
    }

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.row_market_purchase_search_item, parent, false)
        return MarketSearchViewHolder(itemView)
    }

    interface ItemSelectListener {
        fun onItemSelected(item: SettingsEntry)
    }

    inner class MarketSearchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val categoryView: RoundedCornersRelativeLayout = itemView.findViewById(R.id.view_category)
        val iconView: QUANEFENAppIcon = itemView.findViewById(R.id.icon_category)
        val nameView: QUANEFENTextView = itemView.findViewById(R.id.txt_item)
        val divider: View = itemView.findViewById(R.id.divider)
    }

}
