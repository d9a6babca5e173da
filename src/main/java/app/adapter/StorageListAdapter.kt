/*
 * Fills recycled rows with one storage entry each, reading entries from the inherited items list.
 * Binding makes three passes over the entry's status: it picks which status icon or button to
 * show, then fills the NQ, HQ and masterpiece counts or shows a message instead, then attaches a
 * click handler to the status button when a listener was given. setCountText caps each shown count
 * at 999 and, above that, prepares a popup with the full number.
 */
package app.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.listeners.PossessionClickListener
import app.model.ItemStackList
import app.ui.listeners.OnClickDispatcher
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout
import com.quanefen.sight.common.util.PopupDragListener
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import java.text.NumberFormat
import util001.framework.init.BA
import v4.StringUtils

class StorageListAdapter(
    val context: Context,
    val listener: StorageClickListener?
) : BaseListAdapter() {

    /**
     * 項目の選択通知を受け取るリスナ
     */
    interface StorageClickListener {

        fun onSelected(entryName: String)
    }

    /**
     * 行のViewHolder.
     */
    inner class StorageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: QUANEFENAppIcon = itemView.findViewById(R.id.storage_icon)
        val name: TextView = itemView.findViewById(R.id.storage_name)
        val statusButton: QUANEFENAppIcon = itemView.findViewById(R.id.storage_status_button)
        val statusOkIcon: QUANEFENAppIcon = itemView.findViewById(R.id.storage_status_icon_ok)
        val statusNgIcon: QUANEFENAppIcon = itemView.findViewById(R.id.storage_status_icon_ng)

        val dataLayout: LinearLayout = itemView.findViewById(R.id.storage_data)
        val noDataText: TextView = itemView.findViewById(R.id.storage_data_none)
        val noDataView: RoundedCornersLinearLayout = itemView.findViewById(R.id.storage_data_none_view)

        val nqCount: TextView = itemView.findViewById(R.id.nq_cnt)
        val nqOverCount: TextView = itemView.findViewById(R.id.nq_cnt_over)
        val hqCount: TextView = itemView.findViewById(R.id.hq_cnt)
        val hqOverCount: TextView = itemView.findViewById(R.id.hq_cnt_over)
        val masterpieceCount: TextView = itemView.findViewById(R.id.masterpiece_cnt)
        val masterpieceOverCount: TextView = itemView.findViewById(R.id.masterpiece_cnt_over)
    }

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        // attachToRoot is false because the RecyclerView adds the row itself; viewType is ignored,
        // so every row uses the same layout.
        val view = inflater.inflate(R.layout.row_item_possession, parent, false)
        return StorageViewHolder(view)
    }

    /**
     * initializes a ViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of another type and items that are not storage entries are left as they are,
        // with nothing reset.
        if (holder !is StorageViewHolder) {
            return
        }

        val item = items[position]
        if (item !is ItemStackList.StorageEntry) {
            return
        }

        holder.icon.setText(item.storageIcon)
        holder.name.text = item.name

        // ステータスを初期化
        holder.statusOkIcon.visibility = View.GONE
        holder.statusNgIcon.visibility = View.GONE
        holder.statusButton.visibility = View.GONE
        // Each status reveals at most one of the three views hidden above, and a status matching
        // no branch leaves all three hidden; the reset matters because a recycled holder keeps
        // whatever a previous row showed.
        when (item.status) {
            ItemStackList.STORAGE_STATUS_EMPTY -> {
                holder.statusOkIcon.visibility = View.VISIBLE
            }
            ItemStackList.STORAGE_STATUS_UNKNOWN -> {
                holder.statusButton.setText(R.string.ICON_item_storage_search_unknown)
                holder.statusButton.visibility = View.VISIBLE
            }
            ItemStackList.STORAGE_STATUS_REFRESH -> {
                holder.statusButton.setText(R.string.ICON_item_storage_search_refresh)
                holder.statusButton.visibility = View.VISIBLE
            }
            // Chocobo and retainer storages share the empty icon and small text color; only the
            // invalid status uses its own icon and color.
            ItemStackList.STORAGE_STATUS_CHOCOBO -> {
                holder.statusNgIcon.setText(R.string.ICON_storage_empty)
                holder.statusNgIcon.setTextColor(ResourceUtil.getColor(context, "CommonTxtSmallColor"))
                holder.statusNgIcon.visibility = View.VISIBLE
            }
            ItemStackList.STORAGE_STATUS_RETAINER -> {
                holder.statusNgIcon.setText(R.string.ICON_storage_empty)
                holder.statusNgIcon.setTextColor(ResourceUtil.getColor(context, "CommonTxtSmallColor"))
                holder.statusNgIcon.visibility = View.VISIBLE
            }
            ItemStackList.STORAGE_STATUS_INVALID -> {
                holder.statusNgIcon.setText(R.string.ICON_storage_invalid)
                holder.statusNgIcon.setTextColor(ResourceUtil.getColor(context, BA.INVALID_ICON_COLOR))
                holder.statusNgIcon.visibility = View.VISIBLE
            }
        }

        // アイテム数を初期化
        var hideItemCount = false
        // Unknown, chocobo, retainer and invalid entries show a message in place of the counts;
        // every other status, including empty and refresh, shows all three counts.
        when (item.status) {
            ItemStackList.STORAGE_STATUS_UNKNOWN -> {
                holder.noDataText.setText(R.string.i013_result_unknown)
                hideItemCount = true
            }
            ItemStackList.STORAGE_STATUS_CHOCOBO -> {
                holder.noDataText.setText(R.string.blank_message_chocobo_bag)
                hideItemCount = true
            }
            ItemStackList.STORAGE_STATUS_RETAINER -> {
                holder.noDataText.setText(R.string.blank_message_retainer_list)
                hideItemCount = true
            }
            ItemStackList.STORAGE_STATUS_INVALID -> {
                holder.noDataText.setText(R.string.i013_result_unknown)
                hideItemCount = true
            }
            else -> {
                setCountText(holder.nqCount, holder.nqOverCount, item.stackNq.toInt())
                setCountText(holder.hqCount, holder.hqOverCount, item.stackHq.toInt())
                setCountText(holder.masterpieceCount, holder.masterpieceOverCount, item.stackMasterpiece.toInt())
            }
        }
        if (hideItemCount) {
            holder.dataLayout.visibility = View.GONE
            holder.noDataView.visibility = View.VISIBLE
        } else {
            holder.dataLayout.visibility = View.VISIBLE
            holder.noDataView.visibility = View.GONE
        }

        // クリックリスナ
        if (listener == null) {
            // Without a listener no click handler is attached during this bind and the method
            // stops here, still leaving the button enabled.
            holder.statusButton.isEnabled = true
            return
        }
        // The unknown and refresh statuses, the only ones that made the button visible above,
        // route clicks through OnClickDispatcher with this adapter and the entry; other statuses
        // get a PossessionClickListener.
        if (item.status == ItemStackList.STORAGE_STATUS_UNKNOWN || item.status == ItemStackList.STORAGE_STATUS_REFRESH) {
            holder.statusButton.setOnClickListener(OnClickDispatcher(26, this, item))
        } else {
            holder.statusButton.setOnClickListener(PossessionClickListener(2))
        }
        holder.statusButton.isEnabled = true
    }

    /**
     * アイテムカウント表示領域をセット.
     */
    fun setCountText(counter: TextView, overCounter: TextView, count: Int) {
        val color: String
        val countText: String
        val messageText: String
        val isWarned: Boolean

        // Only over-limit counts get a touch listener, so the one a recycled view got for an
        // earlier row is removed first.
        counter.setOnTouchListener(null)

        // 表示する個数を決定
        val limit = 999
        if (count == 0) {
            countText = count.toString()
            color = "CommonTxtSmallColor"
            isWarned = false
        } else if (count <= limit) {
            countText = count.toString()
            color = BA.COUNT_COLOR
            isWarned = false
        } else {
            countText = limit.toString()
            color = BA.COUNT_LIMIT_COLOR
            isWarned = true

            val numberFormat = NumberFormat.getNumberInstance()
            messageText = numberFormat.format(count)
            val popup = PopupWindow(context)
            val view: View = LayoutInflater.from(context).inflate(R.layout.popup_item_possession, null)
            val cnt: TextView = view.findViewById(R.id.pop_item_possession_cnt)
            cnt.text = messageText
            popup.contentView = view

            // Measuring with UNSPECIFIED specs gives the content's natural size, which becomes the
            // popup size and is handed to PopupDragListener.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            val mewWidth = view.measuredWidth
            val mewHeight = view.measuredHeight
            popup.width = mewWidth
            popup.height = mewHeight
            popup.isOutsideTouchable = true
            popup.isFocusable = true
            // The popup gets a drawable with no bitmap as its background and is not shown here; it
            // is only passed to the touch listener on the counter.
            popup.setBackgroundDrawable(BitmapDrawable(context.resources, null as Bitmap?))
            counter.setOnTouchListener(PopupDragListener(mewWidth, mewHeight, popup, view))
        }

        // The number is placed into the i013_result_count string resource rather than set raw, and
        // the color chosen above is applied by name.
        counter.text = ResourceUtil.formatString(context, "i013_result_count", StringUtils.formatArgs(countText))
        counter.setTextColor(ResourceUtil.getColor(context, color))

        overCounter.setText(R.string.i013_result_count_limit)
        overCounter.setTextColor(ResourceUtil.getColor(context, BA.COUNT_LIMIT_COLOR))
        // INVISIBLE rather than GONE keeps the marker's space when hidden, so the row layout does
        // not change between under- and over-limit counts.
        overCounter.visibility = if (isWarned) View.VISIBLE else View.INVISIBLE

    }

    /** The storage rows as the possession screen hands them in; null shows no rows. */
    @JvmName("setStorageEntries")
    fun setItems(entries: List<ItemStackList.StorageEntry>?) = setItems(entries.orEmpty() as List<Any>)
}
