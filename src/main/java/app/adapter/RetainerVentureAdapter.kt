/*
 * Shows venture tasks as RecyclerView rows with level, reward icon, name, quantity and duration.
 * The retainer is looked up once, at construction, and each bind uses it to decide whether an
 * alert icon marks a task whose requirement it does not meet. Taps and long presses on a row go to
 * the optional VentureListener with the row's task; long presses also pass a popup menu anchored
 * to the row. Rows come from the SectionedListAdapter item list, and only RequestTaskItem entries
 * get bound.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.dto.response.RequiredConditionParameter
import com.quanefen.sight.dto.response.Retainer
import com.quanefen.sight.dto.response.RetainerVentureTask
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import widget.RetainerRepository
import address.book.ImageUtil
import address.book.LoadImageTask
import address.book.SuccessNotifierB
import app.ui2.VentureTaskPopupMenu
import pa.ImageLoader
import util001.framework.init.BA
import v4.StringUtils
import widget.RequestTaskItem

class RetainerVentureAdapter(val context: Context, val listener: RetainerVentureAdapter.VentureListener?, retainerId: String?) : SectionedListAdapter(ArrayList()) {

    val retainer: Retainer?

    init {
        val repository = RetainerRepository.getInstance()
        // A null id or a missing summary leaves retainer null, and every level-checked task then
        // shows the alert icon.
        this.retainer = if (retainerId == null) null else repository.findSummary(retainerId)?.retainer
    }

    interface VentureListener {
        fun onTaskClicked(task: RetainerVentureTask)

        fun onTaskLongClicked(menu: VentureTaskPopupMenu, task: RetainerVentureTask)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        return VentureViewHolder(inflater.inflate(R.layout.row_venture_task_list, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val vh = holder as? RetainerVentureAdapter.VentureViewHolder
        // Entries that are not RequestTaskItem return here, so their rows keep whatever a recycled
        // holder last showed.
        val item = items[position] as? RequestTaskItem ?: return
        val task = item.task

        vh?.itemView?.setOnClickListener() { listener?.onTaskClicked(task) }
        if (vh != null) {
            val itemView = vh.itemView
            // A fresh menu is built on every bind so it is anchored to this row's current view.
            val popupMenu = VentureTaskPopupMenu(context, itemView)
            itemView.setOnLongClickListener() {
                listener?.onTaskLongClicked(popupMenu, task)
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                true
            }
        }

        // Task level
        val masterLevel = ResourceUtil.ResourceHelper.expandTemplate(context, "venture_task_list_level",
                StringUtils.toStringList(task.taskLevel.toString()), null)
        vh?.levelText?.text = masterLevel

        // Item image
        val uri = task.reward.icon
        val imageView = vh?.itemImage
        try {
            val request = ImageLoader.from().load(uri)
            request.priority(3)
            request.errorImage(R.drawable.common_null)
            val notifier = SuccessNotifierB(null)
            val loadTask = LoadImageTask(uri, R.drawable.common_null, imageView, null)
            request.into(imageView, ImageUtil.Companion.ImageLoadOptions(notifier, loadTask))
        } catch (ignored: Exception) {
            imageView?.setImageResource(R.drawable.common_null)
        }

        // Item name
        vh?.itemNameText?.text = task.taskName

        // Alert and Collected icons
        vh?.alertIcon?.visibility = View.GONE
        // Holders are recycled, so icons and text color are reset before each bind; otherwise a
        // previous row's alert or collected state would carry over.
        vh?.collectedIcon?.visibility = View.GONE
        vh?.itemNameText?.setTextColor(ResourceUtil.ResourceHelper.getColor(context, BA.TEXT_BASE_COLOR))

        // With no condition, the default value of 0 means any non-null retainer value passes, so
        // the alert appears only when the retainer is null.
        val condition = task.requiredConditionParameter ?: RequiredConditionParameter("", 0)
        // Gathering categories are checked against acquisition; other categories are checked
        // against average item level, and only if they appear in the BA.La list.
        when (task.taskClassJobCategory in arrayOf("HARVESTER", "MINER", "FISHERMAN")) {
            true -> {
                val acquisition = retainer?.acquisition
                // For example, acquisition 120 against a required 150 shows the alert, while 150
                // against 150 does not.
                if (acquisition == null || acquisition < condition.value) {
                    vh?.alertIcon?.visibility = View.VISIBLE
                }

                if (task.isCollected) {
                    vh?.collectedIcon?.visibility = View.VISIBLE
                } else {
                    // Uncollected gathering tasks get a different name color from the base color
                    // set above.
                    vh?.itemNameText?.setTextColor(ResourceUtil.ResourceHelper.getColor(context, "CommonTxtSmallColor"))
                }
            }
            else -> {
                if (task.taskClassJobCategory in StringUtils.toStringList(BA.La)) {
                    val averageItemLevel = retainer?.averageItemLevel
                    if (averageItemLevel == null || averageItemLevel < condition.value) {
                        vh?.alertIcon?.visibility = View.VISIBLE
                    }
                }
            }
        }

        // Quantity
        vh?.countText?.text = task.reward.quantity.toString()

        // Task time
        val timeSecHours = task.taskEndTimeSeconds / 3600
        // The division is integer, so 7200 seconds shows 2 hours, 5400 seconds truncates to 1
        // hour, and 1800 seconds gives 0 hours and falls through to 30 minutes.
        val txtDurationTime: String
        if (timeSecHours > 0) {
            txtDurationTime = ResourceUtil.ResourceHelper.expandTemplate(context, "format_time_duration_hours",
                    StringUtils.toStringList(timeSecHours.toString()), null)
        } else {
            txtDurationTime = ResourceUtil.ResourceHelper.expandTemplate(context, "format_time_duration_minutes",
                    StringUtils.toStringList((task.taskEndTimeSeconds / 60).toString()), null)
        }
        vh?.timeText?.text = txtDurationTime
    }

    /**
     * The row's views are looked up once here, so binds do not call findViewById again.
     */
    inner class VentureViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val levelText = view.findViewById<TextView>(R.id.txt_level)
        val itemImage = view.findViewById<ImageView>(R.id.img_item)
        val alertIcon = view.findViewById<QUANEFENAppIcon>(R.id.icon_alert_count)
        val collectedIcon = view.findViewById<QUANEFENAppIcon>(R.id.icon_collected)
        val itemNameText = view.findViewById<TextView>(R.id.txt_item)
        val countText = view.findViewById<TextView>(R.id.txt_count)
        val timeText = view.findViewById<TextView>(R.id.txt_time)
    }

}
