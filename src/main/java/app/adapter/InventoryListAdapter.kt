/*
 * Binds inventory entries into RecyclerView rows, all inflated from the single row_inventory_list
 * layout. onBindViewHolder casts each entry to ItemData.Inventory and picks one of three
 * presentations from its type string: a greyed, disabled unavailable row; a retry row wired to
 * ViewClickDispatcher; or a normal row. A normal row's background and status icon reflect
 * selection and warnings, and it can show a premium lock and a count gauge coloured by remaining
 * capacity. selectedItem is the shared state read during binding, so a new selection appears only
 * once the affected rows are bound again.
 */
package app.adapter

import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.listeners.ViewClickDispatcher
import app.model.ItemData
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import com.square_enix.android_googleplay.ffxivcomapp_e.R.id as ViewIds
import com.quanefen.sight.common.util.ContextColors
import address.book.ImageUtil
import util001.framework.init.BA

/**
 * Context is used for inflation, theme lookups and colour resolution. Nothing in this class calls
 * listener itself; it is exposed on the adapter instance, which both click objects receive.
 */
class InventoryListAdapter(
    private val context: Context, 
    val listener: OnInventoryActionListener
) : BaseListAdapter() {

    /**
     * A row counts as selected only when both id and type match, so entries sharing an id but
     * differing in type stay distinct. Assigning this field does not redraw anything; rows read it
     * on their next bind.
     */
    var selectedItem: ItemData.Inventory? = null

    interface OnInventoryActionListener {
        fun onItemSelected(item: ItemData.Inventory)
        fun onRetry()
    }

    /**
     * Every child view is looked up once when the holder is created, and each bind reuses those
     * references. Because the properties are non-null, a missing id in the row layout makes
     * construction throw.
     */
    inner class InventoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val statusIcon: QUANEFENAppIcon = itemView.findViewById(ViewIds.icon_status)
        val inventoryIcon: QUANEFENAppIcon = itemView.findViewById(ViewIds.icon_inventory)
        val inventoryText: TextView = itemView.findViewById(ViewIds.txt_inventory)
        val countLayout: LinearLayout = itemView.findViewById(ViewIds.view_count)
        val lockIcon: QUANEFENAppIcon = itemView.findViewById(ViewIds.icon_lock)
        val countText: TextView = itemView.findViewById(ViewIds.txt_count)
        val countBar: ProgressBar = itemView.findViewById(ViewIds.bar_count)
        val infoIcon: QUANEFENAppIcon = itemView.findViewById(ViewIds.icon_info)
    }

    /**
     * viewType is ignored; attachToRoot is false because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_inventory_list, parent, false)
        return InventoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast throws ClassCastException if the list holds any other ItemData kind.
        val item = items[position] as ItemData.Inventory

        // The two invalid types are checked before the general branch, so those rows never show
        // counts, a lock or a selection mark.
        when {
            // Unavailable entries get a disabled background, a block symbol and disabled icon and
            // text colours, and the row is disabled.
            item.type == "invalid_buddy" || item.type == "invalid_retainer" -> {
                val vh = holder as InventoryViewHolder
                val bgDisable = ResourceUtil.getAttrId(context, "ItemCharacterSelectBgDisableColor")
                ImageUtil.tintBackground(context, vh.itemView, bgDisable)
                
                vh.statusIcon.setText(R.string.ICON_app_block)
                vh.statusIcon.setTextColor(ResourceUtil.getColor(context, "ItemCharacterSelectIconDisableColor"))
                vh.statusIcon.setVisibility(View.VISIBLE)
                // Clears the status icon's own background so only the row tint shows behind it.
                ImageUtil.tintBackground(context, vh.statusIcon, android.R.color.transparent)
                
                vh.inventoryIcon.setText(item.icon)
                vh.inventoryIcon.setTextColor(ResourceUtil.getColor(context, "ItemCharacterSelectIconDisableColor"))
                vh.inventoryIcon.setVisibility(View.VISIBLE)
                
                vh.inventoryText.setText(item.name)
                vh.inventoryText.setTextColor(ResourceUtil.getColor(context, "ItemCharacterSelectTxtDisableColor"))
                
                vh.infoIcon.setVisibility(View.GONE)
                vh.countLayout.setVisibility(View.GONE)
                vh.itemView.setEnabled(false)
            }
            // Retry row: the enabled background, a refresh symbol in place of the item icon, and
            // clicks routed through ViewClickDispatcher with code 12.
            item.type == "invalid_retainer_download" -> {
                val vh = holder as InventoryViewHolder
                vh.itemView.setOnClickListener(ViewClickDispatcher(this, 12))
                ImageUtil.tintBackground(context, vh.itemView, ResourceUtil.getAttrId(context, "ItemCharacterSelectBgEnableColor"))
                
                vh.statusIcon.setText(R.string.ICON_app_view_refresh)
                vh.statusIcon.setTextColor(ResourceUtil.getColor(context, "ItemCharacterSelectTxtEnableColor"))
                vh.statusIcon.setVisibility(View.VISIBLE)
                ImageUtil.tintBackground(context, vh.statusIcon, android.R.color.transparent)
                
                vh.inventoryIcon.setVisibility(View.GONE)
                
                vh.inventoryText.setText(item.name)
                vh.inventoryText.setTextColor(ResourceUtil.getColor(context, "ItemCharacterSelectTxtEnableColor"))
                
                vh.infoIcon.setVisibility(View.GONE)
                vh.countLayout.setVisibility(View.GONE)
                // Enabled explicitly because a recycled holder may have been disabled by another
                // branch.
                vh.itemView.setEnabled(true)
            }
            else -> {
                val vh = holder as InventoryViewHolder
                // Background priority is selection first, then rows without a warning, otherwise
                // the disabled tint, so a selected row with a warning still shows as active.
                val bgAttr = when {
                    selectedItem != null && item.id == selectedItem!!.id && item.type == selectedItem!!.type -> "ItemCharacterSelectBgActiveColor"
                    !item.hasWarning -> "ItemCharacterSelectBgEnableColor"
                    else -> "ItemCharacterSelectBgDisableColor"
                }
                ImageUtil.tintBackground(context, vh.itemView, ResourceUtil.getAttrId(context, bgAttr))

                when {
                    // Same priority as the background: a selected row gets a check mark even when
                    // hasWarning is set. A plain row hides the icon with INVISIBLE, which keeps
                    // its layout space.
                    item.id == selectedItem?.id && item.type == selectedItem?.type -> {
                        vh.statusIcon.setText(R.string.ICON_app_symbol_check)
                        vh.statusIcon.setTextColor(ResourceUtil.getColor(context, "ItemCharacterSelectIconSelectedColor"))
                        vh.statusIcon.setVisibility(View.VISIBLE)
                        vh.itemView.setEnabled(true)
                    }
                    !item.hasWarning -> {
                        vh.statusIcon.setVisibility(View.INVISIBLE)
                        vh.itemView.setEnabled(true)
                    }
                    else -> {
                        // Unselected rows with a warning show an alert triangle and are disabled.
                        vh.statusIcon.setText(R.string.ICON_app_symbol_alert_triangle)
                        vh.statusIcon.setTextColor(ResourceUtil.getColor(context, "ItemCharacterSelectIconAlertColor"))
                        vh.statusIcon.setVisibility(View.VISIBLE)
                        vh.itemView.setEnabled(false)
                    }
                }
                ImageUtil.tintBackground(context, vh.statusIcon, android.R.color.transparent)

                vh.inventoryIcon.setText(item.icon)
                vh.inventoryIcon.setTextColor(ResourceUtil.getColor(context, "ItemCharacterSelectTxtEnableColor"))
                vh.inventoryIcon.setVisibility(View.VISIBLE)

                vh.inventoryText.setText(item.name)
                vh.inventoryText.setTextColor(ResourceUtil.getColor(context, "ItemCharacterSelectTxtEnableColor"))

                // For non-premium users, the "chocoboBagPaid" type shows a lock; the same
                // condition later switches its count text to the disabled colour.
                if (!SightApplication.isPremium() && item.type == "chocoboBagPaid") {
                    vh.lockIcon.setVisibility(View.VISIBLE)
                } else {
                    vh.lockIcon.setVisibility(View.GONE)
                }

                // The count block appears only when currentCount is present; otherwise it is
                // hidden so a recycled row drops old numbers.
                if (item.currentCount != null) {
                    val count = item.currentCount!!
                    val max = item.maxCount
                    // Count and max are joined by the separator BA.SA.
                    vh.countText.setText("${count}${BA.SA}${max}")
                    
                    // A truncated percentage, e.g. 45 of 50 gives 90 and 1 of 3 gives 33.
                    val progress = ((count.toDouble() / max.toDouble()) * 100).toInt()
                    vh.countBar.setProgress(progress)
                    
                    // Stack text and gauge colors depend on the remaining capacity
                    val remaining = max - count
                    var textColor: Int
                    var barColor: Int
                    // More than 3 free slots gives the base colours, exactly 0 gives the full
                    // colours, and 1 to 3 gives the remain colours. A count above max makes
                    // remaining negative, which also lands in the remain branch. For example, max
                    // 50 and count 48 leave 2, giving the remain colours.
                    if (remaining > 3) {
                        // Each lookup resolves a theme attribute to its resource id and falls back
                        // to a fixed colour resource when the theme lacks it. textColor and
                        // barColor therefore hold resource ids, which are turned into colours only
                        // when applied.
                        textColor = TypedValue().run {
                            if (context.theme.resolveAttribute(R.`attr`.ItemCharacterStackTxtBaseColor, this, true)) resourceId else R.color.Param00ItemCharacterStackTxtBaseColor
                        }
                        barColor = TypedValue().run {
                            if (context.theme.resolveAttribute(R.`attr`.ItemCharacterGaugeBgNormalColor, this, true)) resourceId else R.color.Param00ItemCharacterGaugeBgNormalColor
                        }
                    } else if (remaining == 0) {
                        textColor = TypedValue().run {
                            if (context.theme.resolveAttribute(R.`attr`.ItemCharacterStackTxtFullColor, this, true)) resourceId else R.color.Param00ItemCharacterStackTxtFullColor
                        }
                        barColor = TypedValue().run {
                            if (context.theme.resolveAttribute(R.`attr`.ItemCharacterGaugeBgFullColor, this, true)) resourceId else R.color.Param00ItemCharacterGaugeBgFullColor
                        }
                    } else {
                        textColor = TypedValue().run {
                            if (context.theme.resolveAttribute(R.`attr`.ItemCharacterStackTxtRemainColor, this, true)) resourceId else R.color.Param00ItemCharacterStackTxtRemainColor
                        }
                        barColor = TypedValue().run {
                            if (context.theme.resolveAttribute(R.`attr`.ItemCharacterGaugeBgRemainColor, this, true)) resourceId else R.color.Param00ItemCharacterGaugeBgRemainColor
                        }
                    }

                    // Only the text colour is overridden; the gauge of a locked bag keeps its
                    // capacity-based colour.
                    if (!SightApplication.isPremium() && item.type == "chocoboBagPaid") {
                        textColor = TypedValue().run {
                            if (context.theme.resolveAttribute(R.`attr`.ItemCharacterStackTxtDisableColor, this, true)) resourceId else R.color.Param00ItemCharacterStackTxtDisableColor
                        }
                    }

                    vh.countText.setTextColor(ContextColors.getColor(context, textColor))
                    
                    // Expects the progress drawable to be a LayerDrawable with at least three
                    // layers; the tint goes on the layer at index 2.
                    val drawable = vh.countBar.progressDrawable as LayerDrawable
                    // BlendModeColorFilter exists from API 29, and older versions use the
                    // PorterDuff overload. Both use SRC_IN, so the layer keeps its shape and alpha
                    // but takes the gauge colour.
                    if (Build.VERSION.SDK_INT >= 29) {
                        val progressBar = drawable.getDrawable(2)
                        progressBar.setColorFilter(BlendModeColorFilter(ContextColors.getColor(context, barColor), BlendMode.SRC_IN))
                    } else {
                        drawable.getDrawable(2).setColorFilter(ContextColors.getColor(context, barColor), PorterDuff.Mode.SRC_IN)
                    }
                    vh.countLayout.setVisibility(View.VISIBLE)
                } else {
                    vh.countLayout.setVisibility(View.GONE)
                }

                // Normal rows route clicks through ClickRouter with code 5, the adapter and the
                // bound item, replacing any dispatcher left on a recycled holder by the retry
                // branch.
                vh.itemView.setOnClickListener(ClickRouter(5, this, item))
                vh.infoIcon.setVisibility(View.GONE)
            }
        }
    }

    val items5: List<ItemData.Inventory> = emptyList()
}
